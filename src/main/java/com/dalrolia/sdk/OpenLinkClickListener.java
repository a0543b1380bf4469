package com.dalrolia.sdk;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.dalrolia.sdk.utils.AppConfig;

/**
 * Closes the menu, then opens AppConfig.fanpageUrl as a URI. A null or empty tag only closes the
 * menu, and a launch failure is logged.
 */
class OpenLinkClickListener implements View.OnClickListener {
    final FloatingView floatingView;

    OpenLinkClickListener(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onClick(View v) {
        floatingView.toggleMenu();
        try {
            if (AppConfig.fanpageUrl != null && AppConfig.fanpageUrl.length() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.fanpageUrl));
                // Required because the activity is started from the application context, not from
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                floatingView.getApplicationContext().startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("Oop", "Something wrong!");
            e.printStackTrace();
        }
    }
}
