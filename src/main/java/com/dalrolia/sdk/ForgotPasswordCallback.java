/*
 * Handles the server's answer to the password-reset request sent from FloatingMenuDialog. The JSON
 * "code" field decides the outcome: 1 moves the flow on to a PasswordResetDialog, and any other
 * value shows a failure alert that includes that code. Unparsable responses report error_code -1,
 * and transport errors report -3, so the two failure kinds can be told apart in the alerts.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reset request from FloatingMenuDialog. The spinner is shown at start and hidden
 * before any result is handled.
 */
class ForgotPasswordCallback implements ResponseCallback {
    final FloatingMenuDialog parent;

    ForgotPasswordCallback(FloatingMenuDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onRequestStart(int requestId) {
        GosuSdk.instance.showLoading(this.parent.context, true);
    }

    @Override
    public void onRequestSuccess(int requestId, String response) {
        GosuSdk.instance.showLoading(this.parent.context, false);
        try {
            JSONObject json = new JSONObject(response);
            // "code" is read as a string and then parsed to an int, so "1" and 1 in the JSON both
            // lead to the success branch.
            int code = Integer.parseInt(json.getString("code"));
            // On code 1 the server's "msg" goes to a mode-2 PasswordResetDialog for userName, and
            // only then is the menu closed.
            if (code == 1) {
                String message = json.getString("msg");
                new PasswordResetDialog(2, this.parent.context, AppConfig.userName, message, this.parent.callback).show();
                this.parent.close();
            } else if (SdkRequestUtils.isEnglish()) {
                // The server's own code is appended to the message, e.g. a code of 2 ends the
                // alert with "(error_code: 2)".
                GosuSdk.instance.showAlert("Fail!", "Your account is not registered with email or something wrong (error_code: " + code + ")");
            } else {
                GosuSdk.instance.showAlert("Thông báo!", "Tài khoản chưa đăng ký email hoặc email không đúng. (error_code: " + code + ")");
            }
        } catch (JSONException e) {
            // Reached when the response is not a JSON object or lacks "code", or lacks "msg" on
            // the success branch. In that last case the reset dialog is not opened and the menu
            // stays open.
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Error!", "Sorry, your request has failed, please try again. (error_code: -1)");
            } else {
                GosuSdk.instance.showAlert("Lỗi!", "Yêu cầu không được xử lý, vui lòng thử lại. (error_code: -1)");
            }
        }
    }

    @Override
    public void onRequestError(int requestId, String error) {
        // Only the spinner and an alert follow a transport error. The menu stays open for another
        // try.
        GosuSdk.instance.showLoading(this.parent.context, false);
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Error!", "Sorry, your request has failed, please try again. (error_code: -3)");
        } else {
            GosuSdk.instance.showAlert("Lỗi!", "Yêu cầu không được xử lý, vui lòng thử lại. (error_code: -3)");
        }
    }
}
