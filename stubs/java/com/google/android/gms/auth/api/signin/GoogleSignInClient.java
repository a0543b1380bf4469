// Stand-in for Google Sign-In's GoogleSignInClient: getSignInIntent() is the sign-in screen's Intent (see GoogleSignIn for its result), signOut() signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("request_email", options.requestEmail);
    }

    /**
     * Sign-out takes effect at once and returns nothing, where Google's signOut returns a Task.
     */
    public void signOut() {
        GoogleSignIn.lastAccount = null;
    }
}
