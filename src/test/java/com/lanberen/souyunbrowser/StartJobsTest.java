/*
 * Drives the app's startup in Robolectric: the first-run consent dialog on the splash, agreeing to
 * it or refusing it, the terms link, and the main pager screen with its four tabs and its exit
 * dialog. A further test checks how launch and new-intent extras pick the tab and the home page.
 * Each test builds activities itself and follows the intents they start through
 * getNextStartedActivity, draining the main looper where work is posted. Within a test, consent is
 * stored through SharePreferenceUtil, and a second splash built afterwards is expected to show no
 * dialog. Before each test, AppCompat's static delegate registry is emptied so that activities
 * left by earlier test classes are not recreated.
 */
package com.lanberen.souyunbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.SplashActivity;
import com.lanberen.souyunbrowser.activity.TaskActivity;
import com.lanberen.souyunbrowser.activity.UserProtocolActivity;
import com.lanberen.souyunbrowser.dilaog.DisapprovalAgreementDialog;
import com.lanberen.souyunbrowser.dilaog.ExitDialog;
import com.lanberen.souyunbrowser.dilaog.OpenServerProtocol;
import com.lanberen.souyunbrowser.fragment.home.HomeSearchFragment;
import com.lanberen.souyunbrowser.fragment.home.SmallVideoFragment;
import com.lanberen.souyunbrowser.fragment.home.UserFragment;
import com.lanberen.souyunbrowser.fragment.home.VideoFragment;
import com.lanberen.souyunbrowser.utils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The start: consent on a first run, the splash, the main screen and its tabs, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Runs before every test; clearing the collection only drops AppCompat's references, and the
     * activities themselves are left as they are.
     */
    @Before
    public void forgetActivitiesOfEarlierTests() {
        // SplashView switches night mode; AppCompat then recreates every AppCompat activity it
        // still knows, including ones that earlier test classes left open.
        ((java.util.Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    /**
     * Runs every task queued on the paused main looper, so posted clicks, dismissals and fragment
     * transactions finish before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next unconsumed started intent, or null if there is none; each call consumes one,
     * so two calls return different intents.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunConsentThenMainScreenWithTabs() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The dialog is already the latest one right after setup, with no idle, so the splash
        // shows it during its lifecycle calls.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof OpenServerProtocol);
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.dialog_layout_xieyi_agree).performClick();
        idle();
        assertFalse(consent.isShowing());
        // Agreeing posts the sticky String event "consent" on EventBus; it is looked up by its
        // type.
        assertEquals("consent", EventBus.getDefault().getStickyEvent(String.class));
        // The saved code becomes 1 after agreeing; the refusal test expects it to stay 0.
        assertEquals(1, SharePreferenceUtil.getSaveDataCode(RuntimeEnvironment.getApplication()));
        // No ad image stored: the splash goes straight on to the main screen.
        Intent main = next(splash.get());
        assertEquals(MainPagerActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainPagerActivity activity = Robolectric.buildActivity(MainPagerActivity.class, main).setup().get();
        idle();
        assertTrue(MainPagerActivity.isLaunch);
        assertEquals(View.VISIBLE, activity.mBottomView.getVisibility());
        int[] tabs = {R.id.activity_main_pager_home, R.id.activity_main_pager_video,
                R.id.activity_main_pager_mic_video, R.id.activity_main_pager_user};
        Class<?>[] pages = {HomeSearchFragment.class, VideoFragment.class, SmallVideoFragment.class, UserFragment.class};
        // For each tab, from the last back to the first, checks the index, the selected state and
        // the single visible page; for example i = 2 must leave SmallVideoFragment as the only
        // non-hidden fragment in the pager frame.
        for (int i = tabs.length - 1; i >= 0; i--) {
            activity.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(i, activity.getIndex());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
            Fragment shown = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.activity_main_pager_frame_layout && !f.isHidden()) {
                    // Pages are told apart by their hidden state, so a second non-hidden fragment
                    // in the frame means a page was not hidden on a switch.
                    assertTrue("one page at a time", shown == null);
                    shown = f;
                }
            }
            // shown stays null if no page is visible, and getClass then throws
            // NullPointerException instead of failing the assertion.
            assertEquals(pages[i], shown.getClass());
        }

        // Once the web pages turn the short video tab into the task tab, it opens the task page.
        ((TextView) activity.findViewById(R.id.activity_main_pager_mic_video).findViewById(R.id.layout_home_tab_text)).setText("任务");
        // With the changed label, the click starts TaskActivity instead of switching pages, and
        // the index stays 0 from the loop's last click.
        activity.findViewById(R.id.activity_main_pager_mic_video).performClick();
        assertEquals(TaskActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals(0, activity.getIndex());

        // Back on the main screen opens the exit dialog instead of finishing at once; only its
        // agree button finishes the activity.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        exit.findViewById(R.id.dialog_exit_agree).performClick();
        assertTrue(activity.isFinishing());

        // The next start skips the consent dialog.
        ShadowDialog.reset();
        // The consent code saved earlier in this test is still stored, so this splash goes
        // straight to the main screen.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // ShadowDialog.reset above cleared the latest dialog, so null here means this splash
        // showed none.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainPagerActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void refusingTheTermsAsksAgainThenLeaves() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Refusing on the consent dialog replaces it with a notice dialog rather than closing the
        // splash.
        consent.findViewById(R.id.dialog_layout_xieyi_refuse).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof DisapprovalAgreementDialog);

        // "Read the terms" shows the consent dialog again.
        notice.findViewById(R.id.dialog_layout_xieyi_agree).performClick();
        // The notice's agree button, which reuses the consent dialog's agree id, shows the consent
        // dialog again.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof OpenServerProtocol);
        assertTrue(again.isShowing());
        again.findViewById(R.id.dialog_layout_xieyi_refuse).performClick();
        // The second refusal is made on the notice that follows the repeated consent dialog; only
        // then does the splash finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout_xieyi_refuse).performClick();

        assertTrue(splash.isFinishing());
        // No activity was started and the code stayed 0, so refusing stores nothing.
        assertEquals(null, next(splash));
        assertEquals(0, SharePreferenceUtil.getSaveDataCode(splash));
    }

    @Test
    public void termsLinkOpensTheAgreementPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout_yong_hu_content);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        // at is the start of the bracketed link text, and the span is looked up over its first
        // character; if indexOf returned -1 no span would be found and [0] would throw.
        int at = text.toString().indexOf("《用户协议》");
        text.getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(content);
        // Read from the application's shadow, not the splash's, so the span starts the page
        // through the application context.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), page.getComponent().getClassName());
        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, page).setup().get();
        // The agreement page loads a page bundled in the app's assets rather than a remote URL.
        assertEquals("file:///android_asset/www/xieyi.html",
                shadowOf((android.webkit.WebView) protocol.findViewById(R.id.content_wv)).getLastLoadedUrl());
    }

    @Test
    public void extrasPickTheTabAndTheHomePage() {
        // main_index 1 selects the second tab at launch.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainPagerActivity.class).putExtra("main_index", 1);
        ActivityController<MainPagerActivity> controller = Robolectric.buildActivity(MainPagerActivity.class, start).setup();
        MainPagerActivity activity = controller.get();
        assertEquals(1, activity.getIndex());

        // A new window (MultiWindowsManagerView) asks for the home start page.
        controller.newIntent(new Intent().putExtra("main_index", 0).putExtra("sub_index", 0));
        idle();
        assertEquals(0, activity.getIndex());
        // home stays null if the fragment manager holds no HomeSearchFragment, and the call below
        // then throws NullPointerException.
        HomeSearchFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeSearchFragment) {
                home = (HomeSearchFragment) f;
            }
        }
        assertEquals(0, home.getViewpagerCurPos());

    }
}
