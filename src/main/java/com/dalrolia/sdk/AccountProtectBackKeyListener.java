/*
 * Key listener for AccountProtectDialog that keeps the back key from dismissing it; the owner
 * reference is stored, but onKey decides from the key event alone.
 */
package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key's ACTION_UP by returning true. Every other key event, including back
 * ACTION_DOWN, returns false.
 */
class AccountProtectBackKeyListener implements DialogInterface.OnKeyListener {

    final AccountProtectDialog owner;

    AccountProtectBackKeyListener(AccountProtectDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
}
