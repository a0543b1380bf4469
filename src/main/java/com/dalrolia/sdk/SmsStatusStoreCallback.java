/*
 * Stores an account's SMS state from an ApiClient answer, copying the JSON body's SmsStatus and
 * PhoneNumber into AppConfig. A failed request leaves AppConfig unchanged, and so does an
 * unparseable body.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.utils.ApiClient;
import com.dalrolia.sdk.utils.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class SmsStatusStoreCallback implements ApiClient.ResultListener {

    final FloatingView floatingView;

    SmsStatusStoreCallback(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void onSuccess(String body) {

        try {
            // For a body of {"SmsStatus":"1","PhoneNumber":"x"}, smsStatus becomes 1 and
            // phoneNumber becomes "x".
            JSONObject jsonObject = new JSONObject(body);
            // A non-numeric SmsStatus throws NumberFormatException, which is not caught. If
            // PhoneNumber is missing, smsStatus has already been updated.
            AppConfig.smsStatus = Integer.parseInt(jsonObject.getString("SmsStatus"));
            AppConfig.phoneNumber = jsonObject.getString("PhoneNumber");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure() {

    }
}
