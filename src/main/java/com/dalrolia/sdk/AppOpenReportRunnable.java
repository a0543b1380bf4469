/*
 * Runnable around an IdLoginDialog.ProfileFetchTask. Each run builds a new ApiClient from
 * task.owner.context, reading that context when it runs.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.ApiClient;

/**
 * Reports an app-open event, with all three arguments empty, using the task owner's context.
 */
class AppOpenReportRunnable implements Runnable {
    final IdLoginDialog.ProfileFetchTask task;
    AppOpenReportRunnable(IdLoginDialog.ProfileFetchTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        new ApiClient(this.task.owner.context).reportAppOpen("", "", "");
    }
}
