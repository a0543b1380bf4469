/*
 * Helpers for building views in code: dp-to-pixel conversion, a pressed/selected background, and
 * bitmap decoding from streams and assets that always closes what it opens.
 */
package com.dalrolia.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DrawableUtils {

    public static float dpToPx(float dp, Context context) {
        // For example, 10 dp at density 2.0 gives 20.0 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    // A background that shows pressedOrSelected while pressed or selected, normal otherwise.
    public static StateListDrawable createSelector(Drawable normal, Drawable pressedOrSelected) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable takes the first matching state, so the empty default must stay last or
        // it would hide the other two.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressedOrSelected);
        selector.addState(new int[]{android.R.attr.state_selected}, pressedOrSelected);
        selector.addState(new int[]{}, normal);
        return selector;
    }

    // Decodes an icon and closes its stream; null for a null stream, as BitmapFactory gives.
    public static Bitmap decodeStream(InputStream in) {
        if (in == null) return null;
        try {
            // Also null when the data is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } finally {
            // A close failure is ignored, so it cannot replace the decoded bitmap or a decode
            // exception.
            try { in.close(); } catch (IOException ignored) {}
        }
    }

    // Decodes an icon from the app assets; null when the asset is absent, so the caller's next
    // source (the drawable resource) is tried. Other read errors still reach the caller.
    public static Bitmap decodeAsset(Context context, String name) throws IOException {
        InputStream in;
        try {
            in = context.getAssets().open(name);
        } catch (FileNotFoundException e) {
            return null;
        }
        return decodeStream(in);
    }
}
