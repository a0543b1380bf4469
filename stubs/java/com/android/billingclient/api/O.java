// Stand-in for Google Play Billing's SkuDetailsParams (obfuscated O) and its builder: the product ids to query (the type is not kept: only in-app products are asked for).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class O {
    final List<String> productIds;

    private O(List<String> productIds) {
        this.productIds = productIds;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> productIds = new ArrayList<>();

        public a_2 a(List<String> productIds) {
            this.productIds = new ArrayList<>(productIds);
            return this;
        }

        public a_2 a(String type) {
            // The type is dropped here, unlike Play Billing, which keeps it in the params.
            return this;
        }

        public O a() {
            return new O(productIds);
        }
    }
}
