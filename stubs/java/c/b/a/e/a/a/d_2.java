// A stand-in for the APK-expansion downloader library (client side: starting the download
// service). Its service's licence check always refuses, so it never downloads anything.
package c.b.a.e.a.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class d_2 {

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    /**
     * Starts the download service when the app's main expansion file
     * (Android/obb/<package>/main.<versionCode>.<package>.obb on external storage) is absent, and
     * says whether it did. intent is the screen the real library's notification opens; this
     * stand-in shows no notification.
     */
    public static int a(Context ctx, Intent intent, Class<?> service) throws PackageManager.NameNotFoundException {
        String packageName = ctx.getPackageName();
        int versionCode = ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        File main = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/" + packageName + "/main." + versionCode + "." + packageName + ".obb");
        // Only the main file's existence is checked and 1 is never returned, unlike the library,
        // which also checks file sizes and can ask for a licence check first.
        if (main.exists()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        ctx.startService(new Intent(ctx, service));
        return DOWNLOAD_REQUIRED;
    }
}
