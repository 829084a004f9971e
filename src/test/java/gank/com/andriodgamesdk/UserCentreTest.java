/*
 * Logs in through the SDK, then opens the user centre, the customer service pages and the
 * first-charge prompt, checking which rows show and which dialog or page each click opens. The
 * static helpers build on each other: init starts the server and runs sdkInit, login adds the
 * TapTap login, the stored user and a logout listener, and userCentre opens the centre and waits
 * for its checkVipShow.php request before reading the latest dialog. click idles 100 ms and
 * returns the dialog now on top, and page reads the URL last loaded into a dialog's web_alert
 * WebView. The file-upload test fakes the page's file input through PostAlert's WebChromeClient
 * and answers the chooser through GankSdk.onActivityResult with request code 10.
 */
package gank.com.andriodgamesdk;

import static gank.com.andriodgamesdk.SdkTestSupport.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.entity.SdkConfig;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.GankLogoutListener;

import gank.com.andriodgamesdk.ui.widget.GankCustomerServiceAlert;
import gank.com.andriodgamesdk.ui.widget.GankCustomerVIPAlert;
import gank.com.andriodgamesdk.ui.widget.GankFirstChargeAlert;
import gank.com.andriodgamesdk.ui.widget.LoginAlert;
import gank.com.andriodgamesdk.ui.widget.PhoneBindAlert;
import gank.com.andriodgamesdk.ui.widget.PostAlert;
import gank.com.andriodgamesdk.ui.widget.UserInfoAlert;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GameServer;

