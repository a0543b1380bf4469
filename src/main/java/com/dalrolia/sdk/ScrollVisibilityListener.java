/*
 * Hides the parent's webBottomBar while its web view scrolls down and shows it again otherwise.
 */
package com.dalrolia.sdk;

import android.view.View;

import com.dalrolia.sdk.utils.ScrollWebView;

class ScrollVisibilityListener implements ScrollWebView.OnScrollChangedListener {
    final FloatingMenuDialog parent;

    ScrollVisibilityListener(FloatingMenuDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A larger vertical offset means scrolling down. A horizontal-only scroll leaves t equal
        // to oldt and shows the bar.
        if (t > oldt) {
            this.parent.webBottomBar.setVisibility(View.GONE);
        } else {
            this.parent.webBottomBar.setVisibility(View.VISIBLE);
        }
    }
}
