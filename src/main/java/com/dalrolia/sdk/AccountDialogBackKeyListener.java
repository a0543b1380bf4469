/*
 * Key listener for AccountDialog whose result depends only on keyCode and action, so the back
 * release never reaches the dialog's own back handling.
 */
package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returns true only for the back key's ACTION_UP, consuming it; all other key events pass through
 * unhandled.
 */
class AccountDialogBackKeyListener implements DialogInterface.OnKeyListener {

    final AccountDialog owner;

    AccountDialogBackKeyListener(AccountDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
}
