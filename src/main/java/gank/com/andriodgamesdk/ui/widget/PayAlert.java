/*
 * Payment dialog kept as one shared instance, built either from a PayParam (payType 1) or from a
 * listener alone (payType 2, where setNativePay must supply a NativePay before initData reads its
 * amount). Tapping the pay button converts the amount to cents and asks TapTapHelper.checkPay for
 * approval; if allowed, goToCharge either hands the PayParam straight to PayPrensterImpl (type 1)
 * or first records the order on the server and then launches payment (type 2). Results arrive
 * through the PayView callbacks or an EventBus MessageEvent; both report to the SdkPayListener,
 * submit the amount, may queue the bind-phone prompt and dismiss. onDismiss clears the shared
 * instance, so the next getInstance builds a fresh dialog.
 */
package gank.com.andriodgamesdk.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.ToastUtil;
import com.renribex.sdkcommunication.entity.MessageEvent;
import com.renribex.sdkcommunication.entity.PayParam;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.SdkPayListener;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.callback.GankCheckPayCallback;
import gank.com.andriodgamesdk.helper.TapTapHelper;
import gank.com.andriodgamesdk.mvp.impl.PayPrensterImpl;
import gank.com.andriodgamesdk.mvp.model.CheckPrice;
import gank.com.andriodgamesdk.mvp.view.PayView;
import gank.com.andriodgamesdk.pay.NativePay;
import gank.com.andriodgamesdk.utils.GsonUtil;
import gank.com.andriodgamesdk.utils.ResourceUtil;
import gank.com.andriodgamesdk.utils.TimeUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例,提供两种初始化方法
 */
