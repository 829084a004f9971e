/*
 * Runs GankSdk.sdkInit under the SDK's PluginApplication and checks the first-run privacy dialog.
 * The init listener must stay silent until the agree button is clicked, the agreement is then
 * remembered for the next launch, and the two links in the dialog text each start a view intent.
 * init records the listener's calls in calls and returns the dialog Robolectric saw shown last.
 */
package gank.com.andriodgamesdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.renribex.sdkcommunication.GameConfig;
import com.renribex.sdkcommunication.entity.SdkConfig;

import gank.com.andriodgamesdk.dialog.PrivateDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** GankSdk.sdkInit with the first-run privacy dialog (the SDK's own Application: no app needed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginApplication.class)
public class SdkInitTest {

    /**
     * JUnit builds a new test instance per test, so each test gets its own Activity and an empty
     * calls list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private Dialog init() {
        SdkConfig config = new SdkConfig();
        config.setScreenOrentation(GameConfig.SCRREN_PORTRAIT);
        SdkTestSupport.init(activity, config, calls);
        // getLatestDialog returns the last dialog shown at any time, so a second init that shows
        // nothing returns the earlier dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeInitsOnceAndIsRemembered() {
        Dialog dialog = init();
        assertTrue(dialog instanceof PrivateDialog && dialog.isShowing());
        assertEquals(asList(), calls);

        dialog.findViewById(R.id.tv_private_agree).performClick();
        // 600 ms covers the 500 ms after which init answers.
        SdkTestSupport.idle(600);
        assertEquals(asList("init"), calls);
        assertEquals("10001", GameConfig.APPID); // from the properties asset

        // the next launch goes straight to init, with no dialog
        assertSame(dialog, init());
        assertEquals(asList("init", "init"), calls);
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        TextView content = init().findViewById(R.id.tv_private_content);
        Spanned text = (Spanned) content.getText();
        List<String> pages = new ArrayList<>();
        // Spans come in text order, so the first link must open the user agreement and the second
        // the other page.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(content);
            // Each click starts one activity, which is taken off the queue here so the next link's
            // intent is read next.
            pages.add(shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertEquals(asList("https://res.vendor-one.example/res/agreement/user_agreement.html",
                "https://res.vendor-one.example/res/agreement/scret.html"), pages);
        // Opening the links must not count as agreeing.
        assertEquals(asList(), calls);
    }
}
