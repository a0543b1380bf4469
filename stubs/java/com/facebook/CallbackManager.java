/*
 * Stand-in for Facebook's CallbackManager: where a Facebook login result is delivered, to the
 * callback that LoginButton registered on it (one without a callback does nothing).
 * onActivityResult reads the result Intent of the login screen LoginButton started
 * (request code LoginButton.REQUEST_CODE); the run or test supplies it:
 *   RESULT_OK with extras "token" (access token), "id", "name", "email" (the user)
 *       -> the current AccessToken is that token and its user, then onSuccess;
 *   an "error" extra (the message), whatever the result code -> onError(new FacebookException(message));
 *   any other result (e.g. RESULT_CANCELED, or no Intent) -> onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    CallbackManager() {
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are dropped. Facebook's onActivityResult returns a
        // boolean saying whether it handled the result; this one returns nothing.
        if (requestCode != LoginButton.REQUEST_CODE || loginCallback == null) {
            return;
        }
        if (data != null && data.hasExtra("error")) {
            loginCallback.onError(new FacebookException(data.getStringExtra("error")));
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            JSONObject user = null;
            if (data.hasExtra("id")) {
                user = new JSONObject();
                try {
                    for (String key : new String[] {"id", "name", "email"}) {
                        if (data.hasExtra(key)) {
                            user.put(key, data.getStringExtra(key));
                        }
                    }
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
            }
            AccessToken token = new AccessToken(data.getStringExtra("token"), user);
            AccessToken.setCurrentAccessToken(token);
            loginCallback.onSuccess(new LoginResult(token));
        } else {
            loginCallback.onCancel();
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
