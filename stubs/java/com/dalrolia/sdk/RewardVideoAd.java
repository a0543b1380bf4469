// Stand-in for the reward video ad: there is no ad network here, so show() plays nothing and tells listener at once that the ad is over; pause/resume are only logged.
package com.dalrolia.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RewardVideoAd {
    public static FloatingView.FloatingActionListener listener;

    public void show() {
        Log.i("RewardVideoAd", "no ad available");
        final FloatingView.FloatingActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(l::onAction);
        }
    }

    public void pause() {
        Log.i("RewardVideoAd", "pause");
    }

    public void resume() {
        Log.i("RewardVideoAd", "resume");
    }
}
