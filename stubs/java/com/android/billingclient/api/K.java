// Stand-in for Google Play Billing's PurchaseHistoryResponseListener (obfuscated K).
package com.android.billingclient.api;

import java.util.List;

public interface K {
    void a(C result, List<J> records);
}
