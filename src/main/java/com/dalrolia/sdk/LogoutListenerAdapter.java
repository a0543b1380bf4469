/*
 * Implements the login dialog's logout listener for a profile fetch task; both logout outcomes do
 * nothing.
 */
package com.dalrolia.sdk;

class LogoutListenerAdapter implements IdLoginDialog.LogoutListener {
    final IdLoginDialog.ProfileFetchTask task;

    LogoutListenerAdapter(IdLoginDialog.ProfileFetchTask task) {
        this.task = task;
    }

    @Override
    public void onLogoutSuccessful() {
    }

    @Override
    public void onLogoutFailed() {
    }
}
