package com.dalrolia.sdk;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final FloatingView floatingView;

    ActionClickListener(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onClick(View v) {
        // Closes the menu first, then shows the reward video and stops the floating view.
        floatingView.toggleMenu();
        GosuSdk.instance.showRewardVideo(floatingView.callback);
        floatingView.stopFloating();

    }
}
