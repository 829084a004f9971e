/*
 * Presenter contract behind the login dialog: account, phone-code, guest and social logins,
 * registration, password reset and the saved-account drop-downs. Results go to the LoginView given
 * to attachView. LoginAlert shows the chaining it relies on: checkRegUser comes before regServer
 * or a reset code.
 */
package gank.com.andriodgamesdk.mvp.prenster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import gank.com.andriodgamesdk.mvp.model.EditPhone;
import gank.com.andriodgamesdk.mvp.model.EditPull;
import gank.com.andriodgamesdk.mvp.model.PlayerInfo;
import gank.com.andriodgamesdk.mvp.view.LoginView;
import gank.com.andriodgamesdk.third.SocialInfo;

import java.util.List;

public interface LoginNewPrenster {
    void attachView(LoginView view);

    void detachView();

    void onLoginActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * isRegister is true only for the automatic login LoginAlert runs right after a quick
     * registration.
     */
    void loginServer(boolean isRegister, String username, String password);

    void loginPhone(String phone, String phoneCode);

    void loginPhoneFrist(String uid);

    void touristLogin();

    void regServer(String username, String password, String confirmPassword);

    /**
     * The no-argument form is quick registration; LoginAlert treats its reply, regSucess with type
     * 3, as a generated account.
     */
    void regServer();

    void phoneReg(String phone, String code);

    /**
     * type is handed back in sendCodeSucess or sendCodeFail, so the view can tell which get-code
     * button to count down.
     */
    void getPhoneCode(int type, String phone);

    void gameLogin(PlayerInfo player);

    void bindPhone(String uid, String phone, String code);

    void findPassword(String username, String newPassword, String code, String uid);

    /**
     * type is handed back in checkRegSucess or checkRegFail, so the view knows whether
     * registration or a reset asked.
     */
    void checkRegUser(int type, String username);

    void checkLoginPhone(String phone, String code);

    void pullDownPhones(List<EditPhone> list, View view, Context context);

    void pullDown(List<EditPull> list, View view, Context context);

    void loginPlayer(Activity context, int requestCode, SocialInfo info);

    void loginPlayer(String openname, String password, Context context);
}
