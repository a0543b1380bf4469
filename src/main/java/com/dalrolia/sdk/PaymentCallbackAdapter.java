/*
 * Forwards payment outcomes to a GosuSdk.PaymentListener and then resets shared state. Both paths
 * clear the static GosuSdk.paymentInProgress flag and hide loading on the given context. onFailure
 * reorders its arguments to message, errorCode, data for onPaymentFailed.
 */
package com.dalrolia.sdk;

import android.content.Context;

import com.dalrolia.sdk.payment.PaymentCallbacks;

class PaymentCallbackAdapter implements PaymentCallbacks.ErrorListener {
    final GosuSdk owner;
    final GosuSdk.PaymentListener callback;
    final Context context;
    PaymentCallbackAdapter(GosuSdk owner, GosuSdk.PaymentListener callback, Context context) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
    }
    @Override
    public void onSuccess(String result) {
        this.callback.onPaymentSuccessful(result);
        GosuSdk.paymentInProgress = false;
        this.owner.showLoading(this.context, false);
    }
    @Override
    public void onFailure(int errorCode, String message, String data) {
        this.callback.onPaymentFailed(message, errorCode, data);
        GosuSdk.paymentInProgress = false;
        this.owner.showLoading(this.context, false);
    }
}
