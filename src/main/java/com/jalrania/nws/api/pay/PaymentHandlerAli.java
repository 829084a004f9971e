/*
 * Pays through the Alipay SDK. PaymentManager calls init to wire the Alipay button and later calls
 * handle with the server-made order string. The blocking SDK call runs on a new thread, and its
 * result map is posted back to mHandler, which reads it through PayResult and reports success,
 * cancel or failure to PaymentManager.
 */
package com.jalrania.nws.api.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.jalrania.nws.api.ApiAdapter;

import java.util.Map;

/**
 * 支付宝支付
 */
public class PaymentHandlerAli implements IPaymentHandler {
    private final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, which is
     * the thread that first calls PaymentManager.getInstance. Result callbacks therefore run on
     * that thread, not on the pay thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        PaymentManager.getInstance().success();
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        // 8000 is passed on as the failure code itself, so the caller gets 8000
                        // rather than PaymentCode.FAILED.
                        PaymentManager.getInstance().failed(Integer.parseInt(resultInfo));
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        // 6001 is reported as PaymentCode.CANCELED.
                        PaymentManager.getInstance().cancel();
                    } else {
                        // 其他值判断为支付失败
                        PaymentManager.getInstance().failed(Integer.parseInt(resultInfo));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void init(Activity paymentActivity) {
        // The view id is looked up by name at runtime, so the pay layout must contain a view with
        // id alipay_layout for findViewById to find it.
        int layoutId = paymentActivity.getResources().getIdentifier("alipay_layout", "id", paymentActivity.getPackageName());
        RelativeLayout layout = paymentActivity.findViewById(layoutId);
        layout.setOnClickListener(v -> PaymentManager.getInstance().handlePay(PayPassage.ALI));
    }

    @Override
    public void handle(String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread. Its result map is
        // then handed back through mHandler.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(ApiAdapter.getContext());
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);

            // SDK_PAY_FLAG lets handleMessage tell this message from others; any other what value
            // is ignored.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public boolean checkAvaliable() {
        return true;
    }

    @Override
    public String getPassageName() {
        return "alipay";
    }

    @Override
    public boolean isCreateOrderInfo() {
        return true;
    }

    /**
     * 支付宝同步返回的结果
     */
    static class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        /**
         * A null map leaves all three fields null.
         */
        public PayResult(Map<String, String> rawResult) {

            if (rawResult == null) {
                return;
            }

            // Only the keys resultStatus, result and memo are kept; any other key is ignored.
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }

    }

}
