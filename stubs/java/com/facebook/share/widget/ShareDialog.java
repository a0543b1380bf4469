// Stand-in for Facebook's ShareDialog: only constructed, never used.
package com.facebook.share.widget;

import android.app.Activity;

public class ShareDialog {
    public ShareDialog(Activity activity) {
    }
}
