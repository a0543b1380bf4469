package com.dalrolia.sdk;

/**
 * After a successful logout request, opens the login dialog again with the owner's listener; a
 * failure is ignored.
 */
class LogoutRedirectCallbackC implements LoginDialog2.LogoutListener {
    final AccessTokenCallback owner;
    LogoutRedirectCallbackC(AccessTokenCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onLogoutSuccessful() {
        GosuSdk.instance.showLoginDialog(this.owner.context.listener);
    }
    @Override
    public void onLogoutFailed() {
    }
}
