package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyBackListener implements DialogInterface.OnKeyListener {
    final PasswordResetDialog parent;

    KeyBackListener(PasswordResetDialog parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int arg1, KeyEvent arg2) {
        // Consumes back-key releases so back never closes the dialog. Other events pass on.
        return arg1 == 4 && arg2.getAction() == 1;
    }
}
