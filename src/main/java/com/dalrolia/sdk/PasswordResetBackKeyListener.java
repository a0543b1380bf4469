/*
 * Back-key guard for a PasswordResetDialog. The answer depends only on the key code and action,
 * with the same test as the other dialog key listeners.
 */
package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PasswordResetBackKeyListener implements DialogInterface.OnKeyListener {
    final PasswordResetDialog parent;

    PasswordResetBackKeyListener(PasswordResetDialog parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes back-key releases so back never closes the dialog. Other events pass on.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
}
