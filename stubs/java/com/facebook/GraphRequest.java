// Stand-in for Facebook's GraphRequest "me" request: executeAsync() answers on the main thread with the user that the token's login result gave (null if none).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The requested fields are not applied: the user holds only what the login result gave. */
    public void setParameters(Bundle parameters) {
    }

    /**
     * No network call is made: Facebook's executeAsync queries the Graph API and returns a
     * GraphRequestAsyncTask, while this returns nothing.
     */
    public void executeAsync() {
        final JSONObject user = accessToken == null ? null : accessToken.user;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(user, new GraphResponse()));
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
