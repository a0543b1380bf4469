/*
 * Links a LoginDialog.ProfileFetchTask to the logout flow. The listener is reached through
 * owner.owner and read only on success, so both links must still hold then.
 */
package com.dalrolia.sdk;

/**
 * After a successful logout, opens the login dialog again with the dialog's listener; a failed
 * logout does nothing.
 */
class ReloginLogoutListener implements IdLoginDialog.LogoutListener {
    ReloginLogoutListener(LoginDialog.ProfileFetchTask parent) {
        this.owner = parent;
    }

    @Override
    public void onLogoutSuccessful() {
        GosuSdk.instance.showLoginDialog(this.owner.owner.listener);
    }

    @Override
    public void onLogoutFailed() {
    }

    final LoginDialog.ProfileFetchTask owner;
}
