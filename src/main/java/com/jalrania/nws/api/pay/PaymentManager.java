/*
 * Runs a payment from PayOrder to result. pay stores the order and either opens WeePayActivity for
 * the user to pick a channel or goes straight to handlePay. handlePay fetches the order from the
 * server on a worker thread and posts it to mHandler, which calls the chosen handler's handle.
 * Handlers report back through success, failed or cancel, which pass the result to ApiAdapter and
 * close the pay activity. pay must run before handlePay or the callbacks, because they all read
 * payOrder.
 */
package com.jalrania.nws.api.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalrania.nws.api.ApiAdapter;
import com.jalrania.nws.api.utils.WeeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PaymentManager {
    private final Map<Integer, IPaymentHandler> paymentHandlers = new HashMap<>();
    private PayOrder payOrder;
    /**
     * Bound to the Looper of the thread that first calls getInstance; handler.handle therefore
     * runs there, after the network fetch ends.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            WeePassageResult result = (WeePassageResult) msg.obj;
            handle(result);
        }
    };
    private WeePayActivity payActivity;
    private static PaymentManager instance;

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    private PaymentManager() {
        paymentHandlers.put(PayPassage.WX, new PaymentHandlerWeixin());
        paymentHandlers.put(PayPassage.ALI, new PaymentHandlerAli());
    }

    public PayOrder getPayOrder() {
        return payOrder;
    }

    /**
     * Stores the passage first so getOrderInfo, run on the worker thread, builds the URL for this
     * channel. An unknown passage or an unavailable handler returns with no callback.
     */
    public void handlePay(int passage) {
        payOrder.setPassage(passage);
        final IPaymentHandler iPaymentHandler = paymentHandlers.get(passage);
        if (iPaymentHandler == null) {
            return;
        }
        if (!iPaymentHandler.checkAvaliable()) {
            return;
        }
        new Thread(() -> {
            String order = null;
            if (iPaymentHandler.isCreateOrderInfo()) {
                order = getOrderInfo();
                // An empty string covers getOrderInfo's no-handler case. This failure is reported
                // from the worker thread.
                if (order == null || order.isEmpty()) {
                    failed(PaymentCode.GET_ORDER_FAILED);
                    return;
                }
            }
            Message msg = new Message();
            msg.obj = new WeePassageResult(passage, order);
            mHandler.sendMessage(msg);
        }).start();
    }

    /**
     * Called from WeePayActivity.onCreate so each handler can wire its own button on the activity,
     * which is kept so the result callbacks can close it.
     */
    public void init(WeePayActivity paymentActivity) {
        payActivity = paymentActivity;
        Set<Map.Entry<Integer, IPaymentHandler>> entries = paymentHandlers.entrySet();
        for (Map.Entry<Integer, IPaymentHandler> entry : entries) {
            entry.getValue().init(paymentActivity);
        }
    }

    private void handle(WeePassageResult result) {
        IPaymentHandler iPaymentHandler = paymentHandlers.get(result.getPassage());
        if (iPaymentHandler != null) {
            iPaymentHandler.handle(result.getOrderInfo());
        }
    }

    /**
     * Builds a GET query from payOrder and returns the server's reply. The signature is the MD5 of
     * account, time, product and server id joined together, with account URL-encoded; for example
     * account u1, time 100, product g and server s give the MD5 of u1100gs.
     */
    public String getOrderInfo() {
        IPaymentHandler handler = paymentHandlers.get(payOrder.getPassage());
        if (handler == null) {
            return "";
        }
        String api = payOrder.getOrderApi();
        String account = "", actName = "", actDesc = "";
        // If encoding throws, the values left unassigned stay as empty strings.
        try {
            account = URLEncoder.encode(payOrder.getUserId(), "UTF-8");
            actName = URLEncoder.encode(payOrder.getGoodsName(), "UTF-8");
            actDesc = URLEncoder.encode(payOrder.getGoodsParam(), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }

        String stime = payOrder.getTime();
        String product = payOrder.getGoodsId();
        String serverId = payOrder.getServerId();
        String sign;// 生成验证签名
        String checkOrder = account + stime + product + serverId;
        sign = WeeUtils.getMD5(checkOrder.getBytes());
        String data = "account=" + account + "&product_id=" + product + "&time=" + stime + "&title=" + actName + "&desc=" + actDesc + "&sign=" + sign + "&server_id=" + serverId;

        return WeeUtils.httpGet(String.format(api, handler.getPassageName(), data));
    }

    private void exitPayActivity() {
        if (payActivity != null) {
            payActivity.exit();
        }
    }

    /**
     * Sets the order before anything else so every later callback reads it. NEW_TASK is set
     * because ApiAdapter's context may not be an Activity.
     */
    public void pay(PayOrder order) {
        payOrder = order;
        if (order.getPassage() == 0) {
            Intent intent = new Intent();
            intent.setClass(ApiAdapter.getContext(), WeePayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApiAdapter.getContext().startActivity(intent);
        } else {
            handlePay(order.getPassage());
        }

    }

    /**
     * Reports before closing, so the listener gets the result even if no pay activity is open.
     */
    public void success() {
        ApiAdapter.onPaymentResult(payOrder.getPassage(), PaymentCode.SUCCESS);
        exitPayActivity();
    }

    public void failed(int code) {
        ApiAdapter.onPaymentResult(payOrder.getPassage(), code);
        exitPayActivity();
    }

    public void cancel() {
        ApiAdapter.onPaymentResult(payOrder.getPassage(), PaymentCode.CANCELED);
        exitPayActivity();
    }
}
