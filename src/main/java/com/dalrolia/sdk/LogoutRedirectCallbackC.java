package com.dalrolia.sdk;

/**
 * After a successful logout request, logs out through GosuSdk with the owner's listener; a failure
 * is ignored.
 */
class LogoutRedirectCallbackC implements VerifyDialog.LogoutCallback {
    final AccessTokenCallback owner;
    LogoutRedirectCallbackC(AccessTokenCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onLogoutSuccessful() {
        GosuSdk.instance.logout(this.owner.context.listener);
    }
    @Override
    public void onLogoutFailed() {
    }
}
