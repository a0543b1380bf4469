package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginBackKeyListener implements DialogInterface.OnKeyListener {
    final AccountDialog2 accountDialog2;

    LoginBackKeyListener(AccountDialog2 accountDialog2) {
        this.accountDialog2 = accountDialog2;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes only the back key's ACTION_UP, which is when Dialog acts on back, so back does
        // not close the dialog.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }
}
