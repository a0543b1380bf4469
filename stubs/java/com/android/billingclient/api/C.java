// Stand-in for Google Play Billing's BillingResult (obfuscated C): a response code and its debug message.
package com.android.billingclient.api;

public class C {
    private final int code;

    C(int code) {
        this.code = code;
    }

    public int b() {
        return code;
    }

    public String a() {
        // The message is built from the code here; in Play Billing it comes from the service.
        return "response code " + code;
    }
}
