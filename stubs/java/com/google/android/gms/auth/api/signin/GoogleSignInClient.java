// Stand-in for Google Sign-In's GoogleSignInClient: i() is the sign-in screen's Intent (see GoogleSignIn for its result), j() signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent i() {
        return new Intent(ACTION_SIGN_IN).putExtra("request_email", options.requestEmail);
    }

    public void j() {
        GoogleSignIn.lastAccount = null;
    }
}
