/*
 * Common parent, so every view must implement showAppInfo, even with an empty body.
 */
package gank.com.andriodgamesdk.mvp.view;

/**
 * Parent of every view of the SDK's presenters.
 */
public interface BaseView {
    void showAppInfo();
}
