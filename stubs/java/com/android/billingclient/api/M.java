// Stand-in for Google Play Billing's product details (obfuscated M): one queried product id.
package com.android.billingclient.api;

public class M extends SkuDetails {
    M(String productId) {
        super(productId);
    }

    public String a() {
        return productId;
    }
}
