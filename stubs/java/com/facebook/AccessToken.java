// Stand-in for Facebook's AccessToken: the token a login result gave, with that login's user; getCurrentAccessToken() is the current one (null until a login succeeds).
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    /**
     * This is kept only in memory, whereas Facebook's SDK restores its cached token after a
     * restart.
     */
    private static AccessToken current;

    final String token;
    final JSONObject user;

    AccessToken(String token, JSONObject user) {
        this.token = token;
        this.user = user;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
