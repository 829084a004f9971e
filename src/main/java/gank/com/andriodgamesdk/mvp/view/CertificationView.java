/*
 * Real-name callbacks; a successful certification returns the player's age with the message.
 */
package gank.com.andriodgamesdk.mvp.view;

public interface CertificationView extends BaseView {
    void certificationSuccess(int age, String msg);

    void certificationFail(String msg);

    void checkIdSuccess();

    void checkIdError(String msg);
}
