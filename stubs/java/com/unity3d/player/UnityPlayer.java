// Stand-in for Unity's UnityPlayer: UnitySendMessage logs (tag "Unity") each message sent to the engine and keeps nothing.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
