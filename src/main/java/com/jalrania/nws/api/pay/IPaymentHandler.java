package com.jalrania.nws.api.pay;

import android.app.Activity;

/**
 * 支付渠道接口
 */
public interface IPaymentHandler {
    /**
     * 初始化
     * @param paymentActivity paymentActivity
     */
    void init(Activity paymentActivity);

    /**
     * 发起支付
     * @param orderInfo orderInfo
     */
    void handle(String orderInfo);

    /**
     * 检测该渠道是否可用
     * @return boolean
     */
    boolean checkAvaliable();

    /**
     * 是否需要生成订单信息。
     * @return boolean
     */
    boolean isCreateOrderInfo();

    /**
     * 获取渠道名称。 唯一的， 不可修改
     * @return name
     */
    String getPassageName();
}
