package com.dalrolia.sdk;

/**
 * Lets the owner's context fetch the profile from a posted task.
 */
class AccountRefreshRunnableB implements Runnable {
    final AccessTokenCallback owner;
    AccountRefreshRunnableB(AccessTokenCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        this.owner.context.fetchProfile();
    }
}
