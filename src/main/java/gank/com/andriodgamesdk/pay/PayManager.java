/*
 * Singleton whose setContext, setPayParam and setPayCallBack must be called before paying, since
 * wxPay and aliPay read those fields without null checks. wxPay takes the order from the stored
 * PayParam; aliPay takes it as an argument but still uses the stored activity and callback. Every
 * caller shares the one instance, so the last value set wins.
 */
package gank.com.andriodgamesdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.renribex.sdkcommunication.entity.PayParam;

import gank.com.andriodgamesdk.ui.WebWxPayActivity;

import java.util.Map;

/**
 * Runs a payment for PayPrensterImpl. WeChat opens WebWxPayActivity, whose result comes back as a
 * MessageEvent. Alipay runs PayTask on a worker thread and reports to the PayCallBack on the main
 * thread: resultStatus 9000 paid, 6001 cancelled, anything else an error.
 */
public class PayManager {
    private static volatile PayManager mInstance;
    /**
     * Main-thread handler that carries Alipay results back from the worker thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private PayParam mPayParam;
    private PayCallBack mPayCallBack;

    public static PayManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PayManager.class) {
                if (mInstance == null) {
                    mInstance = new PayManager();
                }
            }
        }
        return mInstance;
    }

    public void setContext(Activity activity) {
        this.mActivity = activity;
    }

    public void setPayParam(PayParam payParam) {
        this.mPayParam = payParam;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.mPayCallBack = payCallBack;
    }

    public void wxPay() {
        // The order id, amount and subject travel as Intent extras; the payment page reads them
        // under these keys.
        Intent intent = new Intent(mActivity, WebWxPayActivity.class);
        intent.putExtra("orderid", mPayParam.getCporderid());
        intent.putExtra("amount", mPayParam.getAmone());
        intent.putExtra("subject", mPayParam.getPname());
        mActivity.startActivity(intent);
    }

    public void aliPay(final PayParam payParam) {
        // Each value is URL-encoded, so an & or = in it cannot split the string; for example the
        // subject "A&B" is sent as A%26B.
        final String orderInfo = "out_trade_no=" + Uri.encode(payParam.getCporderid())
                + "&total_amount=" + Uri.encode(payParam.getAmone())
                + "&subject=" + Uri.encode(payParam.getPname());
        // Activity and callback are captured now, so a later setContext or setPayCallBack does not
        // redirect this payment's result.
        final Activity activity = mActivity;
        final PayCallBack callBack = mPayCallBack;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment ends, which is why it runs on its own thread and
                // not on the main thread.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        // Status is compared as a string; a missing resultStatus falls to the
                        // error branch.
                        if ("9000".equals(status)) {
                            callBack.aliPaySccuess(payParam);
                        } else if ("6001".equals(status)) {
                            callBack.aliPayCancel();
                        } else {
                            String memo = result.get("memo");
                            // An empty or missing memo is replaced by a fixed failure text.
                            callBack.aliPayError(TextUtils.isEmpty(memo) ? "支付失败" : memo);
                        }
                    }
                });
            }
        }).start();
    }

    public interface PayCallBack {
        void aliPaySccuess(PayParam payParam);

        void aliPayError(String msg);

        void aliPayCancel();
    }
}
