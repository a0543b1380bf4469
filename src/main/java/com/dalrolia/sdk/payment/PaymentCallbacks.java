/*
 * Holds the seven order fields that setup receives and hands them back through getters, two of
 * them under other names: getExtraInfo returns productName and getPrice returns amount. Until
 * setup runs, every getter except getCurrency returns null. ErrorListener is the result callback
 * type the purchase flow reports through.
 */
package com.dalrolia.sdk.payment;

/**
 * The order of the purchase in progress, as the game gave it to startPayment, and the listener
 * that hears how the purchase ended.
 */
public class PaymentCallbacks {

    private String orderId;
    private String orderInfo;
    private String productName;
    private String amount;
    private String productId;
    private String server;
    private String character;

    /**
     * Replaces every field at once, so nothing from an earlier order lingers.
     */
    public void setup(String orderId, String orderInfo, String productName, String amount,
                      String productId, String server, String character) {
        this.orderId = orderId;
        this.orderInfo = orderInfo;
        this.productName = productName;
        this.amount = amount;
        this.productId = productId;
        this.server = server;
        this.character = character;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getProductId() {
        return productId;
    }

    public String getServer() {
        return server;
    }

    public String getAmount() {
        return amount;
    }

    // Sent to the payment server as the order's ExtraInfo.
    public String getExtraInfo() {
        return productName;
    }

    public String getCharacter() {
        return character;
    }

    // The price paid is the order's amount.
    public String getPrice() {
        return amount;
    }

    // Amounts are in Vietnamese dong, the currency the purchase events report.
    public String getCurrency() {
        return "VND";
    }

    public interface ErrorListener {
        void onSuccess(String result);

        void onFailure(int errorCode, String message, String data);
    }
}
