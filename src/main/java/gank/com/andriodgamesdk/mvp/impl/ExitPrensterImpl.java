package gank.com.andriodgamesdk.mvp.impl;

import gank.com.andriodgamesdk.callback.GanksdkCallbackListener;
import gank.com.andriodgamesdk.mvp.view.ExitView;

/**
 * Exit presenter: holds the callback whose onExit ends the app and the attached ExitView.
 */
public class ExitPrensterImpl {

    private GanksdkCallbackListener mListener;
    private ExitView mExitView;

    public ExitPrensterImpl(GanksdkCallbackListener listener) {
        this.mListener = listener;
    }

    public void attachView(ExitView view) {
        this.mExitView = view;
    }

    public void detachView() {
        this.mExitView = null;
    }
}
