/*
 * Lays out a FloatingView's icon and menu panel based on whether the menu is expanded. When it is
 * expanded, it shows the menu and pins the icon to the right or left edge of its parent, depending
 * on which half of the screen the shared FloatingView.layoutParams x falls in. It then places the
 * panel beside the icon with a 5 dp negative margin so the two overlap slightly. When the menu is
 * collapsed, it hides the menu and calls scheduleHide. Both paths end by applying panelParams to
 * the menu.
 */
package com.dalrolia.sdk;

import android.view.View;
import android.widget.RelativeLayout;

import com.dalrolia.sdk.utils.SdkRequestUtils;

class FloatingViewLayoutTask implements Runnable {
    private final FloatingView floatingView;
    private final RelativeLayout.LayoutParams buttonParams;
    private final RelativeLayout.LayoutParams panelParams;

    FloatingViewLayoutTask(FloatingView floatingView,
                                          RelativeLayout.LayoutParams buttonParams,
                                          RelativeLayout.LayoutParams panelParams) {
        this.floatingView = floatingView;
        this.buttonParams = buttonParams;
        this.panelParams = panelParams;
    }

    @Override
    public void run() {
        if (floatingView.menuExpanded) {
            floatingView.menuLayout.setVisibility(View.VISIBLE);

            // Open the menu on the side away from the screen edge the button sits on
            if (FloatingView.layoutParams.x >= floatingView.screenWidth / 2) {
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    floatingView.iconView.setLayoutParams(buttonParams);
                    panelParams.addRule(RelativeLayout.LEFT_OF, floatingView.iconView.getId());
                    // The negative right margin pulls the panel 5 dp over the icon it sits to the
                    // left of.
                    panelParams.setMargins(0, 0, -SdkRequestUtils.dipToPx(floatingView.getApplicationContext(), 5.0F), 0);
            } else {
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    floatingView.iconView.setLayoutParams(buttonParams);
                    panelParams.addRule(RelativeLayout.RIGHT_OF, floatingView.iconView.getId());
                    // This mirrors the right-side branch, using a negative left margin.
                    panelParams.setMargins(-SdkRequestUtils.dipToPx(floatingView.getApplicationContext(), 5.0F), 0, 0, 0);
            }
        } else {
            floatingView.menuLayout.setVisibility(View.GONE);
            floatingView.scheduleHide(true, 3000);
            floatingView.iconView.setLayoutParams(buttonParams);
        }
        // panelParams is applied in both branches, carrying any rules added above.
        floatingView.menuLayout.setLayoutParams(panelParams);
    }
}
