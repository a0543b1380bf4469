/*
 * Installed on BindAccountDialog as its key listener. Whether back is blocked depends only on
 * keyCode and action, never on the stored dialog reference.
 */
package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the bind dialog open until its own flow dismisses it.
 */
class BindAccountBackKeyListener implements DialogInterface.OnKeyListener {
    private final BindAccountDialog dialog;

    BindAccountBackKeyListener(BindAccountDialog dialog) {
        this.dialog = dialog;
    }

    // Swallows the back key release so the dialog cannot be closed with it
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes only the back release; other keys and the back press pass
        // through.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
}
