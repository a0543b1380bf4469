/*
 * Posted to the UI thread once the server returns a Google access token, then calls the owning
 * dialog's fetchProfile.
 */
package com.dalrolia.sdk;

class AfterLoginRunnable implements Runnable {
    AfterLoginRunnable(GoogleServerCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.owner.fetchProfile();
    }

    final GoogleServerCallback parent;
}
