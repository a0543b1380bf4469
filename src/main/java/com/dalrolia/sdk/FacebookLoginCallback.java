/*
 * Receives the outcome of a Facebook login and hands the current access token to the owning
 * dialog's startFacebookGraphRequest, or shows an alert in English or Vietnamese, chosen by
 * SdkRequestUtils.isEnglish, when no token is available or the login fails.
 */
package com.dalrolia.sdk;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.dalrolia.sdk.utils.SdkRequestUtils;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    FacebookLoginCallback(LoginDialog parent) {
        this.owner = parent;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // The LoginResult is not read. Only AccessToken.getCurrentAccessToken() decides whether the graph request
        // runs, and a null shows an alert in the chosen language.
        if (AccessToken.getCurrentAccessToken() != null) {
            this.owner.startFacebookGraphRequest(AccessToken.getCurrentAccessToken());
        } else if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Error!", "Can't login with facebook.");
        } else {
            GosuSdk.instance.showAlert("Thông báo!", "Không thể đăng nhập bằng tài khoản facebook.");
        }
    }

    /**
     * Cancelling shows no alert and starts no request, so nothing on the dialog changes.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException exception) {
        // The full exception goes to the log while the alert adds only getMessage(); if that
        // message is null, string concatenation appends the text "null".
        Log.e("FacebookException", exception.toString());
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Error!", "Can't login with facebook. " + exception.getMessage());
        } else {
            GosuSdk.instance.showAlert("Thông báo!", "Không thể đăng nhập bằng tài khoản facebook. " + exception.getMessage());
        }
    }

    final LoginDialog owner;
}
