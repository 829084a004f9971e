/*
 * Serves the user-info panel. getUserInfo and getAvatorInfo answer the view at once, and
 * getVIPIcon asks the pay endpoint whether to show a VIP icon and a shop entry. The VIP answer
 * carries an outer code and, under status, an inner code, an img string decoded by
 * StringUtil.stringToBitmap, and a shopcode. These map to the three arguments of showVIPIcon. Any
 * call that touches the view needs attachView first.
 */
package gank.com.andriodgamesdk.mvp.impl;

import android.graphics.Bitmap;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.entity.User;

import gank.com.andriodgamesdk.mvp.prenster.UserinfoPrenster;
import gank.com.andriodgamesdk.mvp.view.UserInfoView;
import gank.com.andriodgamesdk.net.OkHttpManager;
import gank.com.andriodgamesdk.net.listener.DisposeDataHandle;
import gank.com.andriodgamesdk.net.listener.DisposeDataListener;
import gank.com.andriodgamesdk.net.request.CommonRequest;
import gank.com.andriodgamesdk.net.request.RequestParams;
import gank.com.andriodgamesdk.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPrensterImpl implements UserinfoPrenster {
    private UserInfoView mUserInfoView;


    @Override
    public void getGift(String uid) {

    }

    @Override
    public void returnGame() {

    }

    @Override
    public void gameLogout(String uid) {

    }

    @Override
    public void getAvatorInfo() {
        // Always passes null, so the view never gets an avatar bitmap from this method;
        // mUserInfoView is not null-checked here.
        mUserInfoView.setAvatorUi(null);
    }

    @Override
    public void getUserInfo(User user) {
        // Hands the given user back to the view unchanged, with no request; a view must be
        // attached first.
        mUserInfoView.getUserInfoSucess(user);
    }

    @Override
    public void saveDesktop() {

    }

    @Override
    public void getVIPIcon() {
        RequestParams params = new RequestParams();
        // The string concatenation turns each value into text, so a null GameConfig.UID is sent as
        // the text "null".
        params.put("deviceid",""+GameConfig.UID);
        params.put("gameid",""+GameConfig.APPID);
        OkHttpManager.getInstance().post(CommonRequest.createPostRequest("https://sdk-api.example/androidSdk/pay/checkVipShow.php", params),
                new DisposeDataHandle(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        if (mUserInfoView == null) {
                            return; // the panel was closed meanwhile
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());

                            // optInt reads a missing code as 0, so an answer without code takes
                            // the success branch.
                            int mainCode = jsonObject.optInt("code");
                            boolean status = false;
                            boolean shopFlag = false;
                            Bitmap img = null;
                            if (mainCode == 0){
                                // getJSONObject and getString throw when status or img is missing;
                                // the catch below only prints the error, and the view gets no
                                // call.
                                JSONObject statusJo = jsonObject.getJSONObject("status");
                                int statusCode = statusJo.optInt("code");
                                if (statusCode == 1){
                                    status = true;
                                    // img is read only when the inner code is 1. CRLF pairs are
                                    // removed before decoding, so "ab\r\ncd" becomes "abcd".
                                    img = StringUtil.stringToBitmap(statusJo.getString("img").replace("\r\n",""));
                                }else {
                                    status = false;
                                }
                                // A shopcode of 1 shows the shop entry; any other value, including
                                // a missing one read as 0, hides it.
                                int shopCode = statusJo.optInt("shopcode");
                                if (shopCode == 1){
                                    shopFlag = true;
                                }else {
                                    shopFlag = false;
                                }
                                // The arguments are shop flag, VIP status and icon, in that order;
                                // a false status always comes with a null icon, because img is set
                                // only in the status branch.
                                mUserInfoView.showVIPIcon(shopFlag, status, img);
                            }else {
                                // A non-zero outer code and any network failure both hide
                                // everything with false, false, null.
                                mUserInfoView.showVIPIcon(false, false, null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        if (mUserInfoView != null) {
                            mUserInfoView.showVIPIcon(false, false, null);
                        }
                    }
                }));
    }

    @Override
    public void attachView(UserInfoView view) {
        this.mUserInfoView = view;
    }

    @Override
    public void detachView() {
        this.mUserInfoView = null;
    }
}
