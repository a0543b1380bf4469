/*
 * Installed by AccountHeaderDialog's constructor so the full-screen header cannot be dismissed
 * with back; every other key falls through to the dialog's normal handling.
 */
package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AccountHeaderBackKeyListener implements DialogInterface.OnKeyListener {
    final AccountHeaderDialog accountHeaderDialog;

    AccountHeaderBackKeyListener(AccountHeaderDialog accountHeaderDialog) {
        this.accountHeaderDialog = accountHeaderDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes only the back key's ACTION_UP, which is when Dialog acts on back, so back does
        // not close the dialog.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
}
