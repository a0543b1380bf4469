// Stand-in for Google Play Billing's PurchaseHistoryRecord (obfuscated J): token and payload.
package com.android.billingclient.api;

public class J {
    private final String token;
    private final String payload;

    J(String token, String payload) {
        this.token = token;
        this.payload = payload;
    }

    public String c() {
        return token;
    }

    public String a() {
        return payload;
    }
}
