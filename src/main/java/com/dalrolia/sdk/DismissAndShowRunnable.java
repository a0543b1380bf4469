package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.AppConfig;

class DismissAndShowRunnable implements Runnable {
    final LoginDialog2.ProfileFetchTask task;

    DismissAndShowRunnable(LoginDialog2.ProfileFetchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Dismisses the login dialog and sets autoLogin before building AccountDialog2 with the
        // same context and login listener.
        this.task.owner.dismiss();
        AppConfig.autoLogin = true;

        new AccountDialog2(
                this.task.owner.context, this.task.owner.loginListener).show();
    }
}
