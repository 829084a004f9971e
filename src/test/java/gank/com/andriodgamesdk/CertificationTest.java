/*
 * Drives the real-name certification flow end to end and checks the listener's reports and the
 * stored age. It first shows that with anti-addiction off no CertificationAlert appears, then
 * feeds one alert a bad name, a bad ID number and a "later" tap, and finally certifies an adult.
 * Each callback is appended to told in arrival order, so the assertions check the order as well as
 * the content. The closing steps read the logged-in User back from the "currentlogin" entry to tie
 * the reported age to the stored one.
 */
package gank.com.andriodgamesdk;

import static gank.com.andriodgamesdk.SdkTestSupport.click;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.SdkCertificationListener;

import gank.com.andriodgamesdk.enumcommon.StateCertification;
import gank.com.andriodgamesdk.ui.widget.CertificationAlert;
import gank.com.andriodgamesdk.utils.GsonUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** getGameSdkCertification and sdkGameCertificationAlert → CertificationAlert → update.php. */
public class CertificationTest extends DialogTestBase {
    /**
     * Callbacks may arrive off the test thread while until polls the list, hence a copy-on-write
     * list; entries read "age:msg", "fail:msg" or "late".
     */
    private final List<String> told = new CopyOnWriteArrayList<>();
    private final SdkCertificationListener certification = new SdkCertificationListener() {
        @Override
        public void certificationSucess(int age, String msg) {
            told.add(age + ":" + msg);
        }

        @Override
        public void certificationFail(String msg) {
            told.add("fail:" + msg);
        }

        @Override
        public void certificationLate() {
            told.add("late");
        }
    };

    @Test
    public void theAlertReportsEachOutcomeAndStoresTheAge() {
        GankSdk sdk = GankSdk.getInstance();
        // A freshly logged-in account (set up by DialogTestBase) starts uncertified.
        assertEquals(StateCertification.UNCERT, sdk.getGameSdkCertification(activity));
        // init is re-run with the anti flag, so the SDK config seen by the next call comes from
        // this line, not from the setup's init(true).
        init(false); // the app turned anti-addiction off: no alert
        sdk.sdkGameCertificationAlert(activity, false, certification);
        // until idles the looper once before checking, so an alert posted to the main thread would
        // be caught here.
        until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CertificationAlert));

        init(true);
        sdk.sdkGameCertificationAlert(activity, false, certification);
        CertificationAlert alert = shown(CertificationAlert.class);
        // A Latin name with a valid ID number isolates the name check: the first report must be
        // the name-format failure.
        type(alert, R.id.et_certification_name, "Ann");
        type(alert, R.id.et_certification_id, idNumber("19900101"));
        click(alert, R.id.tv_certification_ok);
        // Now the name is valid but the ID's check digit is wrong: the weighted mod-11 sum of its
        // first 17 digits is 120, 120 % 11 = 10, which picks '2' from "10X98765432", not the
        // trailing '0'.
        type(alert, R.id.et_certification_name, "张三");
        type(alert, R.id.et_certification_id, "110105199001010000");
        click(alert, R.id.tv_certification_ok);
        // The same alert stays open through both failures; only "later" closes it, as the
        // assertion after the wait shows.
        click(alert, R.id.tv_certification_late);
        until(() -> told.size() == 3);
        assertEquals(asList("fail:姓名格式非法", "fail:非法的身份证号格式", "late"), told);
        assertFalse(alert.isShowing());

        // A second alert is needed because the first was closed by the "later" tap.
        sdk.sdkGameCertificationAlert(activity, false, certification);
        certify("19900101");
        until(() -> told.size() == 4);
        // The stored login is JSON under "currentlogin"; parsing it back gives the age the server
        // returned on success.
        User user = GsonUtil.getInstance().parserGsonToObject(MvUtil.getString(activity, "currentlogin", ""), User.class);
        assertEquals(user.getUserage() + ":认证成功", told.get(3));
        // A birth date in 1990 must give an age of at least 18, which is why the state reads ADULT
        // afterwards.
        assertTrue(Integer.parseInt(user.getUserage()) >= 18);
        assertEquals(StateCertification.ADULT, sdk.getGameSdkCertification(activity));
    }
}
