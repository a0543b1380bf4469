package com.dalrolia.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the floating button and opens its dialog on a tap. The position lives in the static
 * FloatingView.layoutParams, shared by every instance.
 */
class FloatingViewTouchListener implements View.OnTouchListener {
    final FloatingView view;

    FloatingViewTouchListener(FloatingView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN records where the window and the finger started. Raw screen coordinates
            // are used because the view moves with the finger.
            case 0:
                this.view.initialX = FloatingView.layoutParams.x;
                this.view.initialY = FloatingView.layoutParams.y;
                this.view.touchStartX = event.getRawX();
                this.view.touchStartY = event.getRawY();
                this.view.scheduleHide(false, 0);
                return true;
            case 1:
                // ACTION_UP with the window still at its DOWN position counts as a tap. dragView
                // runs either way.
                if (FloatingView.layoutParams.x == this.view.initialX && FloatingView.layoutParams.y == this.view.initialY) {
                    this.view.showDialog();
                }
                this.view.dragView(event);
                return true;
            case 2:
                // ACTION_MOVE moves the window only while the menu is not VISIBLE. Offsets are
                // measured from DOWN, so they never accumulate.
                if (this.view.menuLayout.getVisibility() != 0) {
                    FloatingView.layoutParams.x = this.view.initialX + ((int) (event.getRawX() - this.view.touchStartX));
                    FloatingView.layoutParams.y = this.view.initialY + ((int) (event.getRawY() - this.view.touchStartY));
                    this.view.windowManager.updateViewLayout(this.view.rootLayout, FloatingView.layoutParams);
                    return true;
                }
                return true;
            // Other actions, such as cancel, are not consumed.
            default:
                return false;
        }
    }
}
