/*
 * For each element of items, builds an F object from item.c() and item.a(). It passes that object
 * with owner.purchaseListener to owner.billingClient.a; result is not read.
 */
package com.dalrolia.sdk;

import com.android.billingclient.api.C;
import com.android.billingclient.api.F;
import com.android.billingclient.api.J;
import com.android.billingclient.api.K;

import java.util.Iterator;
import java.util.List;

class PurchaseHistoryListener implements K {
    final GosuSdk owner;
    PurchaseHistoryListener(GosuSdk owner) {
        this.owner = owner;
    }
    @Override
    public void a(C result, List<J> items) {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            J item = (J) iterator.next();
            // A fresh builder is made for each item, so each call gets its own built object.
            F.a_2 builder = F.c();
            builder.b(item.c());
            builder.a(item.a());
            this.owner.billingClient.a(builder.a(), this.owner.purchaseListener);
        }
    }
}
