// Stand-in for Facebook's LoginButton: performClick() starts the login screen for result on the hosting Activity; the result reaches the CallbackManager given to registerCallback (see CallbackManager for the result Intent).
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends View {
    /** Facebook's own login request code. */
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private List<String> permissions = new ArrayList<>();
    private String authType;

    public LoginButton(Context context) {
        super(context);
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    @Override
    public boolean performClick() {
        // getContext() must be the Activity itself, which Facebook's button would unwrap from a
        // wrapper, and some Activity must answer ACTION_LOGIN, else startActivityForResult throws.
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        intent.putExtra("auth_type", authType);
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE);
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }
}
