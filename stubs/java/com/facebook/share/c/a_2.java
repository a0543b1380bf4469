// Stand-in for Facebook's ShareDialog (obfuscated com.facebook.share.c.a): only constructed, never used.
package com.facebook.share.c;

import android.app.Activity;

public class a_2 {
    public a_2(Activity activity) {
    }
}
