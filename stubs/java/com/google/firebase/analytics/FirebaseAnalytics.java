// Stand-in for Firebase Analytics: logs (tag "Firebase") each user id and event it is given, with the event's values.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String userId) {
        Log.i("Firebase", "setUserId " + userId);
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder values = new StringBuilder();
        // A null Bundle throws here, though Firebase accepts null params; nothing is sent, only
        // logged.
        for (String key : params.keySet()) {
            values.append(values.length() == 0 ? "" : ", ").append(key).append('=').append(params.get(key));
        }
        Log.i("Firebase", "logEvent " + name + " {" + values + "}");
    }

    public static class Event {
        public static final String LOGIN = "login";
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }
}
