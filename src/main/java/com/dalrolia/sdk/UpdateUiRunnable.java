/*
 * Runs on the UI thread after a successful login and starts the dialog's profile fetch.
 */
package com.dalrolia.sdk;

class UpdateUiRunnable implements Runnable {
    final LoginResponseCallback owner;

    UpdateUiRunnable(LoginResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loginDialog.fetchProfile();
    }
}
