/*
 * Handles the callbacks of a registration request sent from the ID login dialog. A non-empty
 * access_token is saved, and RegisterSuccessRunnable is queued on the UI thread of the dialog's
 * context, which must be an Activity. An empty token, the text "null", a numeric error code,
 * malformed JSON and request errors all hide the loading indicator and show the same
 * invalid-username alert. Only the suffix differs: the server code, or -1 when there is none.
 */
package com.dalrolia.sdk;

import android.app.Activity;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseCallback implements ResponseCallback {
    final IdLoginDialog registerDialog;

    RegisterResponseCallback(IdLoginDialog registerDialog) {
        this.registerDialog = registerDialog;
    }

    @Override
    public void onRequestStart(int requestId) {

        GosuSdk.instance.showLoading(this.registerDialog.context, true);
    }

    @Override
    public void onRequestSuccess(int requestId, String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("access_token")) {
                String token = json.getString("access_token");
                // A JSON null read with getString comes back as "null", so it is rejected just
                // like an empty token.
                if (token.equals("null") || token.length() <= 0) {
                    GosuSdk.instance.showLoading(registerDialog.context, false);
                    if (SdkRequestUtils.isEnglish()) {
                        GosuSdk.instance.showAlert("Register Fail!", "Invalid UserName (incorrect format or used).");
                        return;
                    } else {
                        GosuSdk.instance.showAlert("Lỗi!", "UserName không hợp lệ (không đúng định dạng hoặc đã được dùng).");
                        return;
                    }
                }
                // Unlike login, only the token is saved here; no guest flag is written.
                SdkRequestUtils.saveAccessToken(this.registerDialog.context, token);
                ((Activity) this.registerDialog.context).runOnUiThread(new RegisterSuccessRunnable(this));
                // This return stops a successful reply from reaching the error-code handling
                // below, which has no else branch.
                return;
            }
            // A reply without a token must carry a numeric code; otherwise getInt throws and the
            // catch shows the -1 variant.
            int code = json.getInt("code");
            GosuSdk.instance.showLoading(this.registerDialog.context, false);
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Register Fail!", "Invalid UserName (incorrect format or used). " + code);
            } else {
                GosuSdk.instance.showAlert("Lỗi!", "UserName không hợp lệ (không đúng định dạng hoặc đã được dùng). " + code);
            }
        } catch (JSONException e) {
            // Malformed JSON gets the same invalid-username text with a -1 suffix.
            GosuSdk.instance.showLoading(this.registerDialog.context, false);
            if (SdkRequestUtils.isEnglish()) {
                GosuSdk.instance.showAlert("Register Fail!", "Invalid UserName (incorrect format or used). -1");
            } else {
                GosuSdk.instance.showAlert("Lỗi!", "UserName không hợp lệ (không đúng định dạng hoặc đã được dùng). -1");
            }
        }
    }

    @Override
    public void onRequestError(int requestId, String response) {

        // Transport failures also show the invalid-username text with -1.
        GosuSdk.instance.showLoading(registerDialog.context, false);
        if (SdkRequestUtils.isEnglish()) {
            GosuSdk.instance.showAlert("Register Fail!", "Invalid UserName (incorrect format or used). -1");
        }else {
            GosuSdk.instance.showAlert("Lỗi!", "UserName không hợp lệ (không đúng định dạng hoặc đã được dùng). -1");
        }
    }
}
