/*
 * Runs on the UI thread after registration succeeds, flags the dialog to notify about the login,
 * then starts its profile fetch.
 */
package com.dalrolia.sdk;

class RegisterSuccessRunnable implements Runnable {
    final RegisterResponseCallback callback;

    RegisterSuccessRunnable(RegisterResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The flag is set before fetchProfile is called, so it is already in place when the fetch
        // runs.
        this.callback.registerDialog.pendingLoginNotify = true;
        this.callback.registerDialog.fetchProfile();
    }
}
