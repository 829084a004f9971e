/*
 * Presenter contract for the user-info screen (gift, logout, avatar, user details, saveDesktop,
 * VIP icon), reporting to the UserInfoView passed to attachView.
 */
package gank.com.andriodgamesdk.mvp.prenster;

import com.renribex.sdkcommunication.entity.User;

import gank.com.andriodgamesdk.mvp.view.UserInfoView;

public interface UserinfoPrenster {
    void attachView(UserInfoView view);

    void detachView();

    void getGift(String uid);

    void returnGame();

    void gameLogout(String uid);

    void getAvatorInfo();

    void getUserInfo(User user);

    void saveDesktop();

    void getVIPIcon();
}
