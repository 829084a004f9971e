/*
 * Exit-request callbacks: one for success and one for failure, neither carrying data.
 */
package gank.com.andriodgamesdk.mvp.view;

public interface ExitView extends BaseView {
    void exitSccuess();

    void exitFail();
}
