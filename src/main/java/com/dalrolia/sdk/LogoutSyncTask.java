package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.ApiClient;

/**
 * Reports an app-open event, with all three arguments empty, using the session owner's context.
 */
class LogoutSyncTask implements Runnable {
    final LoginDialog2.ProfileFetchTask session;
    LogoutSyncTask(LoginDialog2.ProfileFetchTask session) {
        this.session = session;
    }
    @Override
    public void run() {
        ApiClient client = new ApiClient(this.session.owner.context);
        client.reportAppOpen("", "", "");
    }
}
