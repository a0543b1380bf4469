/*
 * Key listener for a PhoneInputDialog. It returns true only for a back release, so the release is
 * swallowed and never reaches the dialog's own back handling.
 */
package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps PhoneInputDialog open on back.
 */
class PhoneInputBackKeyListener implements DialogInterface.OnKeyListener {
    final PhoneInputDialog owner;

    PhoneInputBackKeyListener(PhoneInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release is consumed. The press returns false and passes on.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
}
