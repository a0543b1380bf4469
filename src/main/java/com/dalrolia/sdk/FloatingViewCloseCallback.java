package com.dalrolia.sdk;

/**
 * Despite its name, this action only asks GosuSdk to request overlay permission.
 */
class FloatingViewCloseCallback implements FloatingView.FloatingActionListener {
    final FloatingView floatingView;

    FloatingViewCloseCallback(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onAction() {

        GosuSdk.instance.requestOverlayPermission();

    }
}
