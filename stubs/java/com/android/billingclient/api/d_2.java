// Stand-in for Google Play Billing's client (obfuscated d): connects at once, answers product queries and history from its inputs, and answers every billing flow "user cancelled" unless a test has set a purchase with setPurchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class d_2 {
    private static final List<J> history = new ArrayList<>();
    private static Integer purchaseCode = null;
    private static int purchaseState;

    private final L listener;
    private boolean ready;

    private d_2(L listener) {
        this.listener = listener;
    }

    /** Test hook: the next billing flow answers this code, and with code 0 one purchase in this state (1 purchased, 2 pending). */
    public static void setPurchase(int responseCode, int state) {
        purchaseCode = responseCode;
        purchaseState = state;
    }

    /** Test hook: adds a record that every later history query returns. */
    public static void addHistory(String purchaseToken, String payload) {
        history.add(new J(purchaseToken, payload));
    }

    public static a_2 a(Context context) {
        return new a_2();
    }

    public boolean b() {
        return ready;
    }

    public void a(final y listener) {
        // Connection succeeds at once and always reports 0 (OK), whereas Google Play Billing's
        // client connects to Play services asynchronously and can fail.
        ready = true;
        post(() -> listener.a(new C(0)));
    }

    public void a() {
        ready = false;
    }

    public void a(O params, final P listener) {
        final List<M> details = new ArrayList<>();
        for (String id : params.productIds) {
            details.add(new M(id));
        }
        post(() -> listener.a(new C(0), details));
    }

    public void a(String type, final K listener) {
        final List<J> records = new ArrayList<>(history);
        post(() -> listener.a(new C(0), records));
    }

    public void a(final F params, final G listener) {
        post(() -> listener.a(new C(0), params.token));
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        // With no code set, the flow answers 1, Play Billing's user-cancelled code, and no
        // purchase screen is shown, unlike the real client.
        final int code = purchaseCode == null ? 1 : purchaseCode;
        final List<H> purchases = purchaseCode != null && code == 0
                ? Collections.singletonList(new H(purchaseState, params.skuDetails.productId,
                        "GPA." + UUID.randomUUID(), UUID.randomUUID().toString(), ""))
                : null;
        // The code is cleared after use, so a set result applies to one flow only.
        purchaseCode = null;
        if (listener != null) {
            post(() -> listener.a(new C(code), purchases));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class a_2 {
        private L listener;

        public a_2 a(L listener) {
            this.listener = listener;
            return this;
        }

        public a_2 b() {
            return this;
        }

        public d_2 a() {
            return new d_2(listener);
        }
    }
}
