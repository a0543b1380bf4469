/*
 * Wraps a call to checkStatus on the given AccountHeaderDialog in a Runnable, so the call can run
 * later.
 */
package com.dalrolia.sdk;

class DelayedRefreshTask implements Runnable {
    final AccountHeaderDialog accountHeaderDialog;

    DelayedRefreshTask(AccountHeaderDialog accountHeaderDialog) {
        this.accountHeaderDialog = accountHeaderDialog;
    }

    @Override
    public void run() {
        this.accountHeaderDialog.checkStatus();
    }
}
