/*
 * Carries the passage and the fetched order string from handlePay's worker thread to mHandler.
 */
package com.jalrania.nws.api.pay;

public class WeePassageResult {
    private final int passage;
    private final String orderInfo;

    public WeePassageResult(int passage, String orderInfo) {
        this.passage = passage;
        this.orderInfo = orderInfo;
    }

    public int getPassage() {
        return passage;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
