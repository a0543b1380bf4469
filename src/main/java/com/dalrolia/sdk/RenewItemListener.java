/*
 * Only logs under the IAP_Tag tag: a success line when result.b() is 0 and a failure line
 * otherwise. purchaseToken is not used.
 */
package com.dalrolia.sdk;

import android.util.Log;

import com.android.billingclient.api.C;
import com.android.billingclient.api.G;

class RenewItemListener implements G {
    final GosuSdk owner;
    RenewItemListener(GosuSdk owner) {
        this.owner = owner;
    }
    @Override
    public void a(C result, String purchaseToken) {
        if (result.b() == 0) {
            Log.d("IAP_Tag", "renew item success!");
        } else {
            Log.d("IAP_Tag", "renew item fail!");
        }
    }
}
