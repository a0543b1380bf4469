// Stand-in for Facebook's LoginManager: logOut() logs out by clearing the current AccessToken.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        // Facebook's logOut also clears the current Profile; here only the token is cleared.
        AccessToken.setCurrentAccessToken(null);
    }
}
