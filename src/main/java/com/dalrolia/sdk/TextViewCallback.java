/*
 * Receives an ApiClient result and shows the returned string in the TextView it was built with.
 * onFailure does nothing, so the view keeps its current text.
 */
package com.dalrolia.sdk;

import android.widget.TextView;

import com.dalrolia.sdk.utils.ApiClient;

class TextViewCallback implements ApiClient.ResultListener {

    final AccountDialog owner;
    final TextView view;

    TextViewCallback(AccountDialog owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onSuccess(String result) {
        view.setText(result);
    }

    @Override
    public void onFailure() {}
}
