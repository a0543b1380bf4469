/*
 * Runnable holding a LoginDialog. Each run reads the current Facebook token again, so a token that
 * appears after construction leads to the graph request rather than a new login.
 */
package com.dalrolia.sdk;

import com.facebook.AccessToken;

/**
 * Chooses a Facebook login or a direct graph request, depending on AccessToken.getCurrentAccessToken().
 */
class FacebookLoginRunnable implements Runnable {
    FacebookLoginRunnable(LoginDialog parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        if (AccessToken.getCurrentAccessToken() == null) {
            this.owner.loginWithFacebook();
        } else {
            this.owner.startFacebookGraphRequest(AccessToken.getCurrentAccessToken());
        }
    }

    final LoginDialog owner;
}
