/*
 * A WebView that tells at most one listener about each of its scroll changes, passing on the new
 * and old horizontal and vertical offsets unchanged. Setting another callback replaces the earlier
 * one, and null turns the forwarding off.
 */
package com.dalrolia.sdk.utils;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll changes to one listener.
 */
public class ScrollWebView extends WebView {

    private OnScrollChangedListener onScrollChangedCallback;

    public ScrollWebView(Context context) {
        super(context);
    }

    public void setOnScrollChangedCallback(OnScrollChangedListener callback) {
        this.onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView's own handling runs before the listener hears of the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
