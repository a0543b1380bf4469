/*
 * Adapter that lets a LoginDialog's registerForMobile call run wherever a Runnable is expected,
 * bound to one dialog.
 */
package com.dalrolia.sdk;

/**
 * Runnable whose only work is calling registerForMobile on the owning dialog.
 */
class GuestLoginRunnable implements Runnable {
    GuestLoginRunnable(LoginDialog parent) {
        this.owner = parent;
    }

    @Override
    public void run() {
        this.owner.registerForMobile();
    }

    final LoginDialog owner;
}
