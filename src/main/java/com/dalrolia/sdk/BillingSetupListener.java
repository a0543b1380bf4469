package com.dalrolia.sdk;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.C;
import com.android.billingclient.api.y;
import com.dalrolia.sdk.utils.AppConfig;

class BillingSetupListener implements y {
    final GosuSdk owner;
    final Context context;
    BillingSetupListener(GosuSdk owner, Context context) {
        this.owner = owner;
        this.context = context;
    }
    /**
     * Asks the owner to reconnect billing, using the context given at construction.
     */
    @Override
    public void a() {
        this.owner.initBillingClient(this.context);
    }
    /**
     * Code 0 loads product details for AppConfig.productIds and then the owned purchases; any
     * other code is only logged.
     */
    @Override
    public void a(C result) {
        if (result.b() == 0) {
            this.owner.queryProductDetails(AppConfig.productIds);
            this.owner.queryInAppPurchases();
        } else {
            Log.d("IAP_Tag", result.a());
        }
    }
}