public class PayAlert extends BaseAlert implements PayView {
    /**
     * Set to 1 by the PayParam constructor and 2 by the listener-only constructor; every later
     * branch uses it to choose between payParam and nativePay.
     */
    private int payType = 0;
    private ImageView ivClose;
    private ConstraintLayout clWeyPay;
    private ConstraintLayout clAliPay;
    private CheckBox cbWepay;
    private CheckBox cbAlipay;
    private TextView tvPayRightnow;
    private TextView tvPrice;
    private TextView tvAlipayContent;
    private PayParam payParam;
    private PayPrensterImpl mPayPrensterImpl;
    private NativePay nativePay;
    /**
     * Filled in initData from the stored "currentlogin" JSON; later read for age, uid and bind
     * state.
     */
    User user;
    private Activity mContext;
    private int currentAge;
    private SdkPayListener mSdkPayListener;
    /**
     * Set true in checkPrice when the server total is 0; onEventMainThread shows the bind prompt
     * only when this is true.
     */
    private boolean isFirstCharge;
    /**
     * Message codes for handler; values 1 to 4 name the per-payment and per-month limits enforced
     * in checkPrice.
     */
    private static final int UNDER16_EVERY = 1;//未成年16周岁每笔充值
    private static final int UNDER16_MONTH = 2;
    private static final int UNDER18_EVERY = 3;
    private static final int UNDER18_MONTH = 4;
    private static final int ERROR_MSG = 5;
    private static final int SHOWBINDPHONE = 6;//弹绑定提示
    //用于限制支付
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UNDER16_EVERY:
                    ToastUtil.showToastShort(mContext,"根据防沉迷新规,未满16周岁未成年人单笔充值不得超过50元");
                    break;
                case UNDER16_MONTH:
                    ToastUtil.showToastShort(mContext,"根据防沉迷新规,未满16周岁未成年人单月充值不得超过200元");
                    break;
                case UNDER18_EVERY:
                    ToastUtil.showToastShort(mContext,"根据防沉迷新规,未满18周岁未成年人单笔充值不得超过100元");
                    break;
                case UNDER18_MONTH:
                    ToastUtil.showToastShort(mContext,"根据防沉迷新规,未满18周岁未成年人单月充值不得超过400元");
                    break;
                case ERROR_MSG:
                    ToastUtil.showToastShort(mContext, "检查支付失败");
                    break;
                case SHOWBINDPHONE:
                    // The counter is read before it is incremented, so the prompt can appear for
                    // stored values 0, 1 and 2; from 3 on it stays hidden. The counter grows on
                    // every message, bound or not.
                    int successCharge = MvUtil.getInt(getContext(),"ChargeSuccess"+ GameConfig.UID,0);
                    MvUtil.putInt(getContext(),"ChargeSuccess"+GameConfig.UID,successCharge+1);
                    if (!user.isIsbind()&&successCharge<3){
                        new GankFirstChargeAlert(mContext,user).show();
                    }

                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * If an instance already exists it is returned unchanged, and the new context, param and
     * listener are ignored until onDismiss clears it.
     */
    public static PayAlert getInstance(Activity context,PayParam payParam,SdkPayListener sdkPayListener) {
        if (mInstance == null) {
            synchronized (PayAlert.class) {
                if (mInstance == null) {
                    mInstance = new PayAlert(context,payParam,sdkPayListener);
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds a type 2 dialog; the caller must then call setNativePay before show, since initData
     * reads nativePay.
     */
    public static PayAlert getInstance(Activity context,SdkPayListener sdkPayListener) {
        if (mInstance == null) {
            synchronized (PayAlert.class) {
                if (mInstance == null) {
                    mInstance = new PayAlert(context,sdkPayListener);
                }
            }
        }
        return mInstance;
    }

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * dialog.
     */
    private static volatile PayAlert mInstance;

    private PayAlert(Activity context, PayParam param,SdkPayListener sdkPayListener) {
        // Picks the landscape style only when the current screen string equals the landscape
        // constant.
        super(context, GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)?R.style.dialog_land:R.style.dialog);
        mContext = context;
        payParam = param;
        mSdkPayListener = sdkPayListener;
        payType = 1;
    }

    private PayAlert(Activity activity, SdkPayListener sdkPayListener) {
        super(activity,  GameConfig.CRRENT_SCREEN.equals(GameConfig.SCRREN_LANDSCAPE)?R.style.dialog_land:R.style.dialog);
        mContext = activity;
        mSdkPayListener = sdkPayListener;
        payType = 2;
    }

    @Override
    protected void initListener() {
        setOnClick(ivClose);
        setOnClick(clWeyPay);
        setOnClick(clAliPay);
        setOnClick(tvPayRightnow);
        // Keeps exactly one option checked: checking one unchecks the other and unchecking one
        // rechecks the other. The nested setChecked calls end because CompoundButton notifies only
        // when the state actually changes.
        cbWepay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    cbAlipay.setChecked(false);
                    cbWepay.setChecked(true);
                }else {
                    cbAlipay.setChecked(true);
                    cbWepay.setChecked(false);
                }
            }
        });
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    cbAlipay.setChecked(true);
                    cbWepay.setChecked(false);
                }else {
                    cbAlipay.setChecked(false);
                    cbWepay.setChecked(true);
                }
            }
        });
    }


    @Override
    protected void initData() {
        // An empty default is passed when nothing is stored under "currentlogin".
        String userString = MvUtil.getString(mContext, "currentlogin", "");
        user = GsonUtil.getInstance().parserGsonToObject(userString, User.class);
        if (payType==1){
            // The amount string is shown as whole units, e.g. "6" becomes "￥6.00".
            tvPrice.setText("￥" + payParam.getAmone() + ".00");
            mPayPrensterImpl = new PayPrensterImpl(mContext);
            mPayPrensterImpl.attachView(this);
        }else {
            // Requires nativePay to have been set through setNativePay before the dialog is shown.
            tvPrice.setText("￥" + nativePay.getAmount() + ".00");
            mPayPrensterImpl = new PayPrensterImpl(mContext);
            mPayPrensterImpl.attachView(this);
        }
    }

    @Override
    protected void initViews() {
        // Views are looked up by resource name through ResourceUtil, not by R.id.
        ivClose = findView(ResourceUtil.getId(mContext, "iv_pay_close"));
        clWeyPay = findView(ResourceUtil.getId(mContext, "cl_pay_wxpay"));
        clAliPay = findView(ResourceUtil.getId(mContext, "cl_pay_alipay"));
        cbWepay = findView(ResourceUtil.getId(mContext, "cb_paybonus_wxpay"));
        cbAlipay = findView(ResourceUtil.getId(mContext, "cb_paybonus_alipay"));
        tvPayRightnow = findView(ResourceUtil.getId(mContext, "tv_pay_rightpay"));
        tvPrice = findView(ResourceUtil.getId(mContext, "tv_pay_price"));
        tvAlipayContent = findView(ResourceUtil.getId(mContext, "tv_pay_alipay_content"));
        try {
            // The promo text is visible only while today falls inside the fixed window; if parsing
            // fails, the layout's own visibility is kept.
            if (TimeUtil.isEffectiveDate(new Date(), new SimpleDateFormat("yyyy-MM-dd").parse("2022-03-09"), new SimpleDateFormat("yyyy-MM-dd").parse("2022-04-08"))) {
                tvAlipayContent.setVisibility(View.VISIBLE);
            }else {
                tvAlipayContent.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext,"gank_activity_pay_discount");
    }

    @Override
    public void processClick(View view) {
        // Clicks are matched against R.id constants even though the views were found by name.
        int viewId = view.getId();
        if (viewId==R.id.iv_pay_close){
            mSdkPayListener.payDissmiss();
            dismissFun();
        }else if (viewId==R.id.cl_pay_wxpay){
            cbWepay.setChecked(true);
            cbAlipay.setChecked(false);
        }
        // This is a second if chain, so a close or wxpay click also runs these tests, but neither
        // matches.
        if (viewId==R.id.cl_pay_alipay){
            cbWepay.setChecked(false);
            cbAlipay.setChecked(true);
        }else if (viewId==R.id.tv_pay_rightpay){
            // parseInt throws NumberFormatException if the stored age is not numeric.
            currentAge = Integer.parseInt(user.getUserage());
            // 金额以分为单位交给 TapTap 做支付检查
            long amount = Long.parseLong(payType == 1 ? payParam.getAmone() : nativePay.getAmount())*100;
            // Allowed leads to goToCharge and refused quietly dismisses the dialog; an error posts
            // the generic "check payment failed" toast.
            TapTapHelper.getInstance(mContext).checkPay(mContext, amount, new GankCheckPayCallback() {
                @Override
                public void onSuccess(boolean allowed) {
                    if (allowed) {
                       goToCharge();
                    }else {
                        dismissFun();
                    }
                }

                @Override
                public void onError() {
                    handler.sendEmptyMessage(ERROR_MSG);
                }
            });
        }
    }
    /**
     * Posts the user, channel and time range to the server, reads the charged total and applies
     * limits by AntiAddictionUIKit age range. Example: range 8, every 40, total 180 gives 40 ≤ 50
     * but 220 > 200, so UNDER16_MONTH is toasted. Ranges other than 8, 16 and 18 do nothing, and a
     * network failure is silent.
     */
    private void checkPrice(int every, String start, String end) {
        OkHttpClient mClient = new OkHttpClient();
        FormBody body = new FormBody.Builder().add("userid", user.getUid())
                .add("chid", GameConfig.CHANNEL_ID).add("subchid", GameConfig.SUB_CHANNEL)
                .add("stime",start).add("etime",end)
                .build();
        Request request = new Request.Builder().url("https://sdk.example/androidSdk/pay/rechargemount1.php")
                .post(body)
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays 0 when the server code is not 0, which also counts as a first charge.
                int totalSum=0;
                CheckPrice price = GsonUtil.getInstance().fromJson(response.body().string(),CheckPrice.class);
                if (price.getCode()==0){
                    totalSum = Integer.parseInt(price.getMoney());
                }
                if (totalSum==0){
                    isFirstCharge = true;
                }
                // Runs on the OkHttp callback thread; only limit toasts go through handler, while
                // goToCharge is called directly.
                switch(AntiAddictionUIKit.getAgeRange()){
                    case 8:
                        if (every>50){
                            handler.sendEmptyMessage(UNDER16_EVERY);
                        }else if(totalSum>200||every+totalSum>200){
                            handler.sendEmptyMessage(UNDER16_MONTH);
                        }else {
                            goToCharge();
                        }
                        break;
                    case 16:
                        if (every>100){
                            handler.sendEmptyMessage(UNDER18_EVERY);
                        }else if(totalSum>400|| every+totalSum>400){
                            handler.sendEmptyMessage(UNDER18_MONTH);
                        }else {
                            goToCharge();
                        }
                        break;
                    case 18:
                        goToCharge();
                        break;
                }
            }
        });
    }

    /**
     * 开始支付
     */
    private void goToCharge(){
        // For type 1 a NativePay is built as a copy of payParam's name, order id and amount.
        if (payType==1){
            nativePay = new NativePay();
            nativePay.setPayname(payParam.getPayname());
            nativePay.setOrderid(payParam.getCporderid());
            nativePay.setAmount(payParam.getAmone());
        }

        // Type 1 launches payment at once; type 2 must first be recorded on the server.
        if (payType==1){
            showPayUi();
        }else {
            recordPay(nativePay);
        }
    }

    /**
     * 唤醒支付
     */
    private void showPayUi(){
        // Since the checkbox listeners keep one option checked, the else branch means alipay.
        if (cbWepay.isChecked()){
            //wxpay
            mPayPrensterImpl.wePay(payParam);
        }else {
            //alipay
            mPayPrensterImpl.aliPay(payParam);
        }
    }
    /**
     * Copies name, payname, order id and amount from the NativePay into a new PayParam, since the
     * presenter takes only PayParam.
     */
    private void showPayUiNative(NativePay nativePay){
        PayParam payParam = new PayParam();
        payParam.setPname(nativePay.getPname());
        payParam.setPayname(nativePay.getPayname());
        payParam.setCporderid(nativePay.getOrderid());
        payParam.setAmone(nativePay.getAmount());
        if (cbWepay.isChecked()){
            //wxpay
            mPayPrensterImpl.wePay(payParam);
        }else {
            //alipay
            mPayPrensterImpl.aliPay(payParam);
        }
    }
    /**
     * Posts the order details to the server; code 0 launches payment and any other code toasts
     * errmsg. A network failure becomes payFail on handler's thread, while a malformed reply is
     * only logged and reported nowhere.
     */
    private void recordPay(NativePay nativePay) {
        OkHttpClient mClient = new OkHttpClient();
        FormBody body = new FormBody.Builder().add("appid", GameConfig.APPID)
                .add("deviceid", GameConfig.UID).add("who", nativePay.getRoleid())
                .add("channelid", GameConfig.CHANNEL_ID)
                .add("amount", nativePay.getAmount()).add("wareid", nativePay.getWareid())
                .add("userdata", nativePay.getUserdata()).add("txid", nativePay.getOrderid())
                .add("subchid", GameConfig.SUB_CHANNEL_SALE).add("sid", nativePay.getServerId())
                .build();
        Request request = new Request.Builder().url("https://sdk.example/androidSdk/pay/andriodPay.php")
                .post(body)
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reported as a failed payment, on the main thread like the payment results.
                handler.post(() -> payFail(1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    int code = object.getInt("code");
                    // getString throws JSONException when "errmsg" is missing, so even a code-0
                    // reply needs that field to launch payment.
                    String errMsg = object.getString("errmsg");
                    if (code==0){
                        showPayUiNative(nativePay);
                    }else {
                        ToastUtil.showToastShort(mContext, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so MessageEvent results reach this dialog only while it
        // is in the window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    @Override
    public void paySuccess(int code, PayParam payParam) {
        // Results from this PayView path use type code 1; the EventBus path uses 2.
        mSdkPayListener.paySucess(1,payParam);
        // Amount is submitted in cents, e.g. "6" becomes 600.
        long amount = 100 * Long.parseLong(payParam.getAmone());
        TapTapHelper.getInstance(mContext).submitPay(amount);
        // The prompt is queued on every success here, without the first-charge and bind checks
        // used in onEventMainThread.
        handler.sendEmptyMessage(SHOWBINDPHONE);
        dismissFun();
    }

    @Override
    public void payFail(int code, String s) {
        mSdkPayListener.payError(1,s);
        // msg.obj carries the error text, but the handler ignores it and shows the generic toast.
        Message msg = new Message();
        msg.obj = s;
        // The shown toast is the generic one, not s.
        msg.what = ERROR_MSG;
        handler.sendMessage(msg);
    }

    @Override
    public void payCancel(int code) {
        mSdkPayListener.payCancel(code);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaching the presenter and clearing mInstance here lets getInstance build a new dialog
        // next time.
        mPayPrensterImpl.detachView();
        mInstance = null;
        super.onDismiss(dialog);
    }

    /**
     * Code 0 is success, 2 is cancel and any other code is an error passed on with its message.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        Log.e("wxpay", "支付结果：code" + event.getCode() + "-------" + event.getMessage());
        if (event.getCode() == 0) {
            Log.e("wxpay", "支付成功");
            long amount;
            // A non-null payParam means a type 1 dialog; otherwise a PayParam is rebuilt from
            // nativePay, with totalCharge parsed as an int from the amount.
            if (payParam!=null){
                amount = 100 * Long.parseLong(payParam.getAmone());
                mSdkPayListener.paySucess(2, payParam);
            }else {
                PayParam payParam = new PayParam();
                payParam.setPname(nativePay.getPname());
                payParam.setPayname(nativePay.getPayname());
                payParam.setCporderid(nativePay.getOrderid());
                payParam.setAmone(nativePay.getAmount());
                payParam.setTotalCharge(Integer.parseInt(nativePay.getAmount()));
                amount = 100 * Long.parseLong(nativePay.getAmount());
                mSdkPayListener.paySucess(2, payParam);
            }
            TapTapHelper.getInstance(mContext).submitPay(amount);
            // Only an unbound user whose server total was 0 gets the bind prompt queued.
            if (!user.isIsbind()&&isFirstCharge)
            handler.sendEmptyMessage(SHOWBINDPHONE);
            dismissFun();
        } else if (event.getCode() == 2) {
            mSdkPayListener.payCancel(2);
        } else {
            mSdkPayListener.payError(2, event.getMessage());
        }

    }

    /**
     * Must be called before show for a dialog built without a PayParam.
     */
    public void setNativePay(NativePay nativePay) {
        this.nativePay = nativePay;
    }

    /**
     * Dismisses only when showing, and any exception from dismiss is swallowed.
     */
    private void  dismissFun(){
        try {
            if (isShowing())
            dismiss();
        }catch (Exception e){}
    }

    @Override
    public void showAppInfo() {
    }
}
