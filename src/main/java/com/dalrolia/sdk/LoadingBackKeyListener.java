/*
 * Keeps the back key from closing a dialog. As the dialog's key listener, it consumes the back
 * release and lets every other key event through unchanged.
 */
package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingBackKeyListener implements DialogInterface.OnKeyListener {
    final GosuSdk controller;

    LoadingBackKeyListener(GosuSdk controller) {
        this.controller = controller;
    }

    /**
     * Only the release is consumed; the key-down returns false and passes through to default
     * handling.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Consume the back key release so the dialog is not dismissed
        return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP;
    }
}
