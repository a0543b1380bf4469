/*
 * Handles the SMS status response for a FloatingMenuDialog. It stores SmsStatus in AppConfig, and
 * also PhoneNumber when the status is not 0, then sets the dialog's phone text and edit icon to
 * match. A failure leaves the dialog as it is.
 */
package com.dalrolia.sdk;

import android.graphics.Color;
import android.view.View;

import com.dalrolia.sdk.utils.ApiClient;
import com.dalrolia.sdk.utils.AppConfig;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the phone row of FloatingMenuDialog from an SMS status response.
 */
class SmsStatusCallback implements ApiClient.ResultListener {
    final FloatingMenuDialog accountManageDialog;

    SmsStatusCallback(FloatingMenuDialog accountManageDialog) {
        this.accountManageDialog = accountManageDialog;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // SmsStatus is read as a string and then parsed, so a non-numeric value throws
            // NumberFormatException out of onSuccess.
            AppConfig.smsStatus = Integer.parseInt(json.getString("SmsStatus"));
            // Status 0 shows "not active" in blue with the edit icon visible.
            if (AppConfig.smsStatus == 0) {
                this.accountManageDialog.phoneText.setTextColor(Color.BLUE);
                this.accountManageDialog.phoneText.setText(SdkRequestUtils.isEnglish() ? "No active" : "Chưa kích hoạt");
                this.accountManageDialog.phoneEditIcon.setVisibility(View.VISIBLE);
                return;
            }
            AppConfig.phoneNumber = json.getString("PhoneNumber");
            this.accountManageDialog.phoneText.setTextColor(Color.BLACK);
            // Only the last three characters stay visible, so "0912345678" shows as "●●●●●●678";
            // with three characters or fewer the previous text stays, though it turns black.
            if (AppConfig.phoneNumber.length() > 3) {
                this.accountManageDialog.phoneText.setText("●●●●●●" + AppConfig.phoneNumber.substring(AppConfig.phoneNumber.length() - 3));
            }
            this.accountManageDialog.phoneEditIcon.setVisibility(View.INVISIBLE);
        } catch (JSONException e) {
            // A missing key ends here, and any AppConfig value or view change made before it stays
            // in place.
            e.printStackTrace();
        }
    }
}
