/*
 * Lets a FloatingView start the overlay permission request. GosuSdk.instance must already be set
 * when onAction fires.
 */
package com.dalrolia.sdk;

/**
 * Asks GosuSdk to request overlay permission.
 */
class OverlayPermissionAction implements FloatingView.FloatingActionListener {
    final FloatingView floatingView;

    OverlayPermissionAction(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onAction() {

        GosuSdk.instance.requestOverlayPermission();

    }
}
