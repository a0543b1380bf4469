package com.dalrolia.sdk;

import com.facebook.AccessToken;

/**
 * Chooses a Facebook login or a direct graph request, depending on AccessToken.c().
 */
class LoginCheckRunnable implements Runnable {
    LoginCheckRunnable(LoginDialog parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        if (AccessToken.c() == null) {
            this.owner.loginWithFacebook();
        } else {
            this.owner.startFacebookGraphRequest(AccessToken.c());
        }
    }

    final LoginDialog owner;
}
