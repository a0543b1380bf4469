package com.dalrolia.sdk;

/**
 * Wraps checkStatus as a Runnable so it can be posted to run later.
 */
class DelayedRefreshTask implements Runnable {
    final AccountDialog2 accountDialog2;

    DelayedRefreshTask(AccountDialog2 accountDialog2) {
        this.accountDialog2 = accountDialog2;
    }

    @Override
    public void run() {
        this.accountDialog2.checkStatus();
    }
}
