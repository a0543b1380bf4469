/*
 * Parses the JSON reply from AccountHeaderDialog's status request and turns it into either a timer
 * start or an alert, in English or Vietnamese. The loading indicator is hidden first on every
 * path.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the status-check reply for AccountHeaderDialog. Codes 1 and 0 start the resend timer, and any
 * other code shows the server's message.
 */
class StatusCheckCallback implements ResponseCallback {
    /**
     * Supplies the context for the loading indicator and receives the startTimer call.
     */
    final AccountHeaderDialog owner;

    StatusCheckCallback(AccountHeaderDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestStart(int requestCode) {
    }

    @Override
    public void onRequestSuccess(int requestCode, String response) {
        // Hides the loading indicator before parsing, so it is gone whether parsing succeeds or
        // fails.
        GosuSdk.instance.showLoading(this.owner.context,false);
        String contentServer = null;
        try {
            JSONObject json = new JSONObject(response);
            // A missing or non-numeric "code", or a missing "msg", throws JSONException and leads
            // to the generic failure alert in the catch block.
            int code = json.getInt("code");
            contentServer = json.getString("msg");
            if(code == 1 || code == 0){
                this.owner.startTimer();
            }else{
                if(SdkRequestUtils.isEnglish()){
                    GosuSdk.instance.showAlert("Notifition!", contentServer);
                }else{
                    GosuSdk.instance.showAlert("Thông báo!", contentServer);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The loading indicator is hidden again here, which has no further effect after the
            // call above.
            GosuSdk.instance.showLoading(this.owner.context, false);
            if (SdkRequestUtils.isEnglish()) {
                contentServer = "Can't check status server.";
                GosuSdk.instance.showAlert("Error!", contentServer);
            } else {
                contentServer = "Không thể kiểm tra trạng thái máy chủ.";
                GosuSdk.instance.showAlert("Thông báo!", contentServer);
            }
        }
    }

    @Override
    public void onRequestError(int requestCode, String error) {
        // The error text is ignored; the user always sees the same fixed failure message.
        GosuSdk.instance.showLoading(this.owner.context, false);
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Error!", "Can't check status server.");
        } else {
            GosuSdk.instance.showAlert("Thông báo!", "Không thể kiểm tra trạng thái máy chủ.");
        }
    }
}
