/*
 * Key listener given to ForgotPasswordDialog. Its result depends only on keyCode and action, so
 * any dialog it is attached to treats back the same way.
 */
package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ForgotPasswordBackKeyListener implements DialogInterface.OnKeyListener {
    final ForgotPasswordDialog dialog;

    ForgotPasswordBackKeyListener(ForgotPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes only the back key's ACTION_UP, which is when Dialog acts on back, so back does
        // not close the dialog.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
}
