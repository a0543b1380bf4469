// Stand-in for Google Play Billing's ConsumeParams (obfuscated F) and its builder: the purchase token to consume (the payload is not kept).
package com.android.billingclient.api;

public class F {
    final String token;

    private F(String token) {
        this.token = token;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private String token;

        public a_2 b(String token) {
            this.token = token;
            return this;
        }

        public a_2 a(String payload) {
            // The payload is dropped here, unlike Play Billing, which keeps it.
            return this;
        }

        public F a() {
            return new F(token);
        }
    }
}
