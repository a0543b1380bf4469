/*
 * Handles the reply to the OTP check started by AccountProtectDialog. A parsed code of "1" reports
 * login success through the dialog's listener and closes the dialog. Any other code, a parse error
 * or a transport failure instead hides the loading indicator and shows an alert, leaving the
 * dialog open for another try.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.ApiClient;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OtpVerifyCallback implements ApiClient.ResultListener {
    final AccountProtectDialog dialog;

    OtpVerifyCallback(AccountProtectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure() {
        // Transport-level failure reports error_code -3. Parse problems in onSuccess report -1
        // instead, so the two can be told apart.
        GosuSdk.instance.showLoading(this.dialog.context, false);
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Fail!", "Request has fail, please try again. (error_code: -3)");
        } else {
            GosuSdk.instance.showAlert("Thông báo!", "Yêu cầu không được xử lý, vui lòng thử lại. (error_code: -3)");
        }

    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            String code = jsonObject.getString("code");
            // Android's org.json getString turns a numeric value into text, so a JSON 1 and a JSON
            // "1" both match. A missing key throws and lands in the -1 branch.
            if (code.equals("1")) {
                // The listener is told first, using the user data already held in AppConfig, and
                // only then are the alert, the smsStatus flag and the dialog changes applied.
                this.dialog.listener.onLoginSuccessful(
                        AppConfig.userId, AppConfig.userName,
                        SdkRequestUtils.getAccessToken(this.dialog.context));
                GosuSdk.instance.showAlert("Success!", "You have actived ID success.");
                AppConfig.smsStatus = 1;
                GosuSdk.instance.showLoading(this.dialog.context, false);
                // With canResend false the flow ends here, and only the OTP dialog closes.
                if (this.dialog.canResend) {
                    new AccountHeaderDialog(this.dialog.context, this.dialog.listener).show();
                }
                this.dialog.dismiss();
            } else {
                GosuSdk.instance.showLoading(this.dialog.context, false);
                if (SdkRequestUtils.isEnglish()) {
                    GosuSdk.instance.showAlert("Fail!", "Actice ID fail, please try again.");
                } else {
                    GosuSdk.instance.showAlert("Thông báo!", "Kích hoạt tài khoản thất bại, vui lòng thử lại.");
                }
            }
        } catch (JSONException e) {
            GosuSdk.instance.showLoading(this.dialog.context, false);
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Fail!", "Request has fail, please try again. (error_code: -1)");
            } else {
                GosuSdk.instance.showAlert("Thông báo!", "Yêu cầu không được xử lý, vui lòng thử lại. (error_code: -1)");
            }
        }
    }
}
