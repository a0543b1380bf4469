package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.ApiClient;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result handler for the OTP check started from AccountProtectDialog. Every path hides the loading
 * indicator that the dialog turned on when it sent the request.
 */
class OtpVerifyCallback implements ApiClient.ResultListener {
    final AccountProtectDialog dialog;

    OtpVerifyCallback(AccountProtectDialog dia) {
        this.dialog = dia;
    }

    @Override
    public void onFailure() {
        UiManager.instance.showLoading(this.dialog.context, false);
        if (SdkRequestUtils.isEnglish()) {
            UiManager.instance.showAlert("Fail!", "Request has fail, please try again. (error_code: -3)");
        } else {
            UiManager.instance.showAlert("Thông báo!", "Yêu cầu không được xử lý, vui lòng thử lại. (error_code: -3)");
        }

    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            // A body without "code" throws here and ends in the -1 alert below. Any code other
            // than "1" counts as a rejected OTP.
            String code = jsonObject.getString("code");
            if (code.equals("1")) {
                this.dialog.listener.onLoginSuccessful(
                        AppConfig.accountToken, AppConfig.accountId,
                        SdkRequestUtils.getAccessToken(this.dialog.context));
                UiManager.instance.showAlert("Success!", "You have actived ID success.");
                AppConfig.loginType = 1;
                UiManager.instance.showLoading(this.dialog.context, false);
                // The bound dialog opens before this one closes. With canResend false, the flow
                // ends after the success alert.
                if (this.dialog.canResend) {
                    new AccountBoundDialog(this.dialog.context, this.dialog.listener).show();
                }
                this.dialog.dismiss();
            } else {
                UiManager.instance.showLoading(this.dialog.context, false);
                if (SdkRequestUtils.isEnglish()) {
                    UiManager.instance.showAlert("Fail!", "Actice ID fail, please try again.");
                } else {
                    UiManager.instance.showAlert("Thông báo!", "Kích hoạt tài khoản thất bại, vui lòng thử lại.");
                }
            }
        } catch (JSONException e) {
            UiManager.instance.showLoading(this.dialog.context, false);
            if (SdkRequestUtils.isEnglish()) {
                UiManager.instance.showAlert("Fail!", "Request has fail, please try again. (error_code: -1)");
            } else {
                UiManager.instance.showAlert("Thông báo!", "Yêu cầu không được xử lý, vui lòng thử lại. (error_code: -1)");
            }
        }
    }
}
