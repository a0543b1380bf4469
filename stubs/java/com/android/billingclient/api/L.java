// Stand-in for Google Play Billing's PurchasesUpdatedListener (obfuscated L).
package com.android.billingclient.api;

import java.util.List;

public interface L {
    void a(C result, List<H> purchases);
}
