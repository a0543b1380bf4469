package com.dalrolia.sdk;

import android.view.View;

/**
 * Forwards every click to the owning FloatingMenuDialog's close().
 */
class CloseClickListener implements View.OnClickListener {
    final FloatingMenuDialog parent;

    CloseClickListener(FloatingMenuDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.close();
    }
}
