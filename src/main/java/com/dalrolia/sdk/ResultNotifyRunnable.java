/*
 * Posted by ProfileFetchTask after any non-empty profile response. It builds an ApiClient on the
 * owning dialog's context and calls reportAppOpen.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.ApiClient;

class ResultNotifyRunnable implements Runnable {

    final LoginDialog.ProfileFetchTask task;

    ResultNotifyRunnable(LoginDialog.ProfileFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new ApiClient(task.owner.context).reportAppOpen("", "", "");
    }
}
