/*
 * Runnable holding a LoginDialog. The Facebook token decides the path, so a leftover Facebook
 * token sends this Google choice to the Facebook graph request instead.
 */
package com.dalrolia.sdk;

import com.facebook.AccessToken;

class GoogleLoginRunnable implements Runnable {
    GoogleLoginRunnable(LoginDialog parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        // A null from AccessToken.getCurrentAccessToken() starts the Google login; otherwise the Facebook graph
        // request runs.
        if (AccessToken.getCurrentAccessToken() == null) {
            this.owner.loginWithGoogle();
        } else {
            this.owner.startFacebookGraphRequest(AccessToken.getCurrentAccessToken());
        }
    }

    final LoginDialog owner;
}
