// Stand-in for Google Play Billing's SkuDetailsResponseListener (obfuscated P).
package com.android.billingclient.api;

import java.util.List;

public interface P {
    void a(C result, List<M> details);
}
