/*
 * Login listener tied to a FloatingView whose success and failure callbacks are both empty, so it
 * takes no action on any login outcome.
 */
package com.dalrolia.sdk;

class FloatingViewLoginListener implements IdLoginDialog.LoginListener {
    private final FloatingView floatingView;

    FloatingViewLoginListener(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onLoginSuccessful(String id, String email, String password) {

    }

    @Override
    public void onLoginFailed() {

    }
}
