/*
 * Handles the server's reply to a Facebook login: a loading indicator is shown when the request
 * starts, then the reply either has its access token stored and AfterFacebookLoginRunnable posted
 * to the UI thread, or the indicator is hidden and an alert is shown. Failures such as a null or
 * "-1" body, unparsable JSON, an access_token that is missing, empty or the text "null", and a
 * request error all lead to the same alert. On success the indicator is not hidden in this class,
 * so it is still shown when fetchProfile runs.
 */
package com.dalrolia.sdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.SdkRequestUtils;

class FacebookServerCallback implements ResponseCallback {
    FacebookServerCallback(LoginDialog parent) {
        this.owner = parent;
    }

    @Override
    public void onRequestStart(int requestId) {
        GosuSdk.instance.showLoading(this.owner.context, true);
    }

    @Override
    public void onRequestSuccess(int requestId, String response) {
        try {
            // The null test comes first so equalsIgnoreCase is never called on null; a "-1" body
            // is treated as a failed login.
            if (response == null || response.equalsIgnoreCase("-1")) {
                GosuSdk.instance.showLoading(this.owner.context, false);
                if (SdkRequestUtils.isEnglish()) {
                    GosuSdk.instance.showAlert("Error!", "Can't login Facebook account on server ID.");
                } else {
                    GosuSdk.instance.showAlert("Thông báo!", "Không thể đăng nhập bằng tài khoản Facebook trên máy chủ ID.");
                }
            } else {
                // getString throws JSONException if access_token is absent, which the catch below
                // turns into the same alert; a JSON null value reads back as the text "null",
                // hence the string check on the next line.
                String accessToken = new JSONObject(response).getString("access_token");
                if (accessToken.equals("null") || accessToken.length() <= 0) {
                    GosuSdk.instance.showLoading(this.owner.context, false);
                    if (SdkRequestUtils.isEnglish()) {
                        GosuSdk.instance.showAlert("Error!", "Can't login Facebook account on server ID.");
                    } else {
                        GosuSdk.instance.showAlert("Thông báo!", "Không thể đăng nhập bằng tài khoản Facebook trên máy chủ ID.");
                    }
                } else {
                    // The token is saved before fetchProfile is queued, and owner.context must be
                    // an Activity for the cast; any other Context throws ClassCastException, which
                    // the catch here does not handle.
                    SdkRequestUtils.saveAccessToken(this.owner.context, accessToken);
                    ((Activity) this.owner.context).runOnUiThread(new AfterFacebookLoginRunnable(this));
                }
            }
        } catch (JSONException e) {
            GosuSdk.instance.showLoading(this.owner.context, false);
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Error!", "Can't login Facebook account on server ID.");
            } else {
                GosuSdk.instance.showAlert("Thông báo!", "Không thể đăng nhập bằng tài khoản Facebook trên máy chủ ID.");
            }
        }
    }

    @Override
    public void onRequestError(int requestId, String error) {
        GosuSdk.instance.showLoading(this.owner.context, false);
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Error!", "Can't login Facebook account on server ID.");
        } else {
            GosuSdk.instance.showAlert("Thông báo!", "Không thể đăng nhập bằng tài khoản Facebook trên máy chủ ID.");
        }
    }

    final LoginDialog owner;
}
