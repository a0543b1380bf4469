// Stand-in for Facebook's LoginManager (obfuscated J): b() logs out by clearing the current AccessToken.
package com.facebook.login;

import com.facebook.AccessToken;

public class J {
    private static final J instance = new J();

    public static J a() {
        return instance;
    }

    public void b() {
        AccessToken.setCurrentAccessToken(null);
    }
}
