package com.soldaren.gosu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrolia.sdk.utils.AppConfig;
import com.soldaren.sdk.MoleSDKApi;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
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
    private static Map<Field, Object> appConfigDefaults;

    protected MainActivity activity;
    protected MoleSDKApi game;
    protected PausedExecutorService background;

    @Before
    public void startGame() throws Exception {
        PublisherServer.start();
        PublisherServer.reset();
        resetStatics();
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        game = activity.GetImplInst();
        settle();
    }

    /** What a new process starts with: no SDK instance, AppConfig as first loaded. */
    private static void resetStatics() throws Exception {
        Field inst = GoSuSDKImpl.class.getDeclaredField("_inst");
        inst.setAccessible(true);
        inst.set(null, null);
        if (appConfigDefaults == null) {
            appConfigDefaults = new HashMap<>();
            for (Field f : AppConfig.class.getFields()) {
                if (!Modifier.isFinal(f.getModifiers())) appConfigDefaults.put(f, f.get(null));
            }
        }
        for (Map.Entry<Field, Object> e : appConfigDefaults.entrySet()) e.getKey().set(null, e.getValue());
    }

    /** Runs background requests and main-looper work (and timers up to a minute) until quiet. */
    protected void settle() {
        for (int i = 0; i < 30; i++) {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** The JSON of the last Unity message with this name, or null if none was sent. */
    protected static JSONObject unity(String event) throws Exception {
        String json = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            String prefix = "UnitySendMessage(MoleSDK, " + event + ", ";
            if (item.msg.startsWith(prefix)) json = item.msg.substring(prefix.length(), item.msg.length() - 1);
        }
        return json == null ? null : new JSONObject(json);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The first view in the latest dialog whose text is the given one. */
    protected static TextView view(String text) {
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
}
