/*
 * Login listener holding a FloatingButtonListener whose success and failure callbacks are both
 * empty, so login outcomes reported to it cause no action.
 */
package com.dalrolia.sdk;

class DialogLoginListener implements IdLoginDialog.LoginListener {
    private final FloatingButtonListener owner;

    DialogLoginListener(FloatingButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginSuccessful(String id, String email, String password) {}

    @Override
    public void onLoginFailed() {}
}
