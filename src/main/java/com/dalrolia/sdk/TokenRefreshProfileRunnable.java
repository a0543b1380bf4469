/*
 * Defers owner.dialog.fetchProfile to whatever runs this task. The dialog is read at run time, not
 * at construction.
 */
package com.dalrolia.sdk;

/**
 * Lets the owner's context fetch the profile from a posted task.
 */
class TokenRefreshProfileRunnable implements Runnable {
    final AccessTokenCallback owner;
    TokenRefreshProfileRunnable(AccessTokenCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        this.owner.dialog.fetchProfile();
    }
}
