/*
 * Drags a floating view around the screen and treats a release without movement as a tap that
 * opens its dialog. A press stores the window's starting x and y and the raw touch point on the
 * shared FloatingView. Moves shift the shared static layoutParams by how far the finger travelled
 * and push them to the window manager. The press must come first, since moves and the release read
 * what it stored.
 */
package com.dalrolia.sdk;

import android.view.MotionEvent;
import android.view.View;

class FloatingViewTouchListener implements View.OnTouchListener {
    final FloatingView floatingView;

    FloatingViewTouchListener(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.floatingView.initialX = FloatingView.layoutParams.x;
                this.floatingView.initialY = FloatingView.layoutParams.y;
                this.floatingView.touchStartX = event.getRawX();
                this.floatingView.touchStartY = event.getRawY();
                this.floatingView.scheduleHide(false, 0);
                return true;
            case MotionEvent.ACTION_UP:
                if (FloatingView.layoutParams.x == this.floatingView.initialX && FloatingView.layoutParams.y == this.floatingView.initialY) {
                    this.floatingView.showDialog();
                }
                this.floatingView.dragView(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.floatingView.menuLayout.getVisibility() != View.VISIBLE) {
                    // The offset is measured from the press, so a finger moved from raw x 400 to
                    // 460 with initialX 100 puts the window at x 160.
                    FloatingView.layoutParams.x = this.floatingView.initialX + ((int) (event.getRawX() - this.floatingView.touchStartX));
                    FloatingView.layoutParams.y = this.floatingView.initialY + ((int) (event.getRawY() - this.floatingView.touchStartY));
                    this.floatingView.windowManager.updateViewLayout(this.floatingView.rootLayout, FloatingView.layoutParams);
                    return true;
                }
                return true;
            default:
                return false;
        }
    }
}
