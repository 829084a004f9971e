/*
 * A placeholder presenter: the constructor and both view methods are empty, so attaching or
 * detaching a view has no effect.
 */
package gank.com.andriodgamesdk.mvp.impl;

import gank.com.andriodgamesdk.callback.GanksdkCallbackListener;
import gank.com.andriodgamesdk.mvp.view.ExitView;

/**
 * Exit presenter of MessageAlert. It has no request to make: MessageAlert ends the app itself, so
 * neither the callback nor the attached ExitView is ever called from here.
 */
public class ExitPrensterImpl {

    /**
     * The listener is accepted and not stored.
     */
    public ExitPrensterImpl(GanksdkCallbackListener listener) {
    }

    public void attachView(ExitView view) {
    }

    public void detachView() {
    }
}
