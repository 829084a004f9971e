/*
 * Shared helpers for the SDK tests: initialising and logging in through GankSdk with listeners
 * that record what they hear, and driving Robolectric's main looper, which runs posted work only
 * when a test idles it. await and started poll by idling 100 ms of looper time and sleeping 50 ms
 * of real time, so that both main-thread callbacks and background threads can move on. Tests that
 * need the helper bound to their own Activity call freshTapTapHelper before logging in.
 */
package gank.com.andriodgamesdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renribex.sdkcommunication.entity.SdkConfig;
import com.renribex.sdkcommunication.entity.User;
import com.renribex.sdkcommunication.listener.SdkInitListener;
import com.renribex.sdkcommunication.listener.SdkLoginListener;

import gank.com.andriodgamesdk.helper.TapTapHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The setup the SDK tests (and the app's) share: sdkInit, a TapTap login, and running the main looper. */
public final class SdkTestSupport {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private SdkTestSupport() {
    }

    /** TapTapHelper keeps the process's first Activity (and stores the login there); Robolectric makes a new Application per test. */
    public static void freshTapTapHelper() throws ReflectiveOperationException {
        // Clears the static field named "instance" by reflection, so the next getInstance builds a
        // new helper; renaming that field breaks this call.
        Field instance = TapTapHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void idle(long ms) {
        // idleFor moves the looper's clock forward by ms and runs every task due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until done holds (at most 100 rounds); true if it does. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds means 10 s of looper time and about 5 s of real sleep.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a condition met in the last round still returns
        // true.
        return done.getAsBoolean();
    }

    /** The next activity the code started whose class name ends with that of type. */
    public static Intent started(Class<?> type) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            // Takes started activities off the queue; those that do not match are dropped, and
            // later calls do not see them.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // The dot before the simple name makes "Foo" match "a.b.Foo" but not "a.b.BarFoo";
                // implicit intents without a component are skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith("." + type.getSimpleName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        if (found[0] == null) fail(type.getSimpleName() + " not started");
        return found[0];
    }

    public static void click(Dialog dialog, int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
        // idle runs only tasks already due, without moving the clock, so delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void init(Activity activity, SdkConfig config) {
        // The listener's calls are recorded into a list no caller keeps.
        init(activity, config, new ArrayList<>());
    }

    /** sdkInit with that config, its listener noting "init" or "error" in calls; then 600 ms of the main looper (it answers in 500). */
    static void init(Activity activity, SdkConfig config, List<String> calls) {
        GankSdk.getInstance().sdkInit(activity, new SdkInitListener() {
            @Override
            public void onSucceed(Context context) {
                calls.add("init");
            }

            @Override
            public void onError(Context context) {
                calls.add("error");
            }
        }, 0, config);
        // 600 ms covers the 500 ms after which init answers.
        idle(600);
    }

    /** sdkGameLoginDialog (through the TapTap stand-in); the user it answers with, asserted to come within await. */
    static User login(Activity activity) throws InterruptedException {
        User[] user = new User[1];
        GankSdk.getInstance().sdkGameLoginDialog(activity, new SdkLoginListener() {
            @Override
            public void onLoginSuccess(User sdkUser) {
                user[0] = sdkUser;
            }

            @Override
            public void onError(String error) {
            }
        }, activity, 0);
        // onError is ignored, so a failed login only shows as this assertion failing after about
        // 10 s of looper time.
        assertTrue(await(() -> user[0] != null));
        return user[0];
    }
}
