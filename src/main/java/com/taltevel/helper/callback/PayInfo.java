/*
 * An immutable record of a completed payment, passed to PayListener.onPaySuccess. All five values
 * are strings kept exactly as given, with no parsing or checks.
 */
package com.taltevel.helper.callback;

/**
 * A finished payment, told to the game.
 */
public class PayInfo {

    private final String amount;

    private final String productId;

    private final String productName;

    private final String orderId;

    private final String goodsNum;

    /**
     * The argument order differs from PayParams: amount comes first here and productId first
     * there, so swapping one call for the other silently mixes the values.
     */
    public PayInfo(String amount, String productId, String productName, String orderId, String goodsNum) {
        this.amount = amount;
        this.productId = productId;
        this.productName = productName;
        this.orderId = orderId;
        this.goodsNum = goodsNum;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsNum() {
        return goodsNum;
    }
}
