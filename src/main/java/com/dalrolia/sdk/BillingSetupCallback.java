/*
 * Handles the server's reply to a payment-initialisation request and either starts the Google Play
 * billing flow or reports a failure through the SDK's paymentCallback. Server code 1 starts
 * billing when a billing client and matching product details exist; otherwise it fails with -1002
 * or -1003. Any other code is passed through as the failure code, unparseable JSON gives -99 and a
 * request error gives -100. Every message is English or Vietnamese depending on
 * SdkRequestUtils.isEnglish().
 */
package com.dalrolia.sdk;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.dalrolia.sdk.net.ResponseCallback;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BillingSetupCallback implements ResponseCallback {
    final GosuSdk billing;

    BillingSetupCallback(GosuSdk sdk) {
        billing = sdk;
    }

    /**
     * No loading indicator is shown for this request.
     */
    @Override
    public void onRequestStart(int requestCode) {
        
    }

    @Override 
    public void onRequestSuccess(int requestCode, String response) {
        int code;

        try {
            // A non-JSON reply or a missing "code" key jumps to the -99 branch.
            code = new JSONObject(response).getInt("code");

            // The server accepted the transaction, so start the Google Play purchase flow
            if (code == 1) {
                // billing.paymentRequest must already be set when the reply arrives, because its
                // product id is looked up before the billingClient check.
                SkuDetails skuDetails = billing.findProductDetails(billing.paymentRequest.getProductId());
                if (billing.billingClient == null) {
                    String message = SdkRequestUtils.isEnglish() ? "IAP not setup." : "IAP trên thiết bị không khả dụng, vui lòng kiểm tài khoản Google.";
                    billing.paymentCallback.onFailure(-1002, message, "");
                } else if (skuDetails != null) {
                    BillingFlowParams.Builder upgradeParamsBuilder = BillingFlowParams.newBuilder();
                    upgradeParamsBuilder.setSkuDetails(skuDetails);
                    BillingFlowParams upgradeParams = upgradeParamsBuilder.build();
                    billing.billingClient.launchBillingFlow(billing.activity, upgradeParams);
                    // This is the only path that does not call paymentCallback here.
                    return;
                } else {
                    String message = SdkRequestUtils.isEnglish() ? "Can not load item." : "Không tìm thấy mã sản phẩm, vui lòng kiểm tra lại.";
                    billing.paymentCallback.onFailure(-1003, message, "");
                }
            } else {
                // For example, code 5 in English gives "5, Can not init in-app purchase, please
                // try again."
                String message = code + (SdkRequestUtils.isEnglish() ? 
                    ", Can not init in-app purchase, please try again." : 
                    ", không thể tiến hành khởi tạo giao dịch, vui lòng thử lại.");
                billing.paymentCallback.onFailure(code, message, "");
            }
        } catch (JSONException ex) {
            String message = SdkRequestUtils.isEnglish() ? 
                "-99, Can't connect to server, please try again." : 
                "-99, không thể kết nối đến hệ thống máy chủ, vui lòng thử lại sau.";
            billing.paymentCallback.onFailure(-99, message, "");
        }
    }

    @Override 
    public void onRequestError(int requestCode, String response) {
        String message = SdkRequestUtils.isEnglish() ? 
            "-100, Can't connect to server, please try again." : 
            "-100, không thể kết nối đến hệ thống máy chủ, vui lòng thử lại sau.";
        // -100 means the request itself failed, while -99 means a reply came back but could not be
        // parsed.
        billing.paymentCallback.onFailure(-100, message, "");
    }
}
