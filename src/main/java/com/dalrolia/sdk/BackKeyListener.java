/*
 * Consumes the back key's release on a dialog, so pressing back does not cancel it, while all
 * other keys pass through unhandled.
 */
package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final LoginDialog dialog;

    BackKeyListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_UP returns true; the back key's ACTION_DOWN still returns false and goes to
        // the dialog's default handling.
        return (keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP);
    }
}
