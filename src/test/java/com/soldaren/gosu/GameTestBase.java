/*
 * Base class for the Robolectric game tests. startGame runs before each test; tests then drive the
 * game only through MoleSDKApi calls and taps, and read the results back from PublisherServer, the
 * "Unity" log tag and the dialogs Robolectric records. All AsyncTask work lands in a
 * PausedExecutorService, so no request is answered until settle() runs. press and click settle by
 * themselves, but a direct game call must be followed by settle(). The lookups walk a dialog's
 * decor view depth-first and return the first match.
 */
package com.soldaren.gosu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrolia.sdk.IdLoginDialog;
import com.dalrolia.sdk.utils.AppConfig;
import com.soldaren.sdk.MoleSDKApi;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.PublisherServer;

/**
 * Starts the game as Android and Unity would: the publisher server stand-in, a fresh
 * GoSuSDKImpl (a new process has none) and MainActivity. Network answers arrive through
 * settle(), which runs the queued background requests and the main looper until both are quiet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * This is a static snapshot taken on the first resetStatics call, so later tests restore the
     * values AppConfig had before any test changed them.
     */
    private static Map<Field, Object> appConfigDefaults;

    protected MainActivity activity;
    protected MoleSDKApi game;
    protected PausedExecutorService background;

    @Before
    public void startGame() throws Exception {
        PublisherServer.start();
        // The server is started and then reset, so every test begins with no users and no orders.
        PublisherServer.reset();
        // This must run before the activity is built, so that MainActivity creates a new
        // GoSuSDKImpl instead of reusing the last test's.
        resetStatics();
        background = new PausedExecutorService();
        // The executor must be replaced before the activity starts, or requests made during
        // startup would not wait for settle().
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        game = activity.GetImplInst();
        // This lets the requests made at startup get their answers before the test begins.
        settle();
    }

    /** What a new process starts with: no SDK instance, AppConfig as first loaded. */
    private static void resetStatics() throws Exception {
        Field inst = GoSuSDKImpl.class.getDeclaredField("_inst");
        inst.setAccessible(true);
        // _inst is static, so null stands for the instance object.
        inst.set(null, null);
        if (appConfigDefaults == null) {
            appConfigDefaults = new HashMap<>();
            for (Field f : AppConfig.class.getFields()) {
                // Final fields are skipped because they cannot be set back.
                if (!Modifier.isFinal(f.getModifiers())) appConfigDefaults.put(f, f.get(null));
            }
        }
        for (Map.Entry<Field, Object> e : appConfigDefaults.entrySet()) e.getKey().set(null, e.getValue());
    }

    /** Runs background requests and main-looper work (and timers up to a minute) until quiet. */
    protected void settle() {
        // Thirty rounds of 2 seconds advance 60 seconds of looper time. Each round drains the
        // queued requests and then runs the main-looper work due within 2 seconds, so a chain of
        // up to 30 request-then-callback hops completes. A timer set beyond a minute never fires.
        for (int i = 0; i < 30; i++) {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** The JSON of the last Unity message with this name, or null if none was sent. */
    protected static JSONObject unity(String event) throws Exception {
        String json = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // For a line "UnitySendMessage(MoleSDK, NotifyLogin, {…})", the prefix and the last
            // ")" are cut, leaving the JSON. The ", " in the prefix stops a longer event name from
            // matching, and later lines overwrite earlier ones, so the newest wins.
            String prefix = "UnitySendMessage(MoleSDK, " + event + ", ";
            if (item.msg.startsWith(prefix)) json = item.msg.substring(prefix.length(), item.msg.length() - 1);
        }
        return json == null ? null : new JSONObject(json);
    }

    protected static Dialog dialog() {
        // The latest dialog may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    /** The first view in the latest dialog whose text is the given one. */
    protected static TextView view(String text) {
        // Unlike press, this matches any TextView with exactly this text, hidden or not, clickable
        // or not.
        return find(dialog().getWindow().getDecorView(), text);
    }

    protected void click(String text) {
        view(text).performClick();
        settle();
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The last dialog of this class that is showing, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The shown dialogs come in the order they were shown, so the newest instance that is
            // still open wins.
            if (type.isInstance(d) && d.isShowing()) found = (T) d;
        }
        return found;
    }

    /** The message of the latest alert, which is closed as the player would. */
    protected static String alert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing first keeps the alert from covering the next screen; its message can still be
        // read afterwards.
        alert.dismiss();
        return shadowOf(alert).getMessage().toString();
    }

    /**
     * This sets the text directly, with no key events.
     */
    protected static void type(Dialog d, String hint, String text) {
        ((EditText) find(d.getWindow().getDecorView(), hint, true)).setText(text);
    }

    protected void press(Dialog d, String text) {
        find(d.getWindow().getDecorView(), text, false).performClick();
        settle();
    }

    /** The first shown field with this hint, or shown clickable view with this text. */
    protected static TextView find(View v, String label, boolean hint) {
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            CharSequence s = hint ? ((TextView) v).getHint() : ((TextView) v).getText();
            // In hint mode only an EditText matches; in text mode the view needs a click listener,
            // so a plain label with the same text is skipped.
            if (s != null && label.contentEquals(s) && (hint ? v instanceof EditText : v.hasOnClickListeners())) return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), label, hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Plays as guest from the login chooser; returns what Unity was told. */
    protected JSONObject loginAsGuest() throws Exception {
        game.Login();
        settle();
        click("Play as Guest");
        JSONObject login = unity("NotifyLogin");
        // Only a successful guest login is returned; any other result_code fails the test here.
        assertEquals("100", login.getString("result_code"));
        return login;
    }

    /** The chooser's "Login with ID": the ID login screen. */
    protected Dialog openIdLogin() {
        game.Login();
        settle();
        click("Login with ID");
        assertTrue(dialog() instanceof IdLoginDialog);
        return dialog();
    }

    /** Registers (and so signs in) through the chooser's "Login with ID" and its Register panel. */
    protected void register(String id, String password, String email) throws Exception {
        Dialog dialog = openIdLogin();
        // "Register" is pressed twice: first to open the Register panel, then to submit it. Each
        // press takes the first shown clickable view with that text.
        press(dialog, "Register");
        type(dialog, "ID", id);
        type(dialog, "Password", password);
        type(dialog, "Email", email);
        press(dialog, "Register");
        // optString gives "" when user_name is missing, so a failed registration fails this
        // equality check instead of throwing.
        assertEquals(id, unity("NotifyLogin").optString("user_name"));
    }

    /** The log messages with this tag, oldest first. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Unlike PayItemTest.logText, this keeps each message separate.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }
}
