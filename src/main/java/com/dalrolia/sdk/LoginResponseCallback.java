/*
 * Handles the callbacks of a login request made from the ID login dialog. It shows a loading
 * indicator on start, then parses the JSON reply. A usable access_token is stored along with the
 * guest flag, and the profile fetch is queued on the UI thread of the dialog's context, which is
 * cast to an Activity. An empty token, a missing token, malformed JSON and request errors each
 * hide the loading indicator and show an alert in English or Vietnamese.
 */
package com.dalrolia.sdk;

import android.app.Activity;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements ResponseCallback {
    final IdLoginDialog loginDialog;

    LoginResponseCallback(IdLoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public void onRequestStart(int requestId) {

        GosuSdk.instance.showLoading(this.loginDialog.context, true);
    }

    @Override
    public void onRequestSuccess(int requestId, String response) {

        try {
            JSONObject json = new JSONObject(response);
            if (json.has("access_token")) {
                String token = json.getString("access_token");
                // The token is rejected if it is empty or the literal text "null", which a JSON
                // null read with getString produces; both cases are treated as wrong credentials.
                if (token.equals("null") || token.length() <= 0) {
                    GosuSdk.instance.showLoading(this.loginDialog.context, false);
                    if (SdkRequestUtils.isEnglish()) {
                        GosuSdk.instance.showAlert("Fail!", "ID or password incorrect, please try again.");
                        return;
                    } else {
                        GosuSdk.instance.showAlert("Thông báo!", "Tài khoản hoặc mật khẩu không đúng, vui lòng kiểm tra lại.");
                        return;
                    }
                }
                // Both values are saved before the UI runnable is queued, so the profile fetch it
                // starts runs after they are stored; the loading indicator is not hidden on this
                // path.
                SdkRequestUtils.saveAccessToken(loginDialog.context, token);
                SdkRequestUtils.saveGuestFlag(loginDialog.context, AppConfig.isGuest);
                ((Activity) this.loginDialog.context).runOnUiThread(new UpdateUiRunnable(this));
            } else {
                // getInt throws JSONException when "code" is absent or not numeric, so such a
                // reply falls through to the catch below.
                int code = json.getInt("code");
                GosuSdk.instance.showLoading(this.loginDialog.context, false);
                if (SdkRequestUtils.isEnglish()) {
                    GosuSdk.instance.showAlert("Fail!","ID or password incorrect, please try again. (error_code: )"+ code);
                    return;
                } else {
                    GosuSdk.instance.showAlert("Thông báo!", "Tài khoản hoặc mật khẩu không đúng, vui lòng kiểm tra lại. (error_code: )" + code);
                }
            }
        } catch (JSONException e) {
            // Reached for a reply that is not valid JSON or has neither a token nor a numeric
            // code.
            GosuSdk.instance.showLoading(this.loginDialog.context, false);
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Error!", "Can't process data, please try again.");
                return;
            } else {
                GosuSdk.instance.showAlert("Lỗi!", "Không thể xử lý yêu cầu, vui lòng thử lại sau.");
            }
        }

    }

    @Override
    public void onRequestError(int requestId, String response) {

        // A transport failure carries no server code, so the alert shows a fixed -1.
        GosuSdk.instance.showLoading(this.loginDialog.context, false);
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Error!", "Can't process data, please try again. (error_code: -1)");
        }else {
            GosuSdk.instance.showAlert("Lỗi!", "Không thể xử lý yêu cầu, vui lòng thử lại sau. (error_code: -1)");
        }

    }
}
