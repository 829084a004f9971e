/*
 * Presenter contract for real-name checks of a uid by name and ID number, reporting to the
 * CertificationView given to attachView.
 */
package gank.com.andriodgamesdk.mvp.prenster;

import gank.com.andriodgamesdk.mvp.view.CertificationView;

public interface CertificationPrenster {
    void attachView(CertificationView view);

    void detachView();

    void checkCertification(String uid, String name, String number);

    void certificationPlayer(String uid, String name, String number);
}
