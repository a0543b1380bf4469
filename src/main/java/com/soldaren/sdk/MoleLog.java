/*
 * Writes info and error messages under one shared log tag, and only while the static showLog
 * switch is true; at all other times the calls do nothing.
 */
package com.soldaren.sdk;

import android.util.Log;

public class MoleLog {

    private static final String TAG = "MoleSDK";

    // Nothing is logged until this is set.
    public static boolean showLog;

    public static void i(String msg) {
        if (showLog) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg, Throwable e) {
        if (showLog) {
            Log.e(TAG, msg, e);
        }
    }
}
