package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.AppConfig;

/**
 * Runs on the UI thread once a profile has loaded. It replaces the login dialog with
 * AccountHeaderDialog, which keeps the same listener.
 */
class LoginSuccessRunnable implements Runnable {

    final LoginDialog.ProfileFetchTask task;

    LoginSuccessRunnable(LoginDialog.ProfileFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.dismiss();
        AppConfig.autoLogin = true;
        new AccountHeaderDialog(task.owner.context, task.owner.listener).show();
    }
}
