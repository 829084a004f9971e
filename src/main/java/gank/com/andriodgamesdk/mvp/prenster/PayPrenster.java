/*
 * Presenter contract for the WeChat and Alipay routes, each taking the game's PayParam and
 * reporting to the attached PayView.
 */
package gank.com.andriodgamesdk.mvp.prenster;

import com.renribex.sdkcommunication.entity.PayParam;

import gank.com.andriodgamesdk.mvp.view.PayView;

public interface PayPrenster {
    void attachView(PayView view);

    void detachView();

    void wePay(PayParam param);

    void aliPay(PayParam param);
}
