/*
 * Logout listener tied to an AccessTokenCallback. On success it reads owner.dialog.listener at
 * that moment and needs GosuSdk.instance to be set.
 */
package com.dalrolia.sdk;

/**
 * After a successful logout request, opens the login dialog again with the owner's listener; a
 * failure is ignored.
 */
class BadJsonLogoutRedirectCallback implements IdLoginDialog.LogoutListener {
    final AccessTokenCallback owner;
    BadJsonLogoutRedirectCallback(AccessTokenCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onLogoutSuccessful() {
        GosuSdk.instance.showLoginDialog(this.owner.dialog.listener);
    }
    @Override
    public void onLogoutFailed() {
    }
}
