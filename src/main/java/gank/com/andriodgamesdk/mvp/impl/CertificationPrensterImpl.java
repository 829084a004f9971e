/*
 * Checks a player's name and ID number and posts them as forms to the certification endpoints,
 * using a new OkHttpClient for each call. checkCertification sends only the ID, with uid and
 * appid, to ask whether the ID can be used. certificationPlayer first validates both name and ID
 * locally, then posts them with the attestation type and reports the user's age on success. Input
 * errors reach the view at once, before any request; server answers reach it later from the
 * callback, which reads the view reference that attachView sets and detachView clears.
 */
package gank.com.andriodgamesdk.mvp.impl;

import android.content.Context;
import android.text.TextUtils;

import com.renribex.sdkcommunication.GameConfig;

import gank.com.andriodgamesdk.mvp.model.CertificationEntity;
import gank.com.andriodgamesdk.mvp.model.CertificationRes;
import gank.com.andriodgamesdk.mvp.model.CheckIdRes;
import gank.com.andriodgamesdk.mvp.prenster.CertificationPrenster;
import gank.com.andriodgamesdk.mvp.view.CertificationView;
import gank.com.andriodgamesdk.utils.GsonUtil;
import gank.com.andriodgamesdk.utils.IDCardUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for real-name certification. It calls OkHttp directly, and enqueue callbacks run on
 * OkHttp worker threads, so view methods are invoked off the main thread; a view detached before
 * the answer gets none.
 */
public class CertificationPrensterImpl implements CertificationPrenster {

    private Context mContext;
/**
 * Holds the request built by the latest certificationPlayer call; it is assigned and enqueued in
 * the same call.
 */
private Request request;
    private CertificationView mCertificationView;

    public CertificationPrensterImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachView(CertificationView certificationView) {
        this.mCertificationView = certificationView;
    }

    @Override
    public void detachView() {
        this.mCertificationView = null;
    }

    @Override
    public void checkCertification(String uid, String name, String number) {
        // Only the name is checked before sending; the ID number goes to the server as given and
        // is judged by the answer code.
        if (TextUtils.isEmpty(name)) {
            mCertificationView.checkIdError("没有填写姓名");
            return;
        }
        // Each call builds its own OkHttpClient, so no client or connection state is shared
        // between calls.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBody = new FormBody.Builder();
        // FormBody encodes id, uid and appid as application/x-www-form-urlencoded fields of the
        // POST body.
        RequestBody body = formBody.add("id", number).add("uid", uid).add("appid", GameConfig.APPID).build();
        Request checkIdRequest = new Request.Builder()
                .url("https://sdk-api.example/androidSdk/login/checkCardId.php")
                .post(body)
                .build();
        okHttpClient.newCall(checkIdRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mCertificationView != null) {
                    mCertificationView.checkIdError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once. Server code 0 means the ID is accepted and -1 means it is
                // already registered; any other code gives a generic failure.
                // An empty or unreadable body is a generic failure; a closed screen gets no answer.
                CheckIdRes checkIdRes = GsonUtil.getInstance().fromJson(response.body().string(),CheckIdRes.class);
                if (mCertificationView == null) {
                    return;
                }
                if (checkIdRes != null && checkIdRes.getCode() == 0){
                    mCertificationView.checkIdSuccess();
                }else if (checkIdRes != null && checkIdRes.getCode() == -1){
                    mCertificationView.checkIdError("身份证已被注册");
                }else {
                    mCertificationView.checkIdError("身份证验证失败");
                }
            }
        });

    }

    @Override
    public void certificationPlayer(String uid, String name, String number) {
        // The local checks run in a fixed order: name empty, name format, ID empty, ID format. The
        // first check that fails reports through certificationFail and stops before any request is
        // built.
        if (TextUtils.isEmpty(name)) {
            mCertificationView.certificationFail("没有填写姓名");
            return;
        } else {
            // checkName must match the whole name, so a two-character name in the covered range
            // passes, while an eleven-character name, a Latin name or one containing a space
            // fails.
            if (!checkName(name)) {
                mCertificationView.certificationFail("姓名格式非法");
                return;
            }
        }

        if (TextUtils.isEmpty(number)){
            mCertificationView.certificationFail("没有身份证号");
            return;
        }

        try {
            // A ParseException from IDCardUtil is treated like a false result and gives the same
            // message.
            if (!IDCardUtil.IDCardValidate(number)){
                mCertificationView.certificationFail("非法的身份证号格式");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            mCertificationView.certificationFail("非法的身份证号格式");
            return;
        }

            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody.Builder formBody = new FormBody.Builder();
            // The two branches build the same form, except that a release build adds release=1;
            // both post to the same update endpoint.
            if (GameConfig.RELEASE){
                RequestBody body = formBody.add("type", "attestation").add("uid", uid)
                        .add("appid",GameConfig.APPID).add("id",number).add("realname", name)
                        .add("release","1").build();
                request = new Request.Builder()
                        .url("https://sdk-api.example/androidSdk/login/update.php")
                        .post(body)
                        .build();
            }else {
                RequestBody body = formBody.add("type", "attestation").add("uid", uid)
                        .add("appid",GameConfig.APPID).add("id",number).add("realname", name).build();
                request = new Request.Builder()
                        .url("https://sdk-api.example/androidSdk/login/update.php")
                        .post(body)
                        .build();
            }

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (mCertificationView != null) {
                        mCertificationView.certificationFail(e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // OkHttp lets the body be read only once, so it is read into res before the
                    // view check; the same text then feeds both org.json and Gson below.
                    String res = response.body().string();
                    if (mCertificationView == null) {
                        return; // the screen was closed meanwhile
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // getString throws JSONException when code or msg is missing. It is caught
                        // below and reported as a failure.
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if (code.equals("0")) {
                            // On code "0" the same text is parsed a second time into
                            // CertificationRes, and the userage from its data block goes to
                            // certificationSuccess with a fixed success message.
                            CertificationRes certificationRes = GsonUtil.getInstance().fromJson(res, CertificationRes.class);
                            CertificationEntity certificationEntity = certificationRes.getData();
                            int age = certificationEntity.getUserage();
                            certificationEntity.getIsverify();
                            mCertificationView.certificationSuccess(age,"认证成功");
                        } else {
                            // Any other code, for example "1", passes the server msg on unchanged.
                            mCertificationView.certificationFail(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mCertificationView.certificationFail(e.getMessage());
                    }
                }

            });
    }


    /**
     * Because matches() checks the whole input against the pattern, a single character outside the
     * range fails the name; for example, a name with a middle dot between two parts fails.
     */
    private boolean checkName(String name) {
        // 2 to 10 Chinese characters
        final String pattern = "^[\\u4e00-\\u9fa5]{2,10}$";
        return Pattern.compile(pattern).matcher(name).matches();
    }


    private boolean checkIdNumber(String id) {
        final String pattern = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$|^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
        return Pattern.compile(pattern).matcher(id).matches();
    }

}
