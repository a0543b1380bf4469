package com.dalrolia.sdk;

class RegisterSuccessRunnable implements Runnable {
    final RegisterResponseCallback registerDialog;

    RegisterSuccessRunnable(RegisterResponseCallback registerDialog) {
        this.registerDialog = registerDialog;
    }

    @Override
    public void run() {
        // Set before fetchProfile so the flag is already true when the fetch runs.
        this.registerDialog.registerDialog.pendingLoginNotify = true;
        this.registerDialog.registerDialog.fetchProfile();
    }
}
