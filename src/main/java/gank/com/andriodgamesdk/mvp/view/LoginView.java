/*
 * Callbacks the login presenter uses to drive its view; LoginAlert implements them. The int type
 * arguments echo the type the caller passed in, so one view can route each answer to the right
 * page or button.
 */
package gank.com.andriodgamesdk.mvp.view;

import com.renribex.sdkcommunication.entity.User;

import gank.com.andriodgamesdk.mvp.model.EditPhone;
import gank.com.andriodgamesdk.mvp.model.EditPull;
import gank.com.andriodgamesdk.mvp.model.PlayerInfo;

public interface LoginView extends BaseView {
    /**
     * type is the login type reported onward; LoginAlert passes 1 after an account registration.
     */
    void loginSuccess(String msg, User user, int type);

    /**
     * Social sign-in result; LoginAlert hands it back to the presenter's gameLogin instead of
     * finishing.
     */
    void loginSuccess(PlayerInfo playerInfo);

    void loginFail(String msg);

    void loginFail();

    void regSucess(int type, String msg, User user);

    void regFail(int type, String msg);

    void sendCodeSucess(int type, String msg);

    void sendCodeFail(int type, String msg);

    void bindSucess(String msg);

    void bindFail(String msg);

    void findSucess(String msg);

    void findFail(String msg);

    void findFail(int code, String msg);

    void checkforgetCodeSuccess(String msg);

    void checkforgetCodeFail(String msg);

    void checkRegSucess(int type, String msg);

    void checkRegFail(int type, String msg);

    /**
     * position is the row index in the saved list, as reported by the adapter.
     */
    void pullShow(EditPull editPull, int position);

    void pullShowPhone(EditPhone editPhone, int position);

    void refreshAccont();

    void refreshPhone();

    void dismissList();
}
