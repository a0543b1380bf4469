/*
 * Handles the server's reply to a Google login: the loading indicator goes on at start and off as
 * soon as any reply or error arrives. A reply must be JSON with code and message and, when code is
 * 1, data.access_token; a non-empty token is saved and AfterLoginRunnable is posted to the UI
 * thread to fetch the profile. Any other code shows the server's message, while parse failures and
 * request errors show a fixed alert in English or Vietnamese.
 */
package com.dalrolia.sdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.SdkRequestUtils;

class GoogleServerCallback implements ResponseCallback {
    GoogleServerCallback(LoginDialog parent) {
        this.owner = parent;
    }

    @Override
    public void onRequestStart(int requestId) {
        GosuSdk.instance.showLoading(this.owner.context, true);
    }

    @Override
    public void onRequestSuccess(int requestId, String response) {
        int code;
        // Unlike the Facebook path, the indicator is hidden before parsing, so it is already off
        // when a saved token leads to fetchProfile.
        GosuSdk.instance.showLoading(this.owner.context, false);
        try {
            JSONObject responseObject = new JSONObject(response);
            code = responseObject.getInt("code");
            // message is read before code is checked, so a reply with code 1 but no message still
            // fails with JSONException and shows the generic alert.
            String message = responseObject.getString("message");
            if (code == 1) {
                String accessToken = responseObject.getJSONObject("data").getString("access_token");
                if (accessToken == null || accessToken.equals("null") || accessToken.length() == 0) {
                    GosuSdk.instance.showAlert("Error", message + " - access_token null");
                } else {
                    SdkRequestUtils.saveAccessToken(this.owner.context, accessToken);
                    ((Activity) this.owner.context).runOnUiThread(new AfterLoginRunnable(this));
                }
            } else {
                // The alert title carries the raw code, so a reply {"code":0,"message":"x"} shows
                // the title "Error 0" and the text "x".
                GosuSdk.instance.showAlert("Error " + code, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            GosuSdk.instance.showLoading(this.owner.context, false);
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Error!", "Can't login Google account on server ID.");
            } else {
                GosuSdk.instance.showAlert("Thông báo!", "Không thể đăng nhập bằng tài khoản Google trên máy chủ ID.");
            }
        }
    }

    @Override
    public void onRequestError(int requestId, String error) {
        GosuSdk.instance.showLoading(this.owner.context, false);
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Error!", "Can't login Google account on server ID.");
        } else {
            GosuSdk.instance.showAlert("Thông báo!", "Không thể đăng nhập bằng tài khoản Google trên máy chủ ID.");
        }
    }

    final LoginDialog owner;
}
