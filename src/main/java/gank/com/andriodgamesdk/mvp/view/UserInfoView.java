/*
 * Callbacks for the user-info screen: user details, player info, logout outcome, avatar data from
 * PlayerInfo, and the VIP icon with two flags and an already-loaded Bitmap.
 */
package gank.com.andriodgamesdk.mvp.view;

import android.graphics.Bitmap;

import com.renribex.sdkcommunication.entity.User;

import gank.com.andriodgamesdk.mvp.model.PlayerInfo;

public interface UserInfoView extends BaseView {
    void getUserInfoSucess(User user);

    void getUserInfoError(String msg);

    void getPlayerInfoSuccess();

    void getPlayerInfoError();

    void logOutSuccess();

    void logOutError();

    void setAvatorUi(PlayerInfo playerInfo);

    void showVIPIcon(boolean shopFlag, boolean statusFlag, Bitmap bitmap);
}
