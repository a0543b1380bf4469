// Stand-in for Google Sign-In's obfuscated client factory (a): a(Activity, options) gives a GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class a_2 {
    public static GoogleSignInClient a(Activity activity, GoogleSignInOptions options) {
        return GoogleSignIn.getClient(activity, options);
    }
}
