package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.AppConfig;

class DismissAndShowRunnable implements Runnable {
    final IdLoginDialog.ProfileFetchTask task;

    DismissAndShowRunnable(IdLoginDialog.ProfileFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Dismisses the login dialog and sets autoLogin before building AccountHeaderDialog with the
        // same context and login listener.
        this.task.owner.dismiss();
        AppConfig.autoLogin = true;

        new AccountHeaderDialog(
                this.task.owner.context, this.task.owner.loginListener).show();
    }
}
