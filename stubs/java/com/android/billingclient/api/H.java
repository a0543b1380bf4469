// Stand-in for Google Play Billing's Purchase (obfuscated H): state, product id, order id, token and payload.
package com.android.billingclient.api;

public class H {
    private final int state;
    private final String productId;
    private final String orderId;
    private final String token;
    private final String payload;

    H(int state, String productId, String orderId, String token, String payload) {
        this.state = state;
        this.productId = productId;
        this.orderId = orderId;
        this.token = token;
        this.payload = payload;
    }

    public int d() {
        return state;
    }

    public String g() {
        return productId;
    }

    public String b() {
        return orderId;
    }

    public String e() {
        return token;
    }

    public String a() {
        return payload;
    }
}
