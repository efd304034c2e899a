/*
 * Robolectric tests that drive the app's video and short-video screens against a ContentServer
 * started fresh for each test, signed in as uid 1001 with token tok1001. Each test taps real
 * views, then checks the outcome by calling the same HttpUtil endpoint the app uses, through load,
 * and reading the JSON with the app's own bean classes. waitFor is the shared clock: it advances
 * the main looper in 50 ms steps until a condition holds, so network answers get delivered. row
 * and count build on it to poll lists that fill in asynchronously. tearDown clears the static
 * player and sticky EventBus state, because these would otherwise carry over from one test to the
 * next.
 */
package com.lanberen.souyunbrowser;

import static com.lanberen.souyunbrowser.Calls.answer;
import static com.lanberen.souyunbrowser.Calls.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.activity.HomeVideoActivity;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.VideoActivity;
import com.lanberen.souyunbrowser.activity.tiktok.SearchAllUserActivity;
import com.lanberen.souyunbrowser.activity.tiktok.SubscribeVideoActivity;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeActivity;
import com.lanberen.souyunbrowser.activity.tiktok.VideoParticularsActivity;
import com.lanberen.souyunbrowser.activity.tiktok.home.EditorArticleFragment;
import com.lanberen.souyunbrowser.adapter.VideoClassifyRecyclerAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.EditorBean;
import com.lanberen.souyunbrowser.bean.HistoryVideoBean;
import com.lanberen.souyunbrowser.bean.SearchUserBean;
import com.lanberen.souyunbrowser.bean.UserArticleBean;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;
import com.lanberen.souyunbrowser.bean.VideoListBean;
import com.lanberen.souyunbrowser.dilaog.VideoCommentDialog;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import cn.jzvd.Jzvd;
import standin.ContentServer;

