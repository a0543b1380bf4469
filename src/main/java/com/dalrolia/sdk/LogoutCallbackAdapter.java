/*
 * Adapts the logout request to a LogoutListener. Success overwrites the saved access token with an
 * empty string before it calls onLogoutSuccessful, an error calls onLogoutFailed, and the request
 * start does nothing.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.SdkRequestUtils;

class LogoutCallbackAdapter implements ResponseCallback {
    final GosuSdk owner;
    final IdLoginDialog.LogoutListener listener;
    LogoutCallbackAdapter(GosuSdk owner, IdLoginDialog.LogoutListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void onRequestStart(int requestId) {
    }
    @Override
    public void onRequestSuccess(int requestId, String response) {
        SdkRequestUtils.saveAccessToken(this.owner.activity, "");
        this.listener.onLogoutSuccessful();
    }
    @Override
    public void onRequestError(int requestId, String response) {
        this.listener.onLogoutFailed();
    }
}
