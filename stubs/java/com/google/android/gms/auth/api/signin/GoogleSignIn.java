/*
 * Stand-in for Google Sign-In's GoogleSignIn. The sign-in screen's result Intent comes from the
 * run or test:
 *   extra "account" (String)  -> the signed-in account; GoogleSignInAccount.h() returns it, and it
 *                                is the last signed-in account until GoogleSignInClient.signOut();
 *   extra "status" (int)      -> fails with ApiException(status) (12501 = cancelled);
 *   no Intent, or neither extra -> fails with ApiException(12501).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /**
     * This is held only in memory, so it is null after a restart; Google Sign-In restores the last
     * account from storage.
     */
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data != null && data.hasExtra("status")) {
            return new Task<>(null, new ApiException(data.getIntExtra("status", 12501)));
        }
        if (data == null || !data.hasExtra("account")) {
            return new Task<>(null, new ApiException(12501));
        }
        lastAccount = new GoogleSignInAccount(data.getStringExtra("account"));
        return new Task<>(lastAccount, null);
    }
}
