/*
 * Turns the outcome passed to a into either handling of each purchase or one failure report. When
 * result.b() is 0 and the list is non-null, each purchase goes to owner.handlePurchase. Otherwise
 * the value of result.b() picks a message and a code for owner.paymentCallback.onFailure, with
 * empty data. The message is English when SdkRequestUtils.isEnglish holds and the other-language
 * text when it does not. A value with no branch of its own, and also 0 with a null list, reaches
 * the last branch and is reported as -6.
 */
package com.dalrolia.sdk;

import com.android.billingclient.api.C;
import com.android.billingclient.api.H;
import com.android.billingclient.api.L;
import com.dalrolia.sdk.utils.SdkRequestUtils;

import java.util.Iterator;
import java.util.List;

class BillingPurchasesResponseListener implements L {
    final GosuSdk owner;
    BillingPurchasesResponseListener(GosuSdk owner) {
        this.owner = owner;
    }
    @Override
    public void a(C result, List<H> purchases) {
        // Both conditions are needed: a 0 with a null list matches none of the later values and
        // ends in the -6 branch.
        if (result.b() == 0 && purchases != null) {
            Iterator iterator = purchases.iterator();
            while(iterator.hasNext()) {
                // Purchases are handed over in list order. An empty list returns here without
                // reporting anything to paymentCallback.
                this.owner.handlePurchase((H)iterator.next());
            }
            return;
        }
        if (result.b() == 1) {
            String message = SdkRequestUtils.isEnglish() ? "You have cancelled the transaction." : "Bạn đã huỷ giao dịch.";
            // paymentCallback may be null, and then the failure is dropped without notice; every
            // branch below repeats this check. The code passed on is the value just tested, so a
            // caller sees 1 here.
            if (this.owner.paymentCallback != null) {
                this.owner.paymentCallback.onFailure(1, message, "");
            }
            return;
        } else {
            if (result.b() == 2) {
                String message = SdkRequestUtils.isEnglish() ? "Error, SERVICE UNAVAILABLE on your device. (error_code 2)." : "Lỗi, không tìm thấy dịch vụ trên Google Play. (error_code 2).";
                if (this.owner.paymentCallback != null) {
                    this.owner.paymentCallback.onFailure(2, message, "");
                }
                return;
            } else {
                if (result.b() == 3) {
                    String message = SdkRequestUtils.isEnglish() ? "Error, BILLING_UNAVAILABLE on your device. (error_code 3)." : "Lỗi BILLING_UNAVAILABLE, yêu cầu không được hỗ trợ. (error_code 3).";
                    if (this.owner.paymentCallback != null) {
                        this.owner.paymentCallback.onFailure(3, message, "");
                    }
                    return;
                } else {
                    if (result.b() == 4) {
                        String message = SdkRequestUtils.isEnglish() ? "Error, ITEM_UNAVAILABLE on your product. (error_code 4)." : "Lỗi ITEM_UNAVAILABLE, không tìm thấy item trên Google Play. (error_code 4).";
                        if (this.owner.paymentCallback != null) {
                            this.owner.paymentCallback.onFailure(4, message, "");
                        }
                        return;
                    } else if (result.b() == 5) {
                        String message = SdkRequestUtils.isEnglish() ? "Error, DEVELOPER_ERROR. (error_code 5)." : "Lỗi DEVELOPER_ERROR, tham số không được hỗ trợ. (error_code 5).";
                        if (this.owner.paymentCallback != null) {
                            this.owner.paymentCallback.onFailure(5, message, "");
                        }
                        return;
                    } else if (result.b() == 7) {
                        String message = SdkRequestUtils.isEnglish() ? "Error, ITEM_ALREADY_OWNED on your product. (error_code 7)." : "Lỗi ITEM_ALREADY_OWNED, item đã được mua. (error_code 7).";
                        // Before 7 is reported, the owned purchases are queried again through
                        // owner.queryInAppPurchases. No other failure branch starts further work
                        // besides the report.
                        this.owner.queryInAppPurchases();
                        if (this.owner.paymentCallback != null) {
                            this.owner.paymentCallback.onFailure(7, message, "");
                        }
                        return;
                    } else if (result.b() == 8) {
                        String message = SdkRequestUtils.isEnglish() ? "Error, ITEM_NOT_OWNED on your product. (error_code 8)." : "Lỗi ITEM_NOT_OWNED, item không thuộc quyền sở hữu của bạn. (error_code 8).";
                        if (this.owner.paymentCallback != null) {
                            this.owner.paymentCallback.onFailure(8, message, "");
                        }
                        return;
                    } else if (result.b() == -1) {
                        String message = SdkRequestUtils.isEnglish() ? "Error, SERVICE DISCONNECTED on your device. (error_code -1)." : "Lỗi SERVICE DISCONNECTED, không kết nối đến dịch vụ trên Google Play. (error_code -1).";
                        if (this.owner.paymentCallback != null) {
                            this.owner.paymentCallback.onFailure(-1, message, "");
                        }
                        return;
                    } else if (result.b() == -2) {
                        String message = SdkRequestUtils.isEnglish() ? "Error, FEATURE_NOT_SUPPORTED on your device. (error_code -2)." : "Lỗi FEATURE_NOT_SUPPORTED, tính năng không được hỗ trợ. (error_code -2).";
                        if (this.owner.paymentCallback != null) {
                            this.owner.paymentCallback.onFailure(-2, message, "");
                        }
                        return;
                    } else {
                        // This catch-all takes any value not matched above, for example 6 or 12.
                        // It reports -6 with a message about the product id rather than passing
                        // the value itself on.
                        String message = SdkRequestUtils.isEnglish() ? "Error, ProductID invalid on Google Play. (error_code -6)." : "Lỗi, không tìm thấy ProductID trên Google Play. (error_code -6).";
                        if (this.owner.paymentCallback != null) {
                            this.owner.paymentCallback.onFailure(-6, message, "");
                        }
                    }
                }
            }
        }
    }
}
