// Stand-in for Facebook's CallbackManager under its obfuscated name (l): does nothing, since CallbackManager alone delivers a login (else it would fire twice).
package com.facebook;

import android.content.Intent;

public class l {
    private l() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static class a_2 {
        public static l a() {
            return new l();
        }
    }
}
