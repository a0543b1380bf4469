/*
 * Turns the server's reply to an OTP SMS request into the next screen or an alert, in English or
 * Vietnamese as SdkRequestUtils.isEnglish chooses. Every path first hides the loading indicator
 * that PhoneInputDialog showed when it sent the request. It reads the dialog's context, listener
 * and mode, so it keeps a reference to the dialog for the whole request.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.ApiClient;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

class OtpResponseHandler implements ApiClient.ResultListener {
    final PhoneInputDialog dialog;

    OtpResponseHandler(PhoneInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure() {
        GosuSdk.instance.showLoading(this.dialog.context, false);
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Fail!", "Request has failed, please try again. (error_code: -3)");
        } else {
            GosuSdk.instance.showAlert("Thông báo!", "Yêu cầu không được xử lý, vui lòng thử lại. (error_code: -3)");
        }
    }

    @Override
    public void onSuccess(String response) {
        GosuSdk.instance.showLoading(this.dialog.context, false);
        try {
            JSONObject obj = new JSONObject(response);
            // Code 1 moves on to AccountProtectDialog and closes the phone dialog. Its third
            // argument is true unless mode is 2.
            if (obj.getString("code").equals("1")) {
                new AccountProtectDialog(this.dialog.context, this.dialog.listener, this.dialog.mode!=2).show();
                this.dialog.dismiss();
                return;
            }
            // Code -333 also opens AccountProtectDialog and closes this dialog, and adds an alert
            // that puts AppConfig.userName into an SMS syntax. Any other code leaves the phone
            // dialog open so the user can try again.
            if (obj.getString("code").equals("-333")) {
                new AccountProtectDialog(this.dialog.context, this.dialog.listener, this.dialog.mode!=2).show();
                if (SdkRequestUtils.isEnglish()) {
                    GosuSdk.instance.showAlert("Fail!", "You have enought times request OPT code, please write SMS by syntax ID " + AppConfig.userName +  " send 6058");
                } else {
                    GosuSdk.instance.showAlert("Thông báo!", "Bạn đã gửi yêu cầu mã OTP quá số lần quy định vui lòng soạn tin nhắn theo cú pháp ID "+ AppConfig.userName + " gửi 6058");
                }
                this.dialog.dismiss();
            } else {
                if (SdkRequestUtils.isEnglish()) {
                    GosuSdk.instance.showAlert("Fail!", "Request has failed, please try again.");
                } else {
                    GosuSdk.instance.showAlert("Thông báo!", "Yêu cầu không được xử lý, vui lòng thử lại.");
                }
            }
        } catch (JSONException e) {
            // getString throws JSONException both when the text is not JSON and when the "code"
            // key is missing, so both cases end here with error code -1.
            GosuSdk.instance.showLoading(this.dialog.context, false);
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Fail!", "Request has failed, please try again. (error_code: -1)");
            } else {
                GosuSdk.instance.showAlert("Thông báo!", "Yêu cầu không được xử lý, vui lòng thử lại. (error_code: -1)");
            }
            e.printStackTrace();
        }
    }
}
