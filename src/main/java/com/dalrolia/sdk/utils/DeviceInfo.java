/*
 * Static lookups of the device model, the OS release string and the Wi-Fi MAC address.
 */
package com.dalrolia.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

public class DeviceInfo {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    // The Wi-Fi MAC address as the system reports it, or "" when it can't be read.
    public static String getMacAddress(Context context) {
        try {
            // The system service is taken from the application context rather than a passed
            // Activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
