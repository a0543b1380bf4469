package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.ApiClient;

/**
 * Reports an app-open event, with all three arguments empty, using the task owner's context.
 */
class LogoutSyncTask implements Runnable {
    final LoginDialog2.ProfileFetchTask task;
    LogoutSyncTask(LoginDialog2.ProfileFetchTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        new ApiClient(this.task.owner.context).reportAppOpen("", "", "");
    }
}
