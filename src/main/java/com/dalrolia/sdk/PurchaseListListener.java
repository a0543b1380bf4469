/*
 * Stores the delivered list in owner.productDetails, replacing the earlier one whatever result
 * holds, a null list included.
 */
package com.dalrolia.sdk;

import com.android.billingclient.api.C;
import com.android.billingclient.api.M;
import com.android.billingclient.api.P;

import java.util.List;

class PurchaseListListener implements P {
    final GosuSdk owner;
    PurchaseListListener(GosuSdk owner) {
        this.owner = owner;
    }
    @Override
    public void a(C result, List<M> productDetailsList) {
        this.owner.productDetails = productDetailsList;
    }
}
