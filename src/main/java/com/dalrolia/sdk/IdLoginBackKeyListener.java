/*
 * Consumes the hardware back key for IdLoginDialog, whose constructor installs this listener on
 * itself.
 */
package com.dalrolia.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IdLoginBackKeyListener implements DialogInterface.OnKeyListener {
	/**
	 * Stored at construction but not read by onKey, whose result depends only on the key code and
	 * action.
	 */
	final IdLoginDialog owner;
	
	IdLoginBackKeyListener(IdLoginDialog dialog) {
		owner = dialog;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Swallow the back key release so the dialog stays open. Back key-down and every other
		// key fall through to the dialog's default handling.
		return (keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_UP);
	}

}
