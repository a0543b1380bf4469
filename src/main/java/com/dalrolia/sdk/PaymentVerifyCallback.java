/*
 * Handles the server's answer to a Google Play purchase verification and reports the result
 * through the controller's paymentCallback. A numeric code of 1 reports success and then logs the
 * purchase. Any other code reports failure with that code. Unparseable JSON reports -99, and a
 * request error reports -100. The start of the request is ignored. Each message starts with its
 * code, in English or Vietnamese.
 */
package com.dalrolia.sdk;

import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentVerifyCallback implements ResponseCallback {
    final GosuSdk controller;

    PaymentVerifyCallback(GosuSdk controller) {
        this.controller = controller;
    }

    @Override
    public void onRequestStart(int i) {
    }

    @Override
    public void onRequestSuccess(int i, String s) {
        try {
            JSONObject json = new JSONObject(s);
            // A missing or non-numeric "code" throws here and is reported as -99 by the catch.
            int code = json.getInt("code");
            // Only code 1 counts as verified. The purchase is logged after onSuccess, using
            // the stored paymentRequest.
            if (code == 1) {
                String message;
                if (SdkRequestUtils.isEnglish()) {
                    message = "Congratulation, You have paid success on Google Play.";
                } else {
                    message = "Chúc mừng, bạn đã thanh toán thành công trên Google Play.";
                }
                controller.paymentCallback.onSuccess(message);
                // The controller's activity and paymentRequest must already be set when this reply
                // arrives, since the logged product id, currency and price come from them.
                controller.logPurchase(controller.activity, controller.paymentRequest.getProductId(), controller.paymentRequest.getCurrency(), controller.paymentRequest.getPrice());
            } else {
                String message;
                if (SdkRequestUtils.isEnglish()) {
                    message = code + ", Can not verify on Google Payment, please try again.";
                } else {
                    message = code + ", không thể kiểm tra hoá đơn trên cổng thanh toán của Google, vui lòng thử lại.";
                }
                // The server code is passed both as the error code and in the message, so a code
                // of 3 gives "3, Can not verify…"; the third argument is always an empty string.
                controller.paymentCallback.onFailure(code, message, "");
            }
        } catch (JSONException e) {
            String message;
            if (SdkRequestUtils.isEnglish()) {
                message = "-99, Can't connect to server, please try again.";
            } else {
                message = "-99, không thể kết nối đến hệ thống máy chủ, vui lòng thử lại sau.";
            }
            // -99 is used for any JSON parse failure, including a reply that is not JSON at all.
            controller.paymentCallback.onFailure(-99, message, "");
        }
    }

    @Override
    public void onRequestError(int i, String s) {
        String message;
        if (SdkRequestUtils.isEnglish()) {
            message = "-100, Can't connect to server, please try again.";
        } else {
            message = "-100, không thể kết nối đến hệ thống máy chủ, vui lòng thử lại sau.";
        }
        // -100 marks a failed request, as opposed to -99 for a reply that could not be parsed.
        controller.paymentCallback.onFailure(-100, message, "");
    }
}
