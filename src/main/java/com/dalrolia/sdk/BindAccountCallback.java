/*
 * Handles the server reply to an account-binding request started from a BindAccountDialog, showing
 * a loading indicator when the request starts and hiding it when the request succeeds or fails.
 * When the JSON "code" is 1, it clears the guest flag in AppConfig and through saveGuestFlag, and
 * stores the dialog's typed ID as the user name. It then opens a follow-up dialog chosen by the
 * dialog's mode and dismisses the binding dialog. Other codes, a body that fails to parse and
 * request errors show an alert in English or Vietnamese and leave the dialog open.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONObject;

class BindAccountCallback implements ResponseCallback {
    private final BindAccountDialog dialog;

    BindAccountCallback(BindAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRequestStart(int requestCode) {
        GosuSdk.instance.showLoading(this.dialog.context, true);
    }

    @Override
    public void onRequestSuccess(int requestCode, String responseBody) {
        // The indicator is hidden before parsing, so it is cleared even when the body turns out to
        // be unreadable.
        GosuSdk.instance.showLoading(this.dialog.context, false);

        try {
            // getInt throws if the body is not JSON or has no integer "code", which sends control
            // to the catch block below.
            int code = new JSONObject(responseBody).getInt("code");

            if (code == 1) {
                // Only code 1 changes any state; every failure branch just shows an alert.
                AppConfig.isGuest = false;
                SdkRequestUtils.saveGuestFlag(this.dialog.context, false);
                AppConfig.userName = dialog.inputId;
                // Mode 0 opens AccountDialog and mode 1 opens AccountHeaderDialog; any other mode opens
                // nothing but still dismisses.
                switch (this.dialog.mode) {
                    case 0:
                        new AccountDialog(this.dialog.context, this.dialog.callback).show();
                        break;
                    case 1:
                        new AccountHeaderDialog(this.dialog.context, this.dialog.callback).show();
                }

                // Dismissal runs after the switch for every mode, so the binding dialog closes
                // once a bind succeeds.
                this.dialog.dismiss();
            } else if (code == -2) {
                if (SdkRequestUtils.isEnglish()) {
                    GosuSdk.instance.showAlert("Fail!", "ID incorrect or has existed, please try again.");
                } else {
                    GosuSdk.instance.showAlert("Thông báo!", "Tài khoản không đúng hoặc không tồn tại, vui lòng thử lại.");
                }
            } else if (code == -3) {
                if (SdkRequestUtils.isEnglish()) {
                    GosuSdk.instance.showAlert("Fail!", "Email incorrect, please try again.");
                } else {
                    GosuSdk.instance.showAlert("Thông báo!", "Địa chỉ email không đúng, vui lòng thử lại.");
                }
            } else if (code == -5) {
                if (SdkRequestUtils.isEnglish()) {
                    GosuSdk.instance.showAlert("Fail!", "ID doesn't exist or has bound, please try again.");
                } else {
                    GosuSdk.instance.showAlert("Thông báo!", "Tài khoản không tồn tại hoặc đã liên kết, vui lòng kiểm tra lại.");
                }
            } else {
                if (SdkRequestUtils.isEnglish()) {
                    GosuSdk.instance.showAlert("Fail!", "Binding account has failed, please try again.");
                } else {
                    GosuSdk.instance.showAlert("Thông báo!", "Liên kết tài khoản thất bại, vui lòng thử lại.");
                }
            }
        } catch (Exception e) {
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Error!", "Binding account error, please try again.");
            } else {
                GosuSdk.instance.showAlert("Lỗi!", "Liên kết tài khoản thất bại, vui lòng thử lại.");
            }
        }

    }

    @Override
    public void onRequestError(int requestCode, String errorMessage) {
        // Transport failures ignore errorMessage and always show the same fixed message.
        GosuSdk.instance.showLoading(this.dialog.context, false);
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Fail!", "Request has failed, please try again. (error_code: -3)");
        } else {
            GosuSdk.instance.showAlert("Thông báo!", "Yêu cầu không được xử lý, vui lòng thử lại. (error_code: -3)");
        }

    }
}