/** Videos and short videos against the stand-in server, signed in as user 1001 (follows 1002). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoJobsTest {

    /**
     * Reassigned when a test restarts the server, so tearDown always stops the instance that is
     * currently running.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test means likes, follows and comments made by one test start from the
        // server's initial data in the next.
        server = ContentServer.start();
        // Points the app's requests at this server's url through the property that HttpUtil names;
        // it must be set again whenever the server is restarted.
        System.setProperty(HttpUtil.SERVER_PROPERTY, server.url);
        // uid 1001 follows 1002; one test overwrites it with an empty uid to act as a guest.
        GuKeApplication.setGlobalvariableUid("1001");
        GuKeApplication.setGlobalvariableToken("tok1001");
    }

    @After
    public void tearDown() {
        // Jzvd.CURRENT_JZVD is static, so a player left over from one test would make playing()
        // report the wrong url in the next.
        Jzvd.releaseAllVideos();
        // Sticky events stay in the default bus across tests unless they are removed here.
        EventBus.getDefault().removeAllStickyEvents();
        server.stop();
    }

    /**
     * Each pass idles the main looper by 50 ms of virtual time and then checks the condition; the
     * short real sleep gives background threads time to post their answers. If a condition first
     * holds after three passes, waitFor returns after about 150 ms of looper time. Past 10 s of
     * wall-clock time the test fails.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            // fail throws an AssertionError, which is the only way this loop ends other than the
            // return.
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrows the interruption unchecked, because BooleanSupplier callers cannot
                // declare checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns 0 both for a null list and for a list with no adapter, so waitFor can start polling
     * before the view or its adapter exists.
     */
    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The category grid, once the categories have come and its first page is made. */
    private static RecyclerView categoryGrid(MainPagerActivity main) {
        // The category page lives inside fragment_viewpager; this returns null until that page has
        // been inflated.
        View categories = main.findViewById(R.id.fragment_viewpager);
        return categories == null ? null : categories.findViewById(R.id.recyclerView);
    }

    /** One answer of the app's HttpUtil, parsed with the app's bean. */
    private static <T> T load(BiConsumer<Map<String, Object>, ResponseCallBack> call, Map<String, Object> p, Class<T> bean) {
        // Sends one request through the given HttpUtil method with params p, and turns the answer
        // that Calls.answer returns into the requested bean with a plain Gson.
        return new Gson().fromJson(answer(cb -> call.accept(p, cb)), bean);
    }

    private static MainPagerActivity tab(int index) {
        // main_index chooses which bottom tab MainPagerActivity opens on; setup() runs create,
        // start and resume.
        Intent intent = new Intent(GuKeApplication.getContext(), MainPagerActivity.class).putExtra("main_index", index);
        return Robolectric.buildActivity(MainPagerActivity.class, intent).setup().get();
    }

    private static <A extends Activity> A next(Activity from, Class<A> type) {
        // getNextStartedActivity consumes the recorded intent, so a second call sees the next
        // start after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target with the captured intent, so every extra the app put on it, such as
        // ids or positions, reaches the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Waits until the layout manager has laid out that position; a row scrolled out of view
        // never appears, and the wait then fails after 10 s.
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The list of the author page's 文章 tab, once made. */
    private static XRecyclerView articles(TikTokHomeActivity home) {
        // The article tab's fragment is found by type among all fragments, and only once its view
        // exists; until then this returns null and count() reads 0.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof EditorArticleFragment && f.getView() != null) return f.getView().findViewById(R.id.user_home_xrecyler);
        return null;
    }

    private static String playing() {
        // getCurrentUrl is turned into text with String.valueOf so it can be compared with bean
        // urls; the result is null when nothing is playing.
        return Jzvd.CURRENT_JZVD == null ? null : String.valueOf(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl());
    }

    private static VideoClassifyBean.DataBean shortVideo(String cate, int index) {
        // Fetches page 1 of up to 15 short videos in that category again on each call, so it
        // reflects the server's current like and follow flags. An index past the end throws.
        return load(HttpUtil.getInstance()::smallVideoList, map("cate_id", cate, "page", 1, "size", 15), VideoClassifyBean.class).getData().get(index);
    }

    @Test
    public void recommendedFeedPlaysTheFirstAndLikesAndFollowsChangeTheNextLoad() {
        ActivityController<MainPagerActivity> controller = Robolectric.buildActivity(MainPagerActivity.class,
                new Intent(GuKeApplication.getContext(), MainPagerActivity.class).putExtra("main_index", 2)).setup();
        MainPagerActivity main = controller.get();
        RecyclerView feed = main.findViewById(R.id.recommend_recyclerView);
        // main_index 2 opens the short-video tab; its recommended feed holds 4 videos.
        waitFor(() -> count(feed) == 4);
        VideoClassifyBean.DataBean first = shortVideo("0", 0);
        // The first row should start playing by itself once the feed loads.
        waitFor(() -> first.getVideo_url().equals(playing()));
        // The like count is read before the tap so the increase can be checked on both the server
        // and the row.
        int likes = Integer.parseInt(first.getLike());

        row(feed, 0).findViewById(R.id.like).performClick();
        // Polls the server until the like is recorded, and only then compares the counts.
        waitFor(() -> shortVideo("0", 0).getIs_good() == 1);
        assertEquals(likes + 1, Integer.parseInt(shortVideo("0", 0).getLike()));
        assertEquals(String.valueOf(likes + 1), ((TextView) row(feed, 0).findViewById(R.id.like_count)).getText().toString());

        // Two comments from one sheet raise the count twice.
        row(feed, 0).findViewById(R.id.comment_image_view).performClick();
        // Lets the comment sheet show so getLatestDialog returns it and not an older dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView comments = row(feed, 0).findViewById(R.id.tv_comment);
        int before = Integer.parseInt(comments.getText().toString());
        // With before = 5 the counter must read "6" after the first send and "7" after the second,
        // from the same open sheet.
        for (int i = 1; i <= 2; i++) {
            sheet.findViewById(R.id.comment_add).performClick();
            // Types and sends the text through the helper shared with HomeJobsTest.
            HomeJobsTest.send("好看" + i);
            String after = String.valueOf(before + i);
            waitFor(() -> after.equals(comments.getText().toString()));
        }

        // Follow the second video's author (1003); coming back to the page must not send it again.
        feed.smoothScrollToPosition(1);
        waitFor(() -> shortVideo("0", 1).getVideo_url().equals(playing()));
        row(feed, 1).findViewById(R.id.subscribe).performClick();
        waitFor(() -> shortVideo("0", 1).getIs_stars() == 1);
        // Takes the activity through a full background and foreground cycle, which reruns its
        // pause, stop, restart, start and resume callbacks.
        controller.pause().stop().restart().start().resume();
        // One second of looper time lets any request started on resume finish before the follow
        // flag is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shortVideo("0", 1).getIs_stars());
    }

    @Test
    public void aGuestsTipOpensOneLoginPage() {
        // An empty uid makes the app treat the user as a guest.
        GuKeApplication.setGlobalvariableUid("");
        MainPagerActivity main = tab(2);
        RecyclerView feed = main.findViewById(R.id.recommend_recyclerView);
        waitFor(() -> count(feed) == 4);
        // Drops the starts made while the tab was building, so only what the reward tap starts is
        // checked.
        shadowOf(main).clearNextStartedActivities();
        row(feed, 0).findViewById(R.id.reward).performClick();
        // The first start carries the login page address in its url extra.
        assertEquals("https://api-host.example/index.html#/login", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // A second start queued by the same tap would show up here instead of null.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void categoryGridOpensThePlayerAndFollowAtPositionZeroHolds() {
        MainPagerActivity main = tab(2);
        ViewPager pager = main.findViewById(R.id.activity_video_viewpager);
        // Page 1 of the video pager is the category grid; its first category holds 2 videos.
        pager.setCurrentItem(1);
        waitFor(() -> count(categoryGrid(main)) == 2);
        RecyclerView grid = categoryGrid(main);
        // The expected video is read from the server under category 11, index 1, which is the row
        // that is tapped.
        VideoClassifyBean.DataBean second = shortVideo("11", 1);
        row(grid, 1).findViewById(R.id.video_img).performClick();

        VideoParticularsActivity player = next(main, VideoParticularsActivity.class);
        RecyclerView feed = player.findViewById(R.id.recyclerView);
        // The player loads 3 videos and must play the tapped one, not the first of its list.
        waitFor(() -> count(feed) == 3 && second.getVideo_url().equals(playing()));
        // The chosen video (by user 1003, not followed) is at position 0.
        View subscribe = row(feed, 0).findViewById(R.id.subscribe);
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        subscribe.performClick();
        // The follow button hides only after the follow succeeds; the server flag is then checked
        // as well.
        waitFor(() -> subscribe.getVisibility() == View.GONE);
        assertEquals(1, shortVideo("11", 1).getIs_stars());
    }

    @Test
    public void categoryGridMeasuresTheCoverOfTheRowAsked() {
        MainPagerActivity main = tab(2);
        ((ViewPager) main.findViewById(R.id.activity_video_viewpager)).setCurrentItem(1);
        waitFor(() -> count(categoryGrid(main)) == 2);
        // getHeight(1) must give the measured cover height of row 1, not 0.
        assertNotEquals(0, ((VideoClassifyRecyclerAdapter) categoryGrid(main).getAdapter()).getHeight(1));
    }

    @Test
    public void followThenSwipingOnBeforeTheAnswerStillFollows() {
        MainPagerActivity main = tab(2);
        ViewPager pager = main.findViewById(R.id.activity_video_viewpager);
        pager.setCurrentItem(1);
        waitFor(() -> count(categoryGrid(main)) == 2);
        row(categoryGrid(main), 1).findViewById(R.id.video_img).performClick();
        RecyclerView feed = next(main, VideoParticularsActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> count(feed) == 3);
        row(feed, 0).findViewById(R.id.subscribe).performClick();
        // The row is swiped away before the answer comes.
        feed.scrollBy(0, 2 * feed.getHeight());
        assertNull(feed.getLayoutManager().findViewByPosition(0));
        // The follow still reaches the server even though its row is gone.
        waitFor(() -> shortVideo("11", 1).getIs_stars() == 1);
        // Lets the late answer be handled with no row to update; the test passes if nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void followedTabListsFollowedAuthorsVideosAndOpensTheChosenOne() {
        MainPagerActivity main = tab(2);
        ViewPager pager = main.findViewById(R.id.activity_video_viewpager);
        // A video opened from the category grid before must not take the chosen one's place.
        pager.setCurrentItem(1);
        waitFor(() -> count(categoryGrid(main)) == 2);
        // A grid tap here records a start that is consumed on the next line, so next() further
        // down sees only the followed tab's start.
        row(categoryGrid(main), 0).findViewById(R.id.video_img).performClick();
        shadowOf(main).getNextStartedActivity();
        // Page 0 is the followed tab, whose grid lists videos by the authors that 1001 follows.
        pager.setCurrentItem(0);
        RecyclerView grid = (RecyclerView) pager.findViewById(R.id.recycler_view_layout).findViewById(R.id.recyclerView);
        waitFor(() -> count(grid) == 2);
        // Index 1 of the followed feed is by 1002; it is read from the server before the tap so
        // the url can be compared.
        VideoClassifyBean.DataBean second = load(HttpUtil.getInstance()::videoFollow, map("page", 1), VideoClassifyBean.class).getData().get(1);
        assertEquals("1002", second.getUid());
        row(grid, 1).findViewById(R.id.video_img).performClick();

        SubscribeVideoActivity player = next(main, SubscribeVideoActivity.class);
        RecyclerView feed = player.findViewById(R.id.recyclerView);
        // SubscribeVideoActivity must load 3 videos and play the chosen one.
        waitFor(() -> count(feed) == 3 && second.getVideo_url().equals(playing()));
    }

    @Test
    public void videoTabOpensTheChosenVideoWithItsCommentsPagedOnce() {
        // Twelve comments on video 102 fill more than the comment sheet's first page, which holds
        // 10, so paging brings in the other 2.
        for (int i = 1; i <= 12; i++) {
            load(HttpUtil.getInstance()::videoSendComment, map("info_id", "102", "comment", "评论" + i, "parent_id", "", "reply_uid", ""), Object.class);
        }
        MainPagerActivity main = tab(1);
        ViewPager pager = main.findViewById(R.id.fragment_viewpager);
        // main_index 1 opens the video tab; its pager gets two category tabs once the categories
        // arrive.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        // The second tab's video (102) is not the first of all videos: the player must still open it.
        Fragment second = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        // The second tab's list shows one video.
        waitFor(() -> second.getView() != null && count(second.getView().findViewById(R.id.recyclerView)) == 1);
        // The expected video is category 22's first, read from the server.
        VideoListBean.DataBean chosen = load(HttpUtil.getInstance()::videoList, map("cate_id", "22", "page", 1, "size", 15), VideoListBean.class).getData().get(0);
        row(second.getView().findViewById(R.id.recyclerView), 0).performClick();

        VideoActivity video = next(main, VideoActivity.class);
        RecyclerView details = video.findViewById(R.id.recyclerView);
        // The details list may hold more than one row; only the chosen video's url has to be the
        // one playing.
        waitFor(() -> count(details) >= 1 && chosen.getVideo_url().equals(playing()));
        assertEquals(chosen.getInfo_title(), ((TextView) row(details, 0).findViewById(R.id.video_title)).getText().toString());

        row(details, 0).findViewById(R.id.video_praise_img).performClick();
        // Each poll refetches category 22 so the like flag comes from the server.
        waitFor(() -> load(HttpUtil.getInstance()::videoList, map("cate_id", "22", "page", 1, "size", 15), VideoListBean.class).getData().get(0).getIs_good() == 1);

        row(details, 0).findViewById(R.id.video_comment_img).performClick();
        // The comment sheet is a fragment added with the tag "comment".
        waitFor(() -> video.getSupportFragmentManager().findFragmentByTag("comment") != null);
        VideoCommentDialog dialog = (VideoCommentDialog) video.getSupportFragmentManager().findFragmentByTag("comment");
        // First page: 10 of the 12 posted comments.
        waitFor(() -> dialog.getView() != null && count(dialog.getView().findViewById(R.id.comment_recyclerView)) == 10);
        XRecyclerView comments = dialog.getView().findViewById(R.id.comment_recyclerView);
        // The comment text's colour stands out from the sheet's background.
        Spanned text = (Spanned) ((TextView) row(comments, 0).findViewById(R.id.comment)).getText();
        // Compares the first character's ForegroundColorSpan with the sheet's ColorDrawable
        // colour.
        assertNotEquals(((ColorDrawable) dialog.getView().getBackground()).getColor(), text.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        // Scrolling to the last loaded row and then reporting the idle scroll state triggers
        // XRecyclerView's load-more check without a drag gesture.
        comments.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        comments.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The wait ends at exactly 12, the 10 loaded plus the 2 left.
        waitFor(() -> count(comments) == 12);
    }

    /** Video 102's comment sheet with, on top, the replies sheet of its one comment (three replies). */
    private static ActivityController<VideoActivity> repliesOpen() {
        // The first comment posted is 1001; three replies under it show its 更多 (replies) sheet.
        for (String parent : new String[] {"", "1001", "1001", "1001"}) {
            load(HttpUtil.getInstance()::videoSendComment, map("info_id", "102", "comment", "好看", "parent_id", parent, "reply_uid", ""), Object.class);
        }
        // The id extra opens VideoActivity directly on video 102.
        Intent intent = new Intent(GuKeApplication.getContext(), VideoActivity.class).putExtra("id", "102");
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        row(video.get().findViewById(R.id.recyclerView), 0).findViewById(R.id.video_comment_img).performClick();
        waitFor(() -> video.get().getSupportFragmentManager().findFragmentByTag("comment") != null);
        Fragment comments = video.get().getSupportFragmentManager().findFragmentByTag("comment");
        // comment_more on the single comment opens the replies sheet, which is added with the tag
        // "dialog".
        row(comments.getView().findViewById(R.id.comment_recyclerView), 0).findViewById(R.id.comment_more).performClick();
        waitFor(() -> video.get().getSupportFragmentManager().findFragmentByTag("dialog") != null);
        // The controller is returned so callers can recreate the activity or reach its fragments.
        return video;
    }

    @Test
    public void commentSheetsComeBackWithTheirCommentsWhenTheScreenIsRecreated() {
        ActivityController<VideoActivity> video = repliesOpen();
        // recreate destroys the activity and builds a new one; the fragment manager restores both
        // sheets under the same tags, so they are looked up again afterwards.
        video.recreate();
        Fragment sheet = video.get().getSupportFragmentManager().findFragmentByTag("comment");
        // The restored sheet must refill its list: one top-level comment.
        waitFor(() -> sheet.getView() != null && count(sheet.getView().findViewById(R.id.comment_recyclerView)) == 1);
        Fragment replies = video.get().getSupportFragmentManager().findFragmentByTag("dialog");
        // The restored replies sheet must show the three replies.
        waitFor(() -> replies.getView() != null && count(replies.getView().findViewById(R.id.child_recycler)) == 3);
    }

    @Test
    public void aReplyThatFailsToSendStaysTypedAndSaysSo() {
        View replies = repliesOpen().get().getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // Stopping the server before sending makes the reply request fail.
        server.stop();
        replies.findViewById(R.id.comment_add).performClick();
        HomeJobsTest.send("我也觉得");
        waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the typed reply must still be in comment_add.
        assertEquals("我也觉得", ((TextView) replies.findViewById(R.id.comment_add)).getText().toString());
    }

    @Test
    public void aSentReplyLeavesNoStaleRowsWhileTheRepliesReload() throws Exception {
        View replies = repliesOpen().get().getSupportFragmentManager().findFragmentByTag("dialog").getView();
        XRecyclerView list = replies.findViewById(R.id.child_recycler);
        // Waits until all three reply rows are laid out, so there are rows that could go stale.
        row(list, 2);
        replies.findViewById(R.id.comment_add).performClick();
        HomeJobsTest.send("我也觉得");
        // Only the send's answer runs; the reload that it starts is still on its way.
        while (!"评论成功".equals(ShadowToast.getTextOfLatestToast())) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The next frame lays the list out: the emptied rows must not stay shown, as a tap on one would crash.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // No child views may stay attached while the adapter is being reloaded.
        assertEquals(0, list.getChildCount());
        // After the reload: the three earlier replies plus the new one.
        waitFor(() -> count(list) == 4);
    }

    @Test
    public void aLikeInThePlayerReachesOnlyTheTabHoldingTheVideo() {
        MainPagerActivity main = tab(1);
        ViewPager pager = main.findViewById(R.id.fragment_viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        Fragment first = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        Fragment second = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        waitFor(() -> second.getView() != null && count(second.getView().findViewById(R.id.recyclerView)) == 1
                && count(first.getView().findViewById(R.id.recyclerView)) == 1);
        row(second.getView().findViewById(R.id.recyclerView), 0).performClick();
        RecyclerView details = next(main, VideoActivity.class).findViewById(R.id.recyclerView);
        row(details, 0).findViewById(R.id.video_praise_img).performClick();
        // Lets the like's result be delivered to the open tab fragments.
        shadowOf(Looper.getMainLooper()).idle();
        // Video 102 of the second tab is liked; video 101 at the first tab's same position is not.
        assertEquals(1, ReflectionHelpers.<List<VideoListBean.DataBean>>getField(second, "mDatas").get(0).getIs_good());
        assertEquals(0, ReflectionHelpers.<List<VideoListBean.DataBean>>getField(first, "mDatas").get(0).getIs_good());
    }

    @Test
    public void authorPageFromAnAvatarShowsTheAuthorAndItsArticlesAndFollowChangesTheNextLoad() {
        MainPagerActivity main = tab(2);
        RecyclerView feed = main.findViewById(R.id.recommend_recyclerView);
        waitFor(() -> count(feed) == 4);
        // The avatar of the first recommended video opens its author's page, for 1002.
        row(feed, 0).findViewById(R.id.iv_avatar).performClick();
        TikTokHomeActivity home = next(main, TikTokHomeActivity.class);
        // The profile is fetched from the server so the name, fan count and article count shown
        // can be compared with it.
        EditorBean.DataBean author = load(HttpUtil.getInstance()::videoEditorHome, map("sub_uid", "1002"), EditorBean.class).getData();
        TextView name = home.findViewById(R.id.editor_name);
        waitFor(() -> author.getNickname().equals(name.getText().toString()));
        XRecyclerView videos = home.findViewById(R.id.user_home_xrecyler);
        waitFor(() -> count(videos) == 2);

        // Because 1001 follows 1002, the button shown is nosubscribe_but; tapping it unfollows.
        home.findViewById(R.id.nosubscribe_but).performClick();
        waitFor(() -> home.findViewById(R.id.subscribe_but).getVisibility() == View.VISIBLE);
        assertEquals(0, load(HttpUtil.getInstance()::videoEditorHome, map("sub_uid", "1002"), EditorBean.class).getData().getIs_stars());
        // With 5 fans before, the page must show "4" after the unfollow.
        assertEquals(String.valueOf(author.getFans() - 1), ((TextView) home.findViewById(R.id.editor_fans_count)).getText().toString());

        // The 文章 tab lists the author's articles; a tap opens one as the home feed does.
        ((TabLayout) home.findViewById(R.id.user_home_tab)).getTabAt(1).select();
        // The list must hold as many rows as the profile's article count.
        waitFor(() -> count(articles(home)) == author.getArticles());
        String first = load(HttpUtil.getInstance()::editorArticle, map("sub_uid", "1002", "page", 1), UserArticleBean.class).getData().get(0).getInfo_id();
        row(articles(home), 0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeDrawDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The opened article screen gets the first article's info_id from the server.
        assertEquals(first, open.getStringExtra("info_id"));

        // 1003 has more than a page of articles: the rest come at the list's end.
        Intent intent = new Intent(GuKeApplication.getContext(), TikTokHomeActivity.class).putExtra("uid", "1003").putExtra("type", 1);
        TikTokHomeActivity writer = Robolectric.buildActivity(TikTokHomeActivity.class, intent).setup().get();
        int all = load(HttpUtil.getInstance()::videoEditorHome, map("sub_uid", "1003"), EditorBean.class).getData().getArticles();
        // First page: 10 articles.
        waitFor(() -> count(articles(writer)) == 10);
        articles(writer).scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // The same load-more trigger as for the comment sheet: scroll to the last row, then report
        // the idle state.
        articles(writer).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The list must grow to the profile's full article count.
        waitFor(() -> count(articles(writer)) == all);
    }

    @Test
    public void authorPageLeftBeforeItsProfileComesLoadsNothing() {
        Intent intent = new Intent(GuKeApplication.getContext(), TikTokHomeActivity.class).putExtra("uid", "1002");
        // Only create() is run, which starts the profile request, and then the activity is
        // finished and destroyed before any answer is handled.
        ActivityController<TikTokHomeActivity> controller = Robolectric.buildActivity(TikTokHomeActivity.class, intent).create();
        controller.get().finish();
        controller.destroy();
        // The profile asked for in onCreate comes in while this one is awaited.
        load(HttpUtil.getInstance()::videoEditorHome, map("sub_uid", "1002"), EditorBean.class);
    }

    @Test
    public void feedPlayerPlaysTheFeedsVideosAndPagesOnce() throws Exception {
        // cate_id, position and type tell HomeVideoActivity which feed to play and where in it to
        // start.
        Intent intent = new Intent(GuKeApplication.getContext(), HomeVideoActivity.class)
                .putExtra("cate_id", "0").putExtra("position", 0).putExtra("type", "video");
        HomeVideoActivity player = Robolectric.buildActivity(HomeVideoActivity.class, intent).setup().get();
        RecyclerView feed = player.findViewById(R.id.recyclerView);
        // Page 1 of category 0's feed, size 10; its first video must be the one playing.
        VideoClassifyBean.DataBean first = load(HttpUtil.getInstance()::drawVideoList, map("cate_id", "0", "page", 1, "size", 10), VideoClassifyBean.class).getData().get(0);
        waitFor(() -> count(feed) == 2 && first.getVideo_url().equals(playing()));

        SmartRefreshLayout refresh = player.findViewById(R.id.refreshLayout);
        // The load-more listener is private in SmartRefreshLayout; reading it by reflection and
        // calling it directly asks for the next page without a pull gesture.
        Field f = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        f.setAccessible(true);
        ((OnLoadMoreListener) f.get(refresh)).onLoadMore(refresh);
        // Page 2 is empty: nothing is added (a repeated page 1 would double the list).
        waitFor(() -> "没有更多数据了...".equals(ShadowToast.getTextOfLatestToast()));
        // The list must keep its 2 rows.
        assertEquals(2, count(feed));
    }

    @Test
    public void searchIconOpensUserSearchWhichFindsAndFollowsUsers() {
        MainPagerActivity main = tab(2);
        // The search icon on the short-video tab opens SearchAllUserActivity.
        main.findViewById(R.id.video_search).performClick();
        SearchAllUserActivity search = next(main, SearchAllUserActivity.class);
        RecyclerView users = search.findViewById(R.id.search_user_recyclerView);
        // Before a search it lists the followed users, who can be unfollowed there.
        waitFor(() -> count(users) == 1 && "科技小站".equals(((TextView) row(users, 0).findViewById(R.id.search_user_name)).getText().toString()));
        row(users, 0).findViewById(R.id.search_user_nosubscribe).performClick();
        // After the unfollow, that row's fan count drops to 0.
        waitFor(() -> "粉丝：0".equals(((TextView) row(users, 0).findViewById(R.id.search_user_fans)).getText().toString()));
        EditText box = search.findViewById(R.id.tiktok_search_edit);
        box.setText("美食");
        // Calling onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(users) == 1 && "美食达人".equals(((TextView) row(users, 0).findViewById(R.id.search_user_name)).getText().toString()));

        row(users, 0).findViewById(R.id.search_user_subscribe).performClick();
        waitFor(() -> row(users, 0).findViewById(R.id.search_user_nosubscribe).getVisibility() == View.VISIBLE);
        // The server must report the found user as followed.
        assertEquals(1, load(HttpUtil.getInstance()::smallSearchUser, map("keyword", "美食", "size", 20, "is_refresh", 0, "page", 1), SearchUserBean.class).getData().get(0).getIs_stars());
    }

    @Test
    public void userSearchLoadsTheHotWordsAndHintsTheFirst() {
        // Built with no extras, so the screen shows its own hot-word list.
        SearchAllUserActivity search = Robolectric.buildActivity(SearchAllUserActivity.class).setup().get();
        EditText box = search.findViewById(R.id.tiktok_search_edit);
        // The box's hint becomes the first hot word once the words arrive.
        waitFor(() -> "天气预报".equals(String.valueOf(box.getHint())));
        // The hot-word list holds 8 entries.
        assertEquals(8, count(search.findViewById(R.id.top_search_recyler)));
    }

    @Test
    public void watchedShortVideosAreUploadedWhenTheTabHides() throws Exception {
        MainPagerActivity main = tab(2);
        RecyclerView feed = main.findViewById(R.id.recommend_recyclerView);
        waitFor(() -> count(feed) == 4);
        // Playing row 1 and then scrolling back to row 0 makes the app record the second video as
        // watched.
        feed.smoothScrollToPosition(1);
        waitFor(() -> shortVideo("0", 1).getVideo_url().equals(playing()));
        feed.smoothScrollToPosition(0);
        // Two seconds of looper time let the app save the watched rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String second = shortVideo("0", 1).getId();
        // An upload that fails keeps the watched rows for the next time the tab hides.
        server.stop();
        // Switching to the home tab hides the short-video tab, which starts the upload.
        main.findViewById(R.id.activity_main_pager_home).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A failed upload must leave the saved HistoryVideoBean rows in place.
        assertFalse(HistoryVideoBean.findAll(HistoryVideoBean.class).isEmpty());
        // The restarted server starts with its initial data, and the property is set again so the
        // app reaches the new url.
        server = ContentServer.start();
        System.setProperty(HttpUtil.SERVER_PROPERTY, server.url);
        // Showing the short-video tab and then hiding it again retries the upload with the saved
        // rows.
        main.findViewById(R.id.activity_main_pager_mic_video).performClick();
        main.findViewById(R.id.activity_main_pager_home).performClick();
        waitFor(() -> {
            // The server's watch list must hold exactly one entry, the second video.
            List<VideoClassifyBean.DataBean> seen = load(HttpUtil.getInstance()::userWatch, map("page", 1), VideoClassifyBean.class).getData();
            return seen.size() == 1 && seen.get(0).getId().equals(second);
        });
    }
}
