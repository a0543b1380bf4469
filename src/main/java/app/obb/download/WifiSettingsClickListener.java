package app.obb.download;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

// "开启"监听器 用于打开WiFi设置。
class WifiSettingsClickListener implements View.OnClickListener {

    final ObbDownloadActivity owner;

    // "开启”按钮的事件处理。
    WifiSettingsClickListener(ObbDownloadActivity obb) {
        owner = obb;
    }

    /**
     * Started from the activity's own context, so no new-task flag is needed.
     */
    public void onClick(View view) {

        // 显示无线和网络设置。
        owner.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

}
