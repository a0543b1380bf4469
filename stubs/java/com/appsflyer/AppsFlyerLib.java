// Stand-in for AppsFlyer: logs (tag "AppsFlyer") its start key, customer user id and each event it is given, with the event's values.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * Nothing is sent to AppsFlyer's servers; the key is only written to the log.
     */
    public void start(Context context, String key) {
        Log.i("AppsFlyer", "start " + key);
    }

    public void setCustomerUserId(String userId) {
        Log.i("AppsFlyer", "setCustomerUserId " + userId);
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        Log.i("AppsFlyer", "logEvent " + name + " " + values);
    }
}
