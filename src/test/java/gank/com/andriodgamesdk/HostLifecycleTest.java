/*
 * Covers the SDK's host-facing surface outside the account dialogs: the floating ball and its side
 * menu, the exit and message dialogs, the splash, onCreate's deep-link handling, the
 * permission-result chain and LimitsDialog. The ball and its menu live in windows of their own, so
 * window() finds their views through WindowManagerGlobal rather than through a dialog. Several
 * tests share UserCentreTest's static calls list, and its "init" entry comes from UserCentreTest's
 * init listener, so expected lists start with it. Because SDK state such as the ball and the
 * DialogUtil set outlives a test, tests first hide or clear what earlier tests may have left.
 */
package gank.com.andriodgamesdk;

import static gank.com.andriodgamesdk.SdkTestSupport.idle;
import static gank.com.andriodgamesdk.UserCentreTest.calls;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Set;

import com.renribex.sdkcommunication.MvUtil;
import com.renribex.sdkcommunication.entity.MessageEvent;
import com.renribex.sdkcommunication.entity.SdkConfig;
import com.renribex.sdkcommunication.listener.SdkExitListener;

import gank.com.andriodgamesdk.dialog.LimitsDialog;
import gank.com.andriodgamesdk.ui.widget.AssitantFloatAlert;
import gank.com.andriodgamesdk.ui.widget.GameExitAlert;
import gank.com.andriodgamesdk.ui.widget.MessageAlert;
import gank.com.andriodgamesdk.utils.DialogUtil;
import gank.com.andriodgamesdk.ui.widget.SplashAlert;
import gank.com.andriodgamesdk.ui.widget.UserInfoAlert;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The floating ball, the exit dialog, the splash and the host's lifecycle calls. */
@RunWith(RobolectricTestRunner.class)
public class HostLifecycleTest {

    /** The attached window view holding that id (the ball and its menu are windows of their own). */
    private static View window(int id) {
        // Only attached roots count, so a removed ball or menu makes this return null, which the
        // tests use to prove a window is gone.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isAttachedToWindow() && root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        return null;
    }

    private static MotionEvent touch(int action) {
        // A single-pointer event at (10, 10) with times of 0; callers dispatch it straight to the
        // view, bypassing hit testing.
        return MotionEvent.obtain(0, 0, action, 10, 10, 0);
    }

    private static Activity ballShown(boolean autoHide) throws InterruptedException {
        SdkConfig config = new SdkConfig();
        config.setAutoHide(autoHide);
        // UserCentreTest.login runs init and a login with this config; the ball is shown only
        // afterwards.
        Activity activity = UserCentreTest.login(config);
        GankSdk.getInstance().hideSideShow(); // a ball an earlier test left
        GankSdk.getInstance().sideShow(activity);
        idle(100);
        // Every ball test starts from a visible ball, so a later null from window() means the SDK
        // removed it.
        assertNotNull(window(R.id.logo));
        return activity;
    }

    @Test
    public void floatingBallOpensItsSideMenuAndGoesWithTheSdk() throws Exception {
        // dialogs of earlier tests belong to windows Robolectric has torn down
        Field dialogs = DialogUtil.class.getDeclaredField("mDialogs");
        // mDialogs is private, so reflection is needed to empty it before sdkDestory below walks
        // it.
        dialogs.setAccessible(true);
        ((Set<?>) dialogs.get(DialogUtil.getInstance())).clear();
        Activity activity = ballShown(false);
        View logo = window(R.id.logo);
        // A down then up with no move in between counts as a tap: the ball's window goes and its
        // side menu appears.
        logo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        logo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        idle(100);
        assertNull(window(R.id.logo));

        window(R.id.cl_side_user).performClick();
        idle(100);
        Dialog userInfo = ShadowDialog.getLatestDialog();
        assertTrue(userInfo instanceof UserInfoAlert);
        window(R.id.cl_side_contact).performClick();
        idle(100);
        // The contact item shows the SDK's post alert itself, the same instance getPostAlert
        // returns, rather than a new dialog.
        assertSame(GankSdk.getInstance().getPostAlert(), ShadowDialog.getLatestDialog());

        GankSdk.getInstance().hideSideShow();
        assertNull(window(R.id.cl_side_user));

        // Three dialogs are opened together so the one sdkDestory call below can be shown to close
        // all of them.
        GankSdk.getInstance().toCustomerService();
        Dialog contact = GankSdk.getInstance().getPostAlert();
        GankSdk.getInstance().sdkSplashDialog(activity, () -> { });
        Dialog splash = GankSdk.getInstance().getSplashDialog();
        assertTrue(userInfo.isShowing() && contact.isShowing() && splash.isShowing());
        GankSdk.getInstance().sdkDestory();
        // sdkDestory also drops the stored login listener, so no callback reaches a host that has
        // torn down.
        assertNull(Delegate.sdkLoginListener);
        assertFalse(userInfo.isShowing() || contact.isShowing() || splash.isShowing());
    }

