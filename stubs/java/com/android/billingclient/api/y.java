// Stand-in for Google Play Billing's BillingClientStateListener (obfuscated y): a() disconnected, a(C) setup finished.
package com.android.billingclient.api;

public interface y {
    void a();

    void a(C result);
}
