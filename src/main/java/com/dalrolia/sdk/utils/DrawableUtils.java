package com.dalrolia.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    // A background that shows pressedOrSelected while pressed or selected, normal otherwise.
    public static StateListDrawable createSelector(Drawable normal, Drawable pressedOrSelected) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressedOrSelected);
        selector.addState(new int[]{android.R.attr.state_selected}, pressedOrSelected);
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
