/*
 * Handles the answer to a password-reset submission made from PasswordResetDialog. A "code" of "1"
 * reopens the dialog chosen by the parent's mode, dismisses the parent and shows a success alert.
 * Any other code or a parse failure shows a failure alert and keeps the parent open. In every
 * onSuccess outcome, and in onFailure, the loading spinner is hidden.
 */
package com.dalrolia.sdk;

import android.app.Dialog;

import com.dalrolia.sdk.utils.ApiClient;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCallback implements ApiClient.ResultListener {
    final PasswordResetDialog parent;

    ResetPasswordCallback(PasswordResetDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // The code is compared as the exact string "1". Any other value, including "01",
            // counts as failure.
            boolean success = json.getString("code").equals("1");
            // The Vietnamese title is the default. Only the English success branch replaces it,
            // and the English failure alerts pass their own titles.
            String title = "Thông báo!";
            String content;
            if (success) {
                Dialog dialog;
                // Mode 0 reopens AccountDialog and mode 1 reopens IdLoginDialog. Any other mode
                // opens nothing, but the parent is still dismissed.
                switch (this.parent.mode) {
                    case 0:
                        dialog = new AccountDialog(this.parent.context, this.parent.callback);
                        dialog.show();
                        break;
                    case 1:
                        dialog = new IdLoginDialog(this.parent.context, this.parent.callback);
                        dialog.show();
                        break;
                }
                this.parent.dismiss();
                if (SdkRequestUtils.isEnglish()) {
                    title = "Success!";
                    content = "Reset password successful.";
                } else {
                    content = "Thay đổi mật khẩu thành công.";
                }
                GosuSdk.instance.showAlert(title, content);
            } else if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Fail!", "Reset password fail, please try again.");
            } else {
                content = "Thay đổi mật khẩu thất bại, vui lòng thử lại.";
                GosuSdk.instance.showAlert(title, content);
            }
        } catch (JSONException e) {
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Error!", "Reset password fail, please try again.");
            } else {
                GosuSdk.instance.showAlert("Lỗi!", "Không thể thay đổi mật khẩu, vui lòng thử lại.");
            }
        }
        // Hidden after every branch of the try and the catch, so the spinner stops whatever the
        // response held.
        GosuSdk.instance.showLoading(this.parent.context, false);
    }

    @Override
    public void onFailure() {
        // A transport failure only stops the spinner. No alert is shown, and the reset dialog
        // stays open.
        GosuSdk.instance.showLoading(this.parent.context, false);
    }
}
