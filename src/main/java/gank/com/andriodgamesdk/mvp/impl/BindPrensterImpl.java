/*
 * Checks phone and verification-code input, sends it through the shared OkHttpManager, and reports
 * each outcome to the attached BindView. There are three requests: sending a code (GET), checking
 * whether a phone is bound (POST), and binding a phone to a uid (POST). Each one builds
 * RequestParams, wraps a DisposeDataListener in a DisposeDataHandle and reacts in onSuccess or
 * onFailure. Input errors are reported at once, before any request. Server answers come later
 * through the listener, which re-checks the view because detachView may run in between.
 */
package gank.com.andriodgamesdk.mvp.impl;

import android.content.Context;
import android.text.TextUtils;

import com.renribex.sdkcommunication.ToastUtil;
import com.renribex.sdkcommunication.entity.User;
import com.google.gson.Gson;

import gank.com.andriodgamesdk.R;
import gank.com.andriodgamesdk.mvp.model.Result;
import gank.com.andriodgamesdk.mvp.prenster.BindPrenster;
import gank.com.andriodgamesdk.mvp.view.BindView;
import gank.com.andriodgamesdk.net.OkHttpManager;
import gank.com.andriodgamesdk.net.exception.OkHttpException;
import gank.com.andriodgamesdk.net.listener.DisposeDataHandle;
import gank.com.andriodgamesdk.net.listener.DisposeDataListener;
import gank.com.andriodgamesdk.net.request.CommonRequest;
import gank.com.andriodgamesdk.net.request.RequestParams;
import gank.com.andriodgamesdk.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for binding a phone number to an account. Every result goes to the BindView set by
 * attachView, so attachView must be called before any request method; an answer that arrives
 * after detachView is dropped.
 */
public class BindPrensterImpl implements BindPrenster {

    /**
     * Read only by sendCode, for its toasts and for the R.string.isnot_phone message.
     */
    private Context mContext;
    private BindView mBindView;

    public BindPrensterImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void bindPhone(String uid, String phone, String code) {
        // Both values must be non-empty; a null or empty phone or code skips the request and goes
        // to the else branch below.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)){
            // The format check runs only after the emptiness check, so StringUtil.isPhone never
            // gets an empty value here; a failing number returns before any network call.
            if (!StringUtil.isPhone(phone)){
                mBindView.bindError("手机号码不合法 手机号码长度为6位的字母或数字非特殊字符");
                return;
            }

            RequestParams params = new RequestParams();
            params.put("type", "binding");
            params.put("phone", phone);
            params.put("code", code);
            params.put("uid", uid);
            OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk-api.example/androidSdk/login/update20220110.php", params),

                    new DisposeDataHandle(new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object o) {
                            if (mBindView == null) {
                                return; // the screen was closed meanwhile
                            }
                            // The raw answer is parsed into Result with Gson. Success needs both
                            // code "0", compared as a string, and a non-null data block, whose
                            // user goes to bindSuccess with the server msg. Code "0" with data
                            // null is reported as an error.
                            Result result = new Gson().fromJson(o.toString(), Result.class);
                            if (result.getCode().equals("0") && result.getData() != null) {
                                User user = result.getData().getUser();
                                mBindView.bindSuccess(result.getMsg(),user);
                            } else {
                                mBindView.bindError(result.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Object o) {
                            // The failure object is cast to OkHttpException, so the network layer
                            // must deliver that type; its msg is turned into text with toString.
                            OkHttpException e = (OkHttpException) o;
                            if (mBindView != null) {
                                mBindView.bindError(e.getMsg().toString());
                            }
                        }
                    }));
        }else {
            mBindView.bindError("手机号码或验证码为空");
        }

    }

    @Override
    public void attachView(BindView view) {
        this.mBindView = view;
    }

    @Override
    public void detachView() {
        this.mBindView = null;
    }

    @Override
    public void checkBindPhone(String phone) {
        // Only emptiness is checked here; unlike bindPhone, the phone format is not checked before
        // the request.
        if (TextUtils.isEmpty(phone)){
            mBindView.bindError("手机号为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("checkIdType","2");
        params.put("phone", phone);
        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk-api.example/androidSdk/login/?type=checkId",
                params),
                new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            int code;
                            // optInt returns 0 when code is missing, so a body without code also
                            // reaches checkBindSuccess, while any non-zero code gives the view no
                            // callback at all.
                            JSONObject jsonObject = new JSONObject(o.toString());
                            code = jsonObject.optInt("code");
                            if (code == 0 && mBindView != null){
                                //检测成功
                                mBindView.checkBindSuccess();
                            }
                        } catch (JSONException e) {
                            // Unparsable text is only printed, and the view gets no callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        OkHttpException e = (OkHttpException) o;
                        // checkBindError fires only for an exception with a non-empty msg and code
                        // 1; other failures, including a null object, leave the view without a
                        // callback.
                        if (null != e && !TextUtils.isEmpty(e.getMsg()) && e.getCode() == 1 && mBindView != null)
                        {
                            mBindView.checkBindError();
                        }
                    }
                }));
    }

    @Override
    public void sendCode(String phone) {
        // An empty phone is shown as a toast through mContext rather than through the view, so
        // this path works even with no view attached.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToastShort(mContext, "手机号码不能为空");
            return;
        }
        if (StringUtil.isPhone(phone)) {
            RequestParams params;
            params = new RequestParams();
            params.put("phone", phone);

            OkHttpManager.getInstance().get(CommonRequest.createGetRequest("https://sdk-api.example/androidSdk/login/sendCode.php", params), new DisposeDataHandle(new DisposeDataListener() {

                @Override
                public void onSuccess(Object res) {
                    // The success object is cast straight to JSONObject instead of being parsed
                    // from text. Its msg, an empty string when absent, is both toasted and passed
                    // to sendCodeSuccess, and the toast shows even after detachView.
                    JSONObject jsonObject = (JSONObject) res;
                    String msg = jsonObject.optString("msg");
                    ToastUtil.showToastShort(mContext, msg);
                    if (mBindView != null) {
                        mBindView.sendCodeSuccess(msg);
                    }

                }

                @Override
                public void onFailure(Object o) {
                    OkHttpException exception = (OkHttpException) o;
                    if (mBindView != null) {
                        mBindView.sendCodeError(exception.getMsg().toString());
                    }
                }
            }));

        } else {
            // A number with an invalid format is reported through sendCodeError with the localized
            // isnot_phone string, and nothing is sent.
            mBindView.sendCodeError(mContext.getString(R.string.isnot_phone));
        }

    }
}
