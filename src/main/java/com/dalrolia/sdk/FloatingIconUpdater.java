package com.dalrolia.sdk;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalrolia.sdk.utils.SdkRequestUtils;

/**
 * Swaps the floating icon. When dimmed, it shows a half-transparent icon for the docked edge;
 * otherwise it shows the default icon at full opacity.
 */
class FloatingIconUpdater implements Runnable {
    final boolean dimmed;
    final FloatingView floatingView;

    FloatingIconUpdater(FloatingView floatingView, boolean dimmed) {
        this.floatingView = floatingView;
        this.dimmed = dimmed;
    }

    @Override
    public void run() {
        ImageView view;
        Bitmap bitmap;
        if (this.dimmed) {
            // Example: with screenWidth 1080 the midpoint is 540, so x of 541 or more picks the
            // right icon and 540 or less picks the left.
            this.floatingView.iconView.setAlpha(0.5f);
            // Pick the icon facing the screen edge the view is docked to
            if (FloatingView.layoutParams.x > this.floatingView.screenWidth / 2) {
                view = this.floatingView.iconView;
                bitmap = this.floatingView.rightIconBitmap;
            } else {
                view = this.floatingView.iconView;
                bitmap = this.floatingView.leftIconBitmap;
            }
        } else {
            this.floatingView.iconView.setAlpha(1.0f);
            view = this.floatingView.iconView;
            bitmap = this.floatingView.iconBitmap;
        }
        view.setImageDrawable(SdkRequestUtils.bitmapToDrawable(this.floatingView.getApplicationContext(), bitmap));
    }
}
