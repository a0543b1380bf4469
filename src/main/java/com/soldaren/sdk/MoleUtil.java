/*
 * Static helpers for the Unity bridge. One sends an event name and its JSON text to the fixed game
 * object through UnityPlayer. The other reads a whole asset file into a string, logs any failure
 * and returns "" instead of throwing.
 */
package com.soldaren.sdk;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MoleUtil {

    // The Unity game object whose scripts receive the SDK's events.
    private static final String GAME_OBJECT = "MoleSDK";

    // Sends the event to Unity: the method named event on the game object, with json as its argument.
    public static void SendUnityEvent(String event, String json) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, event, json);
    }

    // The text of the named file in the app's assets; "" when it cannot be read.
    public static String getFromAssets(Context context, String name) {
        // try-with-resources closes the asset stream on every path, including when a read throws.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // All the bytes are collected before decoding. That way a multi-byte UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            MoleLog.e("getFromAssets ERROR", e);
            return "";
        }
    }
}
