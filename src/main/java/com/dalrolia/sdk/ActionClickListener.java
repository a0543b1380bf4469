package com.dalrolia.sdk;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final FloatingView floatingView;

    ActionClickListener(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onClick(View v) {
        // Closes the menu first, then logs out and stops the floating view.
        floatingView.toggleMenu();
        GosuSdk.instance.logout(floatingView.callback);
        floatingView.stopFloating();

    }
}
