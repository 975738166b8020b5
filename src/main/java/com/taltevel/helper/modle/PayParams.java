/*
 * Immutable strings that the game hands to TALTEVELPay; nothing here validates or parses them, so
 * amount stays text.
 */
package com.taltevel.helper.modle;

/**
 * What the game buys: amount in whole units, and attach, the game's own data for the order.
 */
public class PayParams {

    private final String productId;

    private final String productName;

    private final String amount;

    private final String goodsNum;

    private final String attach;

    /**
     * In PayTest, amount "6", goodsNum "10" and name "Gold" reach the SDK as cents=600 and
     * productName=10Gold. On the PHP path a 33-character attach stops the payment.
     */
    public PayParams(String productId, String productName, String amount, String goodsNum, String attach) {
        this.productId = productId;
        this.productName = productName;
        this.amount = amount;
        this.goodsNum = goodsNum;
        this.attach = attach;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getAmount() {
        return amount;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getAttach() {
        return attach;
    }
}
