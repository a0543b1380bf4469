package com.dalrolia.sdk;

/**
 * Passes a successful logout to GosuSdk with the dialog's listener; a failed logout does nothing.
 */
class LogoutListener implements VerifyDialog.LogoutCallback {
    LogoutListener(LoginDialog.ProfileFetchTask parent) {
        this.owner = parent;
    }

    @Override
    public void onLogoutSuccessful() {
        GosuSdk.instance.logout(this.owner.owner.listener);
    }

    @Override
    public void onLogoutFailed() {
    }

    final LoginDialog.ProfileFetchTask owner;
}
