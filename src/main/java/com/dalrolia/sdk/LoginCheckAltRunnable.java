package com.dalrolia.sdk;

import com.facebook.AccessToken;

class LoginCheckAltRunnable implements Runnable {
    LoginCheckAltRunnable(LoginDialog parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        // A null from AccessToken.c() starts the Google login; otherwise the Facebook graph
        // request runs.
        if (AccessToken.c() == null) {
            this.owner.loginWithGoogle();
        } else {
            this.owner.startFacebookGraphRequest(AccessToken.c());
        }
    }

    final LoginDialog owner;
}