/** The user centre, customer service with its file upload, and the first-charge bind prompt. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * Static and shared by every test; init clears it, so each test starts with an empty list.
     */
    static final List<String> calls = new ArrayList<>();
    /**
     * The user from the latest login, read by the tests to build expected labels and URLs.
     */
    static User user;

    /** sdkInit (privacy agreed before) as a portrait host does; the init listener notes "init". */
    static Activity init(SdkConfig config) {
        GameServer.start();
        calls.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MvUtil.putBoolean(activity, "GANKAGREE", true);
        config.setScreenOrentation(GameConfig.SCRREN_PORTRAIT);
        SdkTestSupport.init(activity, config, calls);
        return activity;
    }

    /** init, then the TapTap login; the logout listener notes "logout". */
    static Activity login(SdkConfig config) throws InterruptedException {
        Activity activity = init(config);
        user = SdkTestSupport.login(activity);
        // TapTapHelper keeps the first Activity of the process (an earlier test's) and stores the login there
        MvUtil.putString(activity, "currentlogin", new Gson().toJson(user));
        GankSdk.getInstance().setLogoutListener(new GankLogoutListener() {
            @Override
            public void onSuccess() {
                calls.add("logout");
            }

            @Override
            public void onFailed(String message) {
            }
        });
        return activity;
    }

    /**
     * If the click shows nothing new, the dialog returned is whichever was shown last, possibly
     * the clicked one.
     */
    static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    static String page(Dialog webDialog) {
        return shadowOf((WebView) webDialog.findViewById(R.id.web_alert)).getLastLoadedUrl();
    }

    private static Dialog userCentre(Activity activity) throws InterruptedException {
        // Counting first means only a request made by this opening ends the wait.
        int before = GameServer.received("/androidSdk/pay/checkVipShow.php").size();
        GankSdk.getInstance().sdkUserInfoDialog(activity);
        GameServer.await("/androidSdk/pay/checkVipShow.php", before + 1, 10000);
        // Five rounds of 50 ms real sleep and 50 ms of looper time let the server's answer reach
        // the main thread before the dialog is read.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            idle(50);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void userCentreRowsOpenTheirPages() throws Exception {
        SdkConfig config = new SdkConfig();
        // Only this test turns hideui off; the others keep SdkConfig's default.
        config.setHideui(false);
        Activity activity = login(config);

        Dialog centre = userCentre(activity);
        assertTrue(centre instanceof UserInfoAlert && centre.isShowing());
        // The name row shows a fixed prefix followed by the nickname.
        assertEquals("账号：" + user.getNickname(), ((TextView) centre.findViewById(R.id.tv_userinfo_name)).getText().toString());
        assertEquals("http://sdk.vendor-one.example/game/newList.php?appid=10001", page(click(centre, R.id.cl_userinfo_post)));
        assertEquals("http://gift.vendor-two.example/GiftPack/gift1.php?appid=10001&uid=" + user.getUid(),
                page(click(centre, R.id.cl_userinfo_gift)));
        // The customer service row loads the same GameConfig.CONTACT_URL that sdkReportNoUpload
        // rebuilds.
        assertEquals(GameConfig.CONTACT_URL, page(click(centre, R.id.cl_userinfo_customer_service)));
        // an account with no phone: bind shown, password change hidden
        assertEquals(View.GONE, centre.findViewById(R.id.cl_userinfo_update_pwd).getVisibility());
        assertTrue(click(centre, R.id.cl_userinfo_bind) instanceof PhoneBindAlert);
        // Opening the bind dialog dismisses the centre.
        assertFalse(centre.isShowing());

        // The centre reads currentlogin each time it opens, so marking the stored user as bound
        // switches the rows on the next opening.
        User stored = new Gson().fromJson(MvUtil.getString(activity, "currentlogin"), User.class);
        stored.setBind(true);
        MvUtil.putString(activity, "currentlogin", new Gson().toJson(stored));
        centre = userCentre(activity);
        assertEquals(View.GONE, centre.findViewById(R.id.cl_userinfo_bind).getVisibility());
        assertTrue(click(centre, R.id.cl_userinfo_update_pwd) instanceof LoginAlert);

        click(centre, R.id.tv_userinfo_return);
        assertFalse(centre.isShowing());

        // built without a contact listener, its customer service row opens the SDK's own
        centre = new UserInfoAlert(activity, user, Delegate.sdkLogoutListener);
        centre.show();
        assertEquals(GameConfig.CONTACT_URL, page(click(centre, R.id.cl_userinfo_customer_service)));

        centre = userCentre(activity);
        // Logging out fires the listener, empties the stored login and dismisses the centre.
        click(centre, R.id.cl_userinfo_logout);
        // The "init" comes from this test's own init, since init cleared calls.
        assertEquals(asList("init", "logout"), calls);
        assertEquals("", MvUtil.getString(activity, "currentlogin"));
        assertFalse(centre.isShowing());
    }

    @Test
    public void vipRowsFollowWhatTheUserPaid() throws Exception {
        Activity activity = login(new SdkConfig());
        Dialog centre = userCentre(activity);
        assertEquals(View.GONE, centre.findViewById(R.id.cl_userinfo_vip_change).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.cl_userinfo_customer_service_vip).getVisibility());
        centre.dismiss();

        // nanoTime gives each run its own order id, so the order is not confused with one the
        // server already holds.
        String order = "vip" + System.nanoTime();
        try (Response recorded = new OkHttpClient().newCall(new Request.Builder()
                .url("https://sdk.example/androidSdk/pay/andriodPay.php")
                .post(new FormBody.Builder().add("deviceid", user.getUid()).add("txid", order).add("amount", "100").build())
                .build()).execute()) {
            assertTrue(recorded.isSuccessful());
        }
        // markPaid returns true only if the server holds the order just recorded.
        assertTrue(GameServer.markPaid(order));

        centre = userCentre(activity);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.cl_userinfo_vip_change).getVisibility());
        Dialog vipPage = click(centre, R.id.cl_userinfo_vip_change);
        assertTrue(vipPage instanceof GankCustomerServiceAlert);
        // The page URL is also the failure message; it must carry appid 10001, a non-empty
        // appname, the user's uid and a 32-digit lowercase hex sign.
        assertTrue(page(vipPage), page(vipPage).matches("https://vip\\.sdk-host\\.example/appsvip/page/\\?appid=10001"
                + "&appname=.+&uid=" + user.getUid() + "&sign=[0-9a-f]{32}"));
        Dialog code = click(centre, R.id.cl_userinfo_customer_service_vip);
        assertTrue(code instanceof GankCustomerVIPAlert);
        // The image view holds a bitmap drawable once the code image is shown.
        assertTrue(((ImageView) code.findViewById(R.id.gank_vip_scan)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void customerServiceGetsThePickedFile() throws Exception {
        Activity activity = login(new SdkConfig());
        GankSdk.getInstance().toCustomerService();
        PostAlert contact = GankSdk.getInstance().getPostAlert();
        // toCustomerService shows the same PostAlert that getPostAlert returns.
        assertSame(contact, ShadowDialog.getLatestDialog());
        assertEquals(GameConfig.CONTACT_URL, page(contact));

        List<Object> files = new ArrayList<>();
        assertEquals("application/pdf", pick(activity, contact, files, "application/pdf"));
        // OK with no data leaves the file callback unanswered.
        GankSdk.getInstance().onActivityResult(activity, 10, Activity.RESULT_OK, new Intent());
        assertEquals(asList(), files); // nothing picked: the page keeps waiting
        // With a content URI, the callback receives an array holding just that URI.
        GankSdk.getInstance().onActivityResult(activity, 10, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals(asList(asList(Uri.parse("content://media/7"))), files);

        // With no accept types, the chooser asks for images.
        assertEquals("image/*", pick(activity, contact, files));
        GankSdk.getInstance().onActivityResult(activity, 10, Activity.RESULT_OK, null); // a camera picker's answer
        assertEquals("image/*", pick(activity, contact, files));
        GankSdk.getInstance().onActivityResult(activity, 10, Activity.RESULT_CANCELED, null);
        // Both the camera answer with no data and the cancel reach the callback as null, after the
        // one picked file.
        assertEquals(asList(asList(Uri.parse("content://media/7")), null, null), files);
        // After answering, the SDK no longer holds a pending upload callback.
        assertNull(GankSdk.getInstance().getSdkUploadFiles());
    }

    /** The page's file input, as the WebView hands it on; returns the type the chooser asks for (request 10). */
    private static String pick(Activity activity, PostAlert contact, List<Object> files, String... types) {
        // The file callback records null, or the picked URIs as a list, in files.
        contact.getPostWebChromeClient().onShowFileChooser(contact.findViewById(R.id.web_alert),
                uris -> files.add(uris == null ? null : asList(uris)), new WebChromeClient.FileChooserParams() {
                    // Minimal params; createIntent returns null, so the chooser intent is the one
                    // the SDK builds.
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return types; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        // The chooser is started for a result on the activity, and the requested type sits on the
        // intent wrapped under EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, chooser.requestCode);
        return ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType();
    }

    @Test
    public void firstChargePromptOpensPhoneBinding() throws Exception {
        Activity activity = login(new SdkConfig());
        // The prompt is built directly from the logged-in user, not through GankSdk.
        GankFirstChargeAlert prompt = new GankFirstChargeAlert(activity, user);
        prompt.show();
        assertEquals("账号：" + user.getNickname(), ((TextView) prompt.findViewById(R.id.tv_switch_bindaccont)).getText().toString());
        assertTrue(click(prompt, R.id.tv_switch_bind) instanceof PhoneBindAlert);
        // Opening the bind dialog dismisses the prompt.
        assertFalse(prompt.isShowing());
    }
}
