// Stand-in for Google Play Billing's SkuDetails: the product a billing flow is for.
package com.android.billingclient.api;

public class SkuDetails {
    final String productId;

    SkuDetails(String productId) {
        this.productId = productId;
    }
}