    @Test
    public void ballDockedRightComesBackLeftAfterADismiss() throws Exception {
        ballShown(false);
        View logo = window(R.id.logo);
        logo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // A move to x = 300 followed by an up at the same spot is a drag released on the right
        // half, so the ball snaps to the right edge.
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 10, 0));
        // A full second of looper time lets the snap animation finish before the position is read.
        idle(1000);
        int right = logo.getContext().getResources().getDisplayMetrics().widthPixels;
        // Docked right means the window's x equals the display width in pixels.
        assertEquals(right, ((WindowManager.LayoutParams) logo.getLayoutParams()).x);

        AssitantFloatAlert ball = GankSdk.getInstance().mBaseFloatDailog;
        ball.dismiss();
        // After a dismiss and show the ball starts again at x = 0, not at its last docked
        // position.
        ball.show();
        idle(100);
        assertEquals(0, ((WindowManager.LayoutParams) window(R.id.logo).getLayoutParams()).x);
        GankSdk.getInstance().hideSideShow();
    }

    @Test
    public void autoHiddenBallComesBackOnATouch() throws Exception {
        ballShown(true);
        // shrinks after 500 ms, then hides about 6 s later (a java.util.Timer: real time)
        for (int i = 0; i < 100 && window(R.id.logo) != null; i++) {
            idle(100);
            Thread.sleep(100);
        }
        assertNull(window(R.id.logo));
        // The SDK's own dispatchTouchEvent, fed from the host, is what brings a hidden ball back.
        GankSdk.getInstance().dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        idle(100);
        assertNotNull(window(R.id.logo));

        GankSdk.getInstance().hideSideShow();
        // Once the ball is hidden through hideSideShow, a touch must not revive it.
        GankSdk.getInstance().dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertNull(window(R.id.logo));
    }

    @Test
    public void exitDialogTellsTheListener() {
        // UserCentreTest.init leaves "init" in calls, which is why the list below starts with it.
        Activity activity = UserCentreTest.init(new SdkConfig());
        SdkExitListener listener = new SdkExitListener() {
            @Override
            public void onExit() {
                calls.add("exit");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        GankSdk.getInstance().sdkGameExitDialog(activity, listener, activity);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof GameExitAlert);
        assertEquals("是否退出游戏？", ((TextView) exit.findViewById(R.id.tv_exit_title)).getText().toString());
        exit.findViewById(R.id.tv_exit_cancel).performClick();
        assertFalse(exit.isShowing());
        // ShadowProcess records kills; cancelling must leave the process alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        GankSdk.getInstance().sdkGameExitDialog(activity, listener, activity);
        exit = ShadowDialog.getLatestDialog();
        // The button whose id is tv_exit_no carries the confirm label and is the one that exits.
        assertEquals("确认", ((TextView) exit.findViewById(R.id.tv_exit_no)).getText().toString());
        exit.findViewById(R.id.tv_exit_no).performClick();
        assertEquals(asList("init", "cancel", "exit"), calls);
        // Confirming calls onExit and then kills the process, which ShadowProcess records instead
        // of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // MessageAlert reuses the exit dialog's title view for its text.
        MessageAlert message = new MessageAlert(activity, "网络异常");
        message.show();
        assertEquals("网络异常", ((TextView) message.findViewById(R.id.tv_exit_title)).getText().toString());
    }

    @Test
    public void splashClosesItselfOrWhenTheHostSays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        calls.clear();
        GankSdk.getInstance().sdkSplashDialog(activity, () -> calls.add("finish"));
        SplashAlert splash = GankSdk.getInstance().getSplashDialog();
        assertTrue(splash.isShowing());
        // At 1900 ms of looper time the splash is still up and has not called back; by 2100 ms it
        // has closed and called finish once.
        idle(1900);
        assertEquals(asList(), calls);
        idle(200);
        assertFalse(splash.isShowing());
        assertEquals(asList("finish"), calls);

        GankSdk.getInstance().sdkSplashDialog(activity, () -> calls.add("finish early"));
        // Dismissing early still runs the finish callback, and the timer that fires later does not
        // run it a second time.
        GankSdk.getInstance().getSplashDialog().dismiss();
        idle(2100);
        assertEquals(asList("finish", "finish early"), calls);
    }

    @Test
    public void onCreateKeepsTheScreenOnAndTheUidOfTheLink() {
        // The uid query parameter of the launching intent's data is what onCreate stores.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nws://open?uid=1000077"));
        Activity activity = Robolectric.buildActivity(Activity.class, link).setup().get();
        GankSdk.getInstance().onCreate(activity, null);
        assertEquals("1000077", MvUtil.getString(activity, "uid"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        GankSdk.getInstance().onCreate(plain, null);
        // A launch without a link keeps the uid stored earlier rather than clearing it.
        assertEquals("1000077", MvUtil.getString(plain, "uid"));
    }

    public static class SavePhoto {
        final java.util.List<Integer> codes = new java.util.ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            codes.add(event.getCode());
        }
    }

    @Test
    public void permissionResultsRunTheChain() {
        Activity activity = UserCentreTest.init(new SdkConfig());
        ShadowActivity host = shadowOf(activity);
        GankSdk sdk = GankSdk.getInstance();
        while (host.getNextStartedService() != null) ; // the init's own points
        sdk.requestNeedPermisssion(activity, 66);
        ShadowActivity.PermissionsRequest storage = host.getLastRequestedPermission();
        assertEquals(66, storage.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storage.requestedPermissions);

        // A grant (0) of the storage request starts a report service with upload 2 and then asks
        // for the phone permission under code 67.
        sdk.onRequestPermissionsResult(activity, 66, storage.requestedPermissions, new int[]{0});
        assertEquals(2, host.getNextStartedService().getIntExtra("upload", 0));
        ShadowActivity.PermissionsRequest phone = host.getLastRequestedPermission();
        assertEquals(67, phone.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, phone.requestedPermissions);

        // A denial (-1) of the phone request still reports, with upload 5, and the chain ends by
        // re-running init's success, adding a second "init".
        sdk.onRequestPermissionsResult(activity, 67, phone.requestedPermissions, new int[]{-1});
        assertEquals(5, host.getNextStartedService().getIntExtra("upload", 0));
        assertEquals(asList("init", "init"), calls); // the chain ends in init's success

        SavePhoto savePhoto = new SavePhoto();
        // Registered only around the two save-photo results so no other test's events are counted;
        // a grant posts code 10, a denial 11.
        EventBus.getDefault().register(savePhoto);
        sdk.onRequestPermissionsResult(activity, GankSdk.PERMISSION_REQUESTCODE_SAVEPHOTO, null, new int[]{0});
        sdk.onRequestPermissionsResult(activity, GankSdk.PERMISSION_REQUESTCODE_SAVEPHOTO, null, new int[]{-1});
        EventBus.getDefault().unregister(savePhoto);
        assertEquals(asList(10, 11), savePhoto.codes);
    }

    @Test
    public void limitsDialogAsksOnceAndDropsAQuickReopen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        calls.clear();
        // The 500 ms guard compares against the last refusal time, so the clock is moved past 500
        // ms before the first show.
        idle(600); // a show within 500 ms of the last refusal is dropped (the clock starts near 0 here)
        LimitsDialog limits = LimitsDialog.getInstace().message("").sure("确定").cancle("不同意")
                .setOnTipItemClickListener(() -> calls.add("sure"));
        limits.create(activity);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirming closes the dialog and runs the click listener once.
        ask.findViewById(R.id.tv_sava_dialog_confirg).performClick();
        assertFalse(ask.isShowing());
        assertEquals(asList("sure"), calls);

        limits.create(activity);
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_sava_dialog_cancel).performClick();
        // Shown again right after the cancel, the request is dropped: the latest dialog is still
        // the dismissed one.
        limits.create(activity);
        assertSame(ask, ShadowDialog.getLatestDialog()); // within 500 ms of the refusal
        idle(600);
        // After 600 ms the guard no longer applies, and the message set through the builder is
        // what the new dialog shows.
        limits.message("需要存储权限").create(activity);
        ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AlertDialog && ask.isShowing());
        assertEquals("需要存储权限", ((TextView) ask.findViewById(R.id.tv_sava_dialog_message)).getText().toString());
        // Cancelling never runs the sure listener, so calls still holds only the first confirm.
        assertEquals(asList("sure"), calls);
    }
}
