/*
 * Sends PayItem as a JSON string, in the shape Unity uses, and checks three results: the order
 * PublisherServer recorded, the message the SDK passes to its payment listener, and the
 * NotifyPayResult sent to Unity. pay() wraps GosuSdk.instance.paymentCallback right after PayItem
 * sets it and before settle() lets the answers arrive, so the wrapper sees every callback.
 */
package com.dalrolia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.d_2;
import com.dalrolia.sdk.payment.PaymentCallbacks;
import com.dalrolia.sdk.utils.AppConfig;
import com.soldaren.gosu.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.PublisherServer;

public class PayItemTest extends GameTestBase {
    /**
     * This holds the last message passed to the listener. It is null when no callback was set or
     * none was called.
     */
    private String message;

    @Test
    public void unpaidPurchaseReportsCancelAndAllowsTheNextOne() throws Exception {
        loginAsGuest();
        // The order is created but not paid. The listener gets the cancel message, and Unity gets
        // result_code -100.
        pay("B1", "gem_pack_1", "20000");

        PublisherServer.Order order = PublisherServer.order("B1");
        // The order's user is the signed-in AppConfig.userName, and its client and service ids
        // come from the SDK rather than from PayItem's JSON.
        assertEquals(AppConfig.userName, order.user);
        assertEquals("gem_pack_1", order.product);
        assertEquals("20000", order.amount);
        assertEquals("gosu_android_client", order.clientId);
        assertEquals("2001", order.serviceId);
        assertFalse(order.paid);
        assertEquals("You have cancelled the transaction.", message);
        assertEquals("-100", unity("NotifyPayResult").getString("result_code"));

        // After a cancel, the next purchase still reaches the server and creates its own order.
        pay("B2", "gem_pack_2", "50000");
        assertNotNull(PublisherServer.order("B2"));
        assertEquals("You have cancelled the transaction.", message);
    }

    @Test
    public void paidPurchaseIsVerifiedAndLogged() throws Exception {
        loginAsGuest();
        // d_2.setPurchase(0, 1) is called before paying, and with it the same flow ends with the
        // order marked paid.
        d_2.setPurchase(0, 1);
        pay("B3", "gem_pack_1", "20000");

        PublisherServer.Order order = PublisherServer.order("B3");
        assertTrue(order.paid);
        assertTrue(logText("IAP_Tag").contains("renew item success!"));
        assertEquals("100", unity("NotifyPayResult").getString("result_code"));
        assertTrue(logText("AppsFlyer").contains("af_purchase"));
        // af_revenue carries the real_price string as sent, and af_content_id carries item_id.
        assertTrue(logText("AppsFlyer").contains("af_revenue=20000"));
        assertTrue(logText("AppsFlyer").contains("af_content_id=gem_pack_1"));
    }

    @Test
    public void refusals() throws Exception {
        // No one is signed in yet, so the user name check refuses the purchase before any order
        // exists.
        pay("B4", "gem_pack_1", "20000");
        assertNotNull(view("Value's UserName invalid."));
        assertNull(PublisherServer.order("B4"));

        loginAsGuest();
        pay("B5", "", "20000");
        assertNotNull(view("Value's SKU (productID) invalid."));
        pay("B6", "gem_pack_1", "");
        assertNotNull(view("Value's Amount invalid."));
        assertNull(PublisherServer.order("B5"));
        assertNull(PublisherServer.order("B6"));
        // Refusals at the input check never send NotifyPayResult at all, unlike the cancel and
        // load failures.
        assertNull(unity("NotifyPayResult"));

        // An item the store cannot load still leaves an unpaid order on the server.
        pay("B7", "not_for_sale", "20000");
        assertEquals("Can not load item.", message);
        assertEquals("-100", unity("NotifyPayResult").getString("result_code"));
        assertFalse(PublisherServer.order("B7").paid);
    }

    /** PayItem as Unity sends it; the message the SDK hands its listener is kept in message. */
    private void pay(String bill, String item, String price) {
        // Clearing both first means a non-null callback below can only have come from this
        // PayItem. A refused PayItem sets none, so no wrapper is made.
        message = null;
        GosuSdk.instance.paymentCallback = null;
        game.PayItem("{\"bill_number\":\"" + bill + "\",\"item_desc\":\"Gem pack\",\"real_price\":\"" + price
                + "\",\"item_id\":\"" + item + "\",\"user_id\":\"r1\",\"server_id\":\"s1\"}");
        final PaymentCallbacks.ErrorListener real = GosuSdk.instance.paymentCallback;
        if (real != null) {
            // The wrapper records the message and then forwards it, so the SDK's own handling,
            // Unity's notification included, still runs.
            GosuSdk.instance.paymentCallback = new PaymentCallbacks.ErrorListener() {
                public void onSuccess(String result) { message = result; real.onSuccess(result); }
                public void onFailure(int code, String m, String data) { message = m; real.onFailure(code, m, data); }
            };
        }
        settle();
    }

    /**
     * The messages are joined with newlines, so contains() can match any one line.
     */
    private static String logText(String tag) {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) b.append(item.msg).append('\n');
        return b.toString();
    }
}
