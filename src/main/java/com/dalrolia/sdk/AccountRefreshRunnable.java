/*
 * Runs the login dialog's fetchProfile; GuestLoginCallback posts it to the UI thread after saving
 * a token.
 */
package com.dalrolia.sdk;

class AccountRefreshRunnable implements Runnable {
    final GuestLoginCallback callback;
    AccountRefreshRunnable(GuestLoginCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        this.callback.dialog.fetchProfile();
    }
}
