/*
 * Shows a payment-choice screen for an order passed as JSON in the "payParam" intent extra, and
 * starts the chosen payment through PayPrensterImpl. initViews finds the views and registers with
 * EventBus, initListener wires clicks and the two checkboxes, and initData parses the order and
 * attaches the presenter, so the listeners depend on views found earlier. Results come back two
 * ways: the PayView callbacks from the presenter, or a MessageEvent on EventBus, such as the ones
 * WebWxPayActivity posts. Success closes the activity stack through ActivityUtil, and failure
 * shows a toast. onDestroy undoes the EventBus registration and the presenter attachment.
 */
package gank.com.andriodgamesdk.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renribex.sdkcommunication.ToastUtil;
import com.renribex.sdkcommunication.entity.MessageEvent;
import com.renribex.sdkcommunication.entity.PayParam;
import com.google.gson.Gson;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.impl.PayPrensterImpl;
import gank.com.andriodgamesdk.mvp.view.PayView;
import gank.com.andriodgamesdk.pay.PayManager;
import gank.com.andriodgamesdk.ui.base.GankBaseActivity;
import gank.com.andriodgamesdk.utils.ActivityUtil;
import gank.com.andriodgamesdk.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends GankBaseActivity implements PayView {
    /**
     * Holds null when the extra is missing or its JSON cannot be parsed, and is passed to the
     * presenter unchanged.
     */
    PayParam mPayParam;
    private PayManager mPayManager;
    private ImageView ivClose;
    private ConstraintLayout clWeyPay;
    private ConstraintLayout clAliPay;
    private CheckBox cbWepay;
    private CheckBox cbAlipay;
    private TextView tvPayRightnow;
    private boolean isWePay = true;
    private PayPrensterImpl mPayPrensterImpl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        ivClose = findView(R.id.iv_pay_close);
        clWeyPay = findView(R.id.cl_pay_wxpay);
        clAliPay = findView(R.id.cl_pay_alipay);
        cbWepay = findView(R.id.cb_paybonus_wxpay);
        cbAlipay = findView(R.id.cb_paybonus_alipay);
        tvPayRightnow = findView(R.id.tv_pay_rightpay);

    }

    @Override
    public void initListener() {
        setOnClick(ivClose);
        setOnClick(tvPayRightnow);
        // Each listener sets the other box to the opposite state, so exactly one box stays
        // checked, and unticking the checked box moves the choice to the other one.
        cbWepay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbAlipay.setChecked(false);
                    cbWepay.setChecked(true);
                } else {
                    cbAlipay.setChecked(true);
                    cbWepay.setChecked(false);
                }
            }
        });
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbAlipay.setChecked(true);
                    cbWepay.setChecked(false);
                } else {
                    cbAlipay.setChecked(false);
                    cbWepay.setChecked(true);
                }
            }
        });
    }

    @Override
    public void initData() {
        // parsePayObj catches any parse exception and returns null, so a bad extra never stops the
        // screen from opening.
        mPayParam = parsePayObj(getIntent().getStringExtra("payParam"));
        mPayPrensterImpl = new PayPrensterImpl(this);
        mPayPrensterImpl.attachView(this);
    }


    private PayParam parsePayObj(String payjson) {
        PayParam payParam;
        try {
            payParam = new Gson().fromJson(payjson, PayParam.class);
            LogUtil.e("res", payjson);
        } catch (Exception e) {
            payParam = null;
            LogUtil.e("res", e.getMessage());
        }
        return payParam;
    }


    @Override
    public void processClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_pay_close) {
            finish();
        } else if (id == R.id.tv_pay_rightpay) {
            // Because the listeners keep the boxes opposite, an unchecked cbWepay means cbAlipay
            // is checked, so the else branch covers that choice.
            if (cbWepay.isChecked()) {
                mPayPrensterImpl.wePay(mPayParam);
            } else {
                mPayPrensterImpl.aliPay(mPayParam);
            }
        }
    }

    /**
     * MAIN thread mode lets events posted from background threads still show a toast or close
     * activities here.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleData(MessageEvent messageEvent) {
        // Code 0 is the success code WebWxPayActivity posts; its codes 1 (fail) and 2 (cancel)
        // fall to the toast with the event's message.
        if (messageEvent.getCode() == 0) {
            ActivityUtil.getInstance().exit();
        } else {
            ToastUtil.showToastShort(this, messageEvent.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops handleData from being called after destruction, matching the
        // register call in initViews.
        EventBus.getDefault().unregister(this);
        mPayPrensterImpl.detachView();
    }

    @Override
    public void showAppInfo() {

    }

    @Override
    public void paySuccess(int type, PayParam payParam) {
        // Same outcome as a code-0 MessageEvent: every activity tracked by ActivityUtil is exited,
        // not only this one.
        ActivityUtil.getInstance().exit();
    }

    @Override
    public void payFail(int code, String errormsg) {
        ToastUtil.showToastShort(this, errormsg);
    }

    @Override
    public void payCancel(int code) {

    }
}
