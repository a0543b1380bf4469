// Stand-in for Google Play Billing's ConsumeResponseListener (obfuscated G).
package com.android.billingclient.api;

public interface G {
    void a(C result, String purchaseToken);
}
