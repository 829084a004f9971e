/*
 * Payment callbacks: each carries an int type, and a success also returns the PayParam that was
 * paid.
 */
package gank.com.andriodgamesdk.mvp.view;

import com.renribex.sdkcommunication.entity.PayParam;

public interface PayView extends BaseView {
    void paySuccess(int type, PayParam payParam);

    void payFail(int type, String msg);

    void payCancel(int type);
}
