/*
 * Robolectric tests of the expansion-file check that runs when MainActivity starts. With storage
 * mounted and no file present, MainActivity opens ObbDownloadActivity. That screen starts the
 * PublicKeyStore service and shows its status, and the tests drive the screen's pause, Wi-Fi and
 * cellular controls. With storage unmounted, or with either expansion file present, nothing is
 * opened. The download screen itself returns to the game when no download is needed.
 * ForwardingReceiver starts the same service again. The main looper is idled after each click so
 * that status updates posted to it reach the views.
 */
package app.obb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.obb.download.ForwardingReceiver;
import app.obb.download.ObbDownloadActivity;
import app.obb.download.PublicKeyStore;

import c.b.a.e.a.a.DownloaderClient;

import com.soldaren.gosu.GameTestBase;
import com.soldaren.gosu.MainActivity;
import com.soldaren.gosu.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class ObbTest extends GameTestBase {

    /**
     * The status text the screen shows while the download is refused. It is expected once the
     * service first runs and again after each resume.
     */
    private static final String REFUSED = "Download failed because you may not have purchased this app";

    @Test
    public void withoutTheFileTheDownloadScreenShowsTheRefusedLicenceAndItsButtonsReachTheService() {
        // Mounted storage with an empty obb directory is the case that makes MainActivity open the
        // download screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ObbDownloadActivity.class.getName(), opened.getComponent().getClassName());
        // The screen gets the game activity's class name in this extra, so it knows where to go
        // back to later.
        assertEquals(MainActivity.class.getName(), opened.getStringExtra("unityplayer.Activity"));

        ObbDownloadActivity screen = Robolectric.buildActivity(ObbDownloadActivity.class, opened).setup().get();
        // Robolectric does not create a started service: create the one the screen asked for.
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(PublicKeyStore.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 give the created service the same first start command the screen
        // requested.
        Robolectric.buildService(PublicKeyStore.class, service).create().startCommand(0, 1);
        idle();
        TextView status = screen.findViewById(R.id.obb_status);
        TextView pause = screen.findViewById(R.id.obb_pause);
        assertEquals(REFUSED, status.getText().toString());

        // The pause button toggles: the first click pauses and relabels it "Resume", and the
        // second click brings back the refused status and the "Pause" label.
        pause.performClick();
        idle();
        assertEquals("Paused", status.getText().toString());
        assertEquals("Resume", pause.getText().toString());
        pause.performClick();
        idle();
        assertEquals(REFUSED, status.getText().toString());
        assertEquals("Pause", pause.getText().toString());

        screen.findViewById(R.id.obb_wifi_settings).performClick();
        // The Wi-Fi button opens the system Wi-Fi settings screen instead of acting on the
        // download.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());

        // The state the real downloader reports mid-download on mobile data (the refusing stand-in never
        // gets that far): the message shows; its button hides it and the download continues.
        screen.onDownloadStateChanged(DownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
        View cellMessage = screen.findViewById(R.id.obb_cell_message);
        assertEquals(View.VISIBLE, cellMessage.getVisibility());
        // Pressing the resume-on-cellular button hides the message. After idling, the download's
        // refused status comes back.
        screen.findViewById(R.id.obb_resume_cellular).performClick();
        assertEquals(View.GONE, cellMessage.getVisibility());
        idle();
        assertEquals(REFUSED, status.getText().toString());
    }

    @Test
    public void noStorageShowsTheDialogAndAnExpansionFileOpensNothing() throws Exception {
        // The base started the game with storage unmounted.
        assertNotNull(view("No external storage found"));
        // With no storage, the dialog is all that shows: no download screen and no service are
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedService());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.soldaren.gosu");
        dir.mkdirs();
        // "patch" is tried first and deleted before "main" is created. Each run therefore sees
        // exactly one file, and either file alone is enough to skip the download screen.
        for (String kind : new String[] {"patch", "main"}) {
            File obb = new File(dir, kind + ".1.com.soldaren.gosu.obb");
            assertTrue(obb.createNewFile());
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertNull(kind, shadowOf(main).getNextStartedActivity());
            if (kind.equals("patch")) assertTrue(obb.delete());
        }

        // The download screen itself, opened when no download is needed, goes back to the game.
        Intent intent = new Intent().putExtra("unityplayer.Activity", MainActivity.class.getName());
        // Opened while a file is present, the screen starts the activity named in its extra,
        // finishes itself and never starts the service.
        ObbDownloadActivity screen = Robolectric.buildActivity(ObbDownloadActivity.class, intent).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedService());
    }

    @Test
    public void forwardingReceiverRestartsTheDownloadService() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The receiver is given an empty intent and still starts the download service.
        new ForwardingReceiver().onReceive(activity, new Intent());
        assertEquals(PublicKeyStore.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Runs every message already queued on the main looper without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
