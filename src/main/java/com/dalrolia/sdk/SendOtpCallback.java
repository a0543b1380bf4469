/*
 * Reacts to a request made from AccountDialog. It shows loading when the request starts and hides
 * it on success or error. A code of 1 opens PasswordResetDialog with the server's msg and closes
 * AccountDialog. Other codes and errors show an alert and keep AccountDialog open.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SendOtpCallback implements ResponseCallback {
    final AccountDialog dialog;

    SendOtpCallback(AccountDialog dialog){

        this.dialog = dialog;
    }

    @Override
    public void onRequestStart(int requestCode) {
        GosuSdk.instance.showLoading(this.dialog.context, true);
    }

    @Override
    public void onRequestSuccess(int requestCode, String response) {
        // Loading is hidden before parsing, so every success-path outcome, including a JSON error,
        // clears it.
        GosuSdk.instance.showLoading(this.dialog.context, false);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The code is read as text and then parsed as an int, and any value other than 1 is
            // echoed in the alert. For example, 0 shows as (error_code: 0).
            int code = Integer.parseInt(jsonObject.getString("code"));
            if (code == 1) {
                // If msg is missing, a JSONException follows and the generic error shows;
                // PasswordResetDialog does not open and AccountDialog stays.
                String msg = jsonObject.getString("msg");
                new PasswordResetDialog(0, this.dialog.context, AppConfig.userName, msg, this.dialog.listener).show();
                this.dialog.dismiss();
            } else if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Fail!", "Your account is not registered with email or something wrong (error_code: " + code + ")");
            } else {
                GosuSdk.instance.showAlert("Thông báo!", "Tài khoản chưa đăng ký email để nhận mã OTP. (error_code: " + code + ")");
            }
        } catch (JSONException e) {
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Error!", "Sorry, your request has failed.");
            } else {
                GosuSdk.instance.showAlert("Lỗi!", "Đã xảy ra lỗi trong quá trình gửi yêu cầu, xin vui lòng thử lại.");
            }
        }
    }

    @Override
    public void onRequestError(int requestCode, String response) {
        GosuSdk.instance.showLoading(this.dialog.context, false);
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Fail!", "Something went wrong on server ID.");
        } else {
            GosuSdk.instance.showAlert("Lỗi!", "Không thể gửi yêu cầu đến máy chủ, vui lòng thử lại.");
        }
    }
}
