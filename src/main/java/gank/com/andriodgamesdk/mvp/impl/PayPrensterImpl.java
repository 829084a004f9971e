/*
 * Forwards payment requests to the shared PayManager and passes its Alipay results on to the
 * attached PayView. The constructor registers this presenter as the PayManager callback, so
 * results come back through the three Alipay callbacks below. Each callback gives the view 1 as
 * the first argument, and results that arrive while no view is attached are dropped.
 */
package gank.com.andriodgamesdk.mvp.impl;

import android.app.Activity;
import android.content.Context;

import com.renribex.sdkcommunication.entity.PayParam;

import gank.com.andriodgamesdk.mvp.prenster.PayPrenster;
import gank.com.andriodgamesdk.mvp.view.PayView;
import gank.com.andriodgamesdk.pay.PayManager;

public class PayPrensterImpl implements PayPrenster,PayManager.PayCallBack {

    private Context mContext;
    private PayView mPayView;
    private PayManager mPayManager;

    public PayPrensterImpl(Context context) {
        this.mContext = context;
        mPayManager = PayManager.getInstance(mContext);
        // mContext must be an Activity; any other Context fails this cast with a
        // ClassCastException during construction.
        mPayManager.setContext((Activity) mContext);
        mPayManager.setPayCallBack(this);
    }

    @Override
    public void attachView(PayView view) {
        this.mPayView = view;
    }

    @Override
    public void detachView() {
        this.mPayView = null;
    }

    @Override
    public void wePay(PayParam param) {
        // The param is stored in PayManager before each payment starts, so the payment works on
        // the latest order.
        mPayManager.setPayParam(param);
        mPayManager.wxPay();
    }

    @Override
    public void aliPay(PayParam param) {
        mPayManager.setPayParam(param);
        mPayManager.aliPay(param);
    }

    @Override
    public void aliPaySccuess(PayParam payParam) {
        if (null != mPayView){
            // A success hands the view the PayParam that PayManager returned, not necessarily the
            // object passed to aliPay.
            mPayView.paySuccess(1,payParam);
        }
    }

    @Override
    public void aliPayError(String msg) {
        if (mPayView != null){
            mPayView.payFail(1,msg);
        }
    }

    @Override
    public void aliPayCancel() {
        if (mPayView != null){
            mPayView.payCancel(1);
        }
    }
}
