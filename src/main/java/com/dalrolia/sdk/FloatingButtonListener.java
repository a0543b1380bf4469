package com.dalrolia.sdk;

import android.app.Dialog;
import android.view.View;

import com.dalrolia.sdk.utils.AppConfig;

class FloatingButtonListener implements View.OnClickListener {

	final FloatingView floatingView;

	FloatingButtonListener(FloatingView floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public void onClick(View view) {
		// Each tap creates a new AccountDialog on the application context. closeListener is set
		// before show(), and floating stops after it.
		floatingView.toggleMenu();
		Dialog accountDialog = new AccountDialog(AppConfig.appContext, new DialogLoginListener(this));
		AccountDialog.closeListener = floatingView.callback;
		accountDialog.show();
		floatingView.stopFloating();
	}

}
