// A stand-in for the Unity engine, the host that starts this game: it starts the publisher
// server stand-in, lets Robolectric create MainActivity as Android would, calls InitSDK and then
// Login on GetImplInst() as the game's scripts do, and prints each Unity message and the texts of
// the dialog shown. It does the hosts' part and no more.
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldaren.gosu.MainActivity;
import com.soldaren.sdk.MoleSDKApi;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.PublisherServer;

public class UnityHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() {
            PublisherServer.start();
            ShadowLog.stream = System.out;
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            MoleSDKApi game = activity.GetImplInst();
            game.InitSDK();
            game.Login();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("Dialog shown:");
            if (dialog != null) printTexts(dialog.getWindow().getDecorView());
        }

        private static void printTexts(View view) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
