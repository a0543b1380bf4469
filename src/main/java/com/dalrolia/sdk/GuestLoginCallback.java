/*
 * Reacts to the three stages of the guest-login request. At the start it shows loading. On success
 * it stores the access token and the guest flag, then posts AccountRefreshRunnable to fetch the
 * profile. On error it hides loading and shows an alert in the current language.
 */
package com.dalrolia.sdk;

import android.app.Activity;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the guest-login response. dialog.context must be an Activity, because the success path
 * casts it to post the profile fetch.
 */
class GuestLoginCallback implements ResponseCallback {
    final LoginDialog dialog;
    GuestLoginCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onRequestStart(int requestId) {
        GosuSdk.instance.showLoading(this.dialog.context,true);
    }
    @Override
    public void onRequestSuccess(int requestId, String response) {
        // A body of exactly "-7" is ignored: no token is saved and no listener or alert is called.
        if(response.equals("-7")) return;
        try {
            JSONObject obj = new JSONObject(response);
            String token = obj.getString("access_token");
            SdkRequestUtils.saveAccessToken(this.dialog.context, token);
            // The guest flag is stored as the value of AppConfig.isGuest.
            SdkRequestUtils.saveGuestFlag(this.dialog.context, AppConfig.isGuest);
            ((Activity) this.dialog.context).runOnUiThread(new AccountRefreshRunnable(this));
        } catch (JSONException e) {
            // An unparseable body or a missing access_token ends here: the dialog's listener is
            // told and loading is hidden. The success path leaves hiding the loading indicator to
            // later steps.
            this.dialog.listener.onLoginFailed();
            GosuSdk.instance.showLoading(this.dialog.context,false);
        }
    }
    @Override
    public void onRequestError(int requestId, String response) {
        GosuSdk.instance.showLoading(this.dialog.context,false);
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Error!", "Play as guest fail, please try again.");
        } else {
            GosuSdk.instance.showAlert("Thông báo!", "Lỗi chơi ngay, vui lòng thử lại.");
        }
    }
}
