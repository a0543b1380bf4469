package com.dalrolia.sdk;

/**
 * Both callbacks are empty, so the logout outcome is ignored.
 */
class LogoutListenerAdapter implements LoginDialog2.LogoutListener {
    final LoginDialog2.ProfileFetchTask task;

    LogoutListenerAdapter(LoginDialog2.ProfileFetchTask task) {
        this.task = task;
    }

    @Override
    public void onLogoutSuccessful() {
    }

    @Override
    public void onLogoutFailed() {
    }
}
