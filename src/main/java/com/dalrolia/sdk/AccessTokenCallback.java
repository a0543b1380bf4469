/*
 * Handles the server's reply to an access-token request made from the login dialog, showing the
 * SDK loading indicator while it runs. A successful reply has its access_token saved, and then a
 * profile refresh runs on the UI thread. An expired or invalid token, unparseable JSON, any other
 * failure, or a request error all end in a logout, each with its own redirect callback.
 */
package com.dalrolia.sdk;

import android.app.Activity;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenCallback implements ResponseCallback {
    final LoginDialog dialog;

    AccessTokenCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRequestStart(int requestCode) {
        GosuSdk.instance.showLoading(dialog.context, true);
    }

    @Override 
    public void onRequestSuccess(int requestCode, String response) {
        GosuSdk.instance.showLoading(dialog.context, false);

        try {
            // The raw text is checked before parsing, so any reply containing either word logs
            // out, even valid JSON.
            if (response.contains("invalid_token") || response.contains("time_out")) {
                GosuSdk.instance.logout(new LogoutRedirectCallback(this));
                return;
            }

            JSONObject jsonData = new JSONObject(response);
            // A missing access_token key throws JSONException, so it is treated the same as
            // malformed JSON.
            String token = jsonData.getString("access_token");

            // dialog.context must be an Activity; otherwise the cast fails and the general catch
            // logs out after the token is saved.
            SdkRequestUtils.saveAccessToken(dialog.context, token);
            ((Activity) dialog.context).runOnUiThread(new TokenRefreshProfileRunnable(this));
        } catch (JSONException e) {
            // This catch has to stay ahead of the general Exception catch, or malformed JSON would
            // get the refresh-failed redirect.
            GosuSdk.instance.logout(new BadJsonLogoutRedirectCallback(this));
        } catch (Exception e) {
            GosuSdk.instance.logout(new RefreshFailedLogoutRedirectCallback(this));
        }
    }

    @Override 
    public void onRequestError(int requestCode, String response) {
        // Loading is hidden first, so the indicator does not stay up during logout.
        GosuSdk.instance.showLoading(dialog.context, false);  
        GosuSdk.instance.logout(new RequestErrorLogoutRedirectCallback(this));  
    }

}
