package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener5 implements DialogInterface.OnKeyListener {
	final LoginDialog2 owner;
	
	BackKeyListener5(LoginDialog2 dialog) {
		owner = dialog;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Swallow the back key release so the dialog stays open. Back key-down and every other
		// key fall through to the dialog's default handling.
		return (keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_UP);
	}

}
