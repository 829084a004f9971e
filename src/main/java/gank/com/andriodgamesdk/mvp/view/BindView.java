/*
 * Phone-binding callbacks. Only bindSuccess carries a User; the code and check outcomes carry a
 * message or nothing.
 */
package gank.com.andriodgamesdk.mvp.view;

import com.renribex.sdkcommunication.entity.User;

public interface BindView extends BaseView {
    void bindSuccess(String msg, User user);

    void bindError(String msg);

    void checkBindSuccess();

    void checkBindError();

    void sendCodeSuccess(String msg);

    void sendCodeError(String msg);
}
