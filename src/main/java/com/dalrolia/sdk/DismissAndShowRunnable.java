package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.AppConfig;

class DismissAndShowRunnable implements Runnable {
    final LoginDialog2.ProfileFetchTask listener;

    DismissAndShowRunnable(LoginDialog2.ProfileFetchTask listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Dismisses the login dialog and sets autoLogin before building AccountDialog2 with the
        // same context and login listener.
        this.listener.owner.dismiss();
        AppConfig.autoLogin = true;

        AccountDialog2 accountDialog = new AccountDialog2(
                this.listener.owner.context, this.listener.owner.loginListener);
        accountDialog.show();
    }
}
