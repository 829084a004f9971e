/*
 * Presenter contract for binding a phone to a uid through an SMS code, reporting to the BindView
 * passed to attachView.
 */
package gank.com.andriodgamesdk.mvp.prenster;

import gank.com.andriodgamesdk.mvp.view.BindView;

public interface BindPrenster {
    void attachView(BindView view);

    void detachView();

    void bindPhone(String uid, String phone, String code);

    void checkBindPhone(String phone);

    void sendCode(String phone);
}
