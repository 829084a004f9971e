/*
 * Holds one purchase: goods, user, server, channel, time and an order API pattern, all fixed at
 * construction. The only changeable field is the passage, which picks the payment handler.
 * PaymentManager reads this object to build the order request and to tag each reported result.
 */
package com.jalrania.nws.api.pay;

public class PayOrder {
    /**
     * 0 means no channel chosen yet; PaymentManager.pay then opens WeePayActivity so the user can
     * pick one. Otherwise it holds a PayPassage value.
     */
    private int passage;
    private final String goodsId;
    private final String goodsPrice;
    private final String goodsName;
    private final String goodsParam;
    private final String userId;
    private final String userName;
    private final String serverId;
    private final int channelId;
    private final String time;
    /**
     * Passed to String.format with two arguments, the handler's passage name and then the signed
     * query string, to build the URL for getOrderInfo.
     */
    private final String orderApi;

    public PayOrder(int passage, String goodsId, String goodsPrice, String goodsName, String goodsParam, String userId, String userName, String serverId, int channelId, String time, String orderApi) {
        this.passage = passage;
        this.goodsId = goodsId;
        this.goodsPrice = goodsPrice;
        this.goodsName = goodsName;
        this.goodsParam = goodsParam;
        this.userId = userId;
        this.userName = userName;
        this.serverId = serverId;
        this.channelId = channelId;
        this.time = time;
        this.orderApi = orderApi;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getOrderApi() {
        return orderApi;
    }

    public int getPassage() {
        return passage;
    }

    /**
     * Called by PaymentManager.handlePay when a channel is picked, before the order is fetched, so
     * getOrderInfo and the result callbacks see the new value.
     */
    public void setPassage(int passage) {
        if (this.passage != passage) {
            this.passage = passage;
        }
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsParam() {
        return goodsParam;
    }

    public String getUserId() {
        return userId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getServerId() {
        return serverId;
    }
}
