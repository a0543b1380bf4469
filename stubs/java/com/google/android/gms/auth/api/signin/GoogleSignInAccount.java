// Stand-in for Google Sign-In's GoogleSignInAccount: h() is the account value the sign-in screen returned.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String account;

    GoogleSignInAccount(String account) {
        this.account = account;
    }

    public String h() {
        return account;
    }
}
