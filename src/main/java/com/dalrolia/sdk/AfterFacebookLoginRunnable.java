/*
 * Posted to the UI thread once the server accepts a Facebook login, then calls the owning dialog's
 * fetchProfile.
 */
package com.dalrolia.sdk;

class AfterFacebookLoginRunnable implements Runnable {
    AfterFacebookLoginRunnable(FacebookServerCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.owner.fetchProfile();
    }

    final FacebookServerCallback parent;
}
