/*
 * Presenter contract for logging a saved uid back in, reporting to SwitchView.
 */
package gank.com.andriodgamesdk.mvp.prenster;

import gank.com.andriodgamesdk.mvp.view.SwitchView;

public interface SwitchAccountPrenster {
    void attachView(SwitchView view);

    void detachView();

    void autoLogin(String uid);
}
