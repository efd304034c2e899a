/*
 * Drives the home tab, article screen, favourites, scanner and city picker under Robolectric,
 * against a ContentServer that each test starts and that is reached through the
 * HttpUtil.SERVER_PROPERTY system property. Network answers come back on the main looper, so await
 * turns its clock in small steps until a screen shows the expected count, text or state. Where
 * nothing on screen tells, checks ask the server directly through served(), or read private fields
 * through ReflectionHelpers. tearDown clears the property, releases video, signs out and empties
 * the LitePal tables these screens fill.
 */
package com.lanberen.souyunbrowser;

import static com.lanberen.souyunbrowser.Calls.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.lanberen.souyunbrowser.activity.CordovaViewActivity;
import com.lanberen.souyunbrowser.activity.DrawCommentMoreActivity;
import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.activity.HomeVideoActivity;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.RecordActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.AwardIdBean;
import com.lanberen.souyunbrowser.bean.HomeDrawDetailsBean;
import com.lanberen.souyunbrowser.bean.HomeCacheBean;
import com.lanberen.souyunbrowser.bean.HomeSubCacheBean;
import com.lanberen.souyunbrowser.constan.Constant;
import com.lanberen.souyunbrowser.fragment.home.HomeFragment;
import com.lanberen.souyunbrowser.fragment.home.HomeSearchFragment;
import com.lanberen.souyunbrowser.fragment.home.HomeSearchOnePageFragment;
import com.lanberen.souyunbrowser.fragment.home.HomeSubFragment;
import com.lanberen.souyunbrowser.fragment.inner.CollectedFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.record.CollectBean;
import com.lanberen.souyunbrowser.record.HistoryBean;
import com.lanberen.souyunbrowser.view.CollectDialog;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.jzvd.Jzvd;
import standin.ContentServer;

/** Home tab against the stand-in server: feed, start page, article, comments, scan, city. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Started fresh before each test; its url becomes the base of HttpUtil's requests.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        // Set before any screen is built, so the screens under test talk to this server.
        System.setProperty(HttpUtil.SERVER_PROPERTY, server.url);
    }

    @After
    public void tearDown() {
        System.clearProperty(HttpUtil.SERVER_PROPERTY);
        // Releases any video player a test left running.
        Jzvd.releaseAllVideos();
        // Empty uid and token make the next test start as a guest, which the guest tests rely on.
        signIn("", "");
        server.stop();
        // The device database outlives a test: leave none of the rows these screens write.
        for (Class<?> model : new Class<?>[]{HomeCacheBean.class, HomeSubCacheBean.class, HistoryBean.class, CollectBean.class, AwardIdBean.class}) {
            DataSupport.deleteAll(model);
        }
    }

    /**
     * Sets the application-wide uid and token that the screens send with their requests.
     */
    private static void signIn(String uid, String token) {
        GuKeApplication.setGlobalvariableUid(uid);
        GuKeApplication.setGlobalvariableToken(token);
    }

    /** Runs the main looper, its clock moving, until the condition holds (network answers arrive there). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Real-time limit of 10 s. Each round sleeps 10 ms for network threads, then advances the
        // main looper 10 ms so their posted answers run.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A final check after the loop, so a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The article as the server now has it for the signed-in user. */
    private static HomeDrawDetailsBean.DataBean served(String id) {
        // Runs the drawDetails request outside any screen through Calls.answer, then parses what
        // it returns with Gson into the article's data.
        return new Gson().fromJson(answer(cb -> HttpUtil.getInstance().drawDetails(Collections.singletonMap("info_id", id), cb)), HomeDrawDetailsBean.class).getData();
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        // Returns the first fragment of the type, or null when none is attached yet; the await
        // loops rely on that null.
        for (Fragment f : fragments) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Robolectric keeps started intents in a queue and each call takes the next one, so order
     * matters when a test starts several.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The home tab's pages (start page and news), which the home tab's own fragment manager holds. */
    private static List<Fragment> homePages(MainPagerActivity main) {
        // The pages are children of HomeSearchFragment, not of the activity, so the search goes
        // one fragment manager down.
        return find(main.getSupportFragmentManager().getFragments(), HomeSearchFragment.class).getChildFragmentManager().getFragments();
    }

    private HomeFragment home(MainPagerActivity main) throws InterruptedException {
        HomeFragment[] home = new HomeFragment[1];
        // A nonzero tab count is the sign that the channel list has arrived; until then the
        // fragment can exist with no tabs.
        await(() -> (home[0] = find(homePages(main), HomeFragment.class)) != null
                && home[0].mTabLayout.getTabCount() > 0);
        return home[0];
    }

    private HomeDrawDetailsActivity article(String id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDrawDetailsActivity.class).putExtra("info_id", id);
        HomeDrawDetailsActivity a = Robolectric.buildActivity(HomeDrawDetailsActivity.class, intent).setup().get();
        // A non-empty title means the article's answer has arrived and been shown.
        await(() -> ((TextView) a.findViewById(R.id.draw_details_title)).length() > 0);
        return a;
    }

    private static RecyclerView comments(Activity a) {
        return a.findViewById(R.id.draw_details_comment);
    }

    @Test
    public void homeTabListsChannelsAndFeedAndOpensAnArticle() throws Exception {
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        HomeFragment home = home(main);
        HomeSubFragment first = find(home.getChildFragmentManager().getFragments(), HomeSubFragment.class);
        await(() -> first.getRecyclerView().getAdapter().getItemCount() > 0);
        assertEquals("北京", home.mCityText.getText().toString());
        String[] names = {"推荐", "科技", "生活"};
        assertEquals(names.length, home.mTabLayout.getTabCount());
        for (int i = 0; i < names.length; i++) {
            TextView title = home.mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.layout_home_sub_top_tab_title);
            assertEquals(names[i], title.getText().toString());
        }
        // Reloading the header (as the web pages ask) keeps one tab per channel.
        EventBus.getDefault().post("HomeSearchFragment_tablayout");
        await(() -> home.mTabLayout.getTabCount() == names.length);
        // The count can already be right before the reload's answer lands, so the test waits 200
        // ms more and looks again, which catches tabs added twice.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(names.length, home.mTabLayout.getTabCount());

        // Load more appends the next page until the server has none (page 3); a refresh starts again at page 1.
        SmartRefreshLayout refresh = first.getSmartRefreshLayout();
        // The first page holds 15 items. Pages 2 and 3 bring the total to 17, after which
        // load-more reports nothing left.
        assertEquals(15, first.getRecyclerView().getAdapter().getItemCount());
        for (int page = 2; page <= 3; page++) {
            // autoLoadMore returns true when it starts a load, and each load is awaited back to
            // the None state.
            assertTrue(refresh.autoLoadMore());
            await(() -> refresh.getState() == RefreshState.None);
        }
        assertEquals(17, first.getRecyclerView().getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());
        first.setRefreshable(true); // as once the header has scrolled away
        assertTrue(refresh.autoRefresh());
        await(() -> refresh.getState() == RefreshState.None);
        // A refresh replaces the list with page 1 again (back to 15), and load-more then works
        // once more.
        assertEquals(15, first.getRecyclerView().getAdapter().getItemCount());
        assertTrue(refresh.autoLoadMore());
        await(() -> first.getRecyclerView().getAdapter().getItemCount() == 17);

        RecyclerView list = first.getRecyclerView();
        // Measured and laid out by hand at 720 by 4,000 pixels so the list creates item views that
        // can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        list.getChildAt(0).performClick();
        Intent open = next(main);
        assertEquals(HomeDrawDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The first feed item carries info_id "1" into the article screen.
        assertEquals("1", open.getStringExtra("info_id"));

        // The row of the channel's videos (type 5): a tap on its second video plays that one.
        RecyclerView videos = list.getChildAt(3).findViewById(R.id.home_video_recycler);
        // The inner list also needs a layout before its view holders exist.
        videos.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 720, 400);
        assertEquals(2, videos.getAdapter().getItemCount());
        videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.home_video_img).performClick();
        Robolectric.buildActivity(HomeVideoActivity.class, next(main)).setup();
        // The player must be on the second video's address on this server.
        await(() -> Jzvd.CURRENT_JZVD != null && server.url.concat("/media/v2.mp4").equals(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()));
    }

    @Test
    public void startPageShowsTilesAndThePlusTile() throws Exception {
        // The "ads_data" flag "jijianmoshi" is written before the activity starts, so the start
        // page is built with it set.
        RuntimeEnvironment.getApplication().getSharedPreferences("ads_data", 0).edit().putBoolean("jijianmoshi", true).commit();
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        HomeSearchOnePageFragment page = find(homePages(main), HomeSearchOnePageFragment.class);
        GridView tiles = page.getView().findViewById(R.id.fragment_home_tag);
        // 13 tiles, the last of them at index 12 being the "+" tile.
        await(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 13);
        // Each read asks the adapter for a new view, so it reflects the adapter's current state.
        View plus = tiles.getAdapter().getView(12, null, tiles);
        assertEquals(View.GONE, plus.findViewById(R.id.layout_home_fragment_addjiahao_image).getVisibility());
        // A tap on the background shows the "+" tile; as a guest it leads to the login page.
        View background = page.getView().findViewById(R.id.fragment_home_content_view);
        // A DOWN then an UP at (5, 5) on the background.
        background.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        background.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        plus = tiles.getAdapter().getView(12, null, tiles);
        assertEquals(View.VISIBLE, plus.findViewById(R.id.layout_home_fragment_addjiahao_image).getVisibility());
        plus.performClick();
        Intent login = next(main);
        assertEquals(CordovaViewActivity.class.getName(), login.getComponent().getClassName());
        // No one is signed in here, so the "+" leads to the login route.
        assertTrue(login.getStringExtra("url").endsWith("#/login"));
    }

    @Test
    public void startPageStopsItsHotWordRotationWhenDestroyed() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ads_data", 0).edit().putBoolean("jijianmoshi", true).commit();
        ActivityController<MainPagerActivity> c = Robolectric.buildActivity(MainPagerActivity.class).setup();
        HomeSearchOnePageFragment page = find(homePages(c.get()), HomeSearchOnePageFragment.class);
        // Waits until the page has created its rotation task, which is private and read by
        // reflection.
        await(() -> ReflectionHelpers.getField(page, "mTextLunBoTask") != null);
        Object rotation = ReflectionHelpers.getField(page, "mTextLunBoTask");
        c.pause().stop().destroy();
        // Destroying the activity must have set mIsStop on the task it held.
        assertTrue(ReflectionHelpers.<Boolean>getField(rotation, "mIsStop"));
    }

    @Test
    public void articleOpensWithBodyAndCommentsAndKeepsALikeFollowAndFavourite() throws Exception {
        signIn("1001", "tok1001");
        HomeDrawDetailsActivity a = article("1");
        assertEquals("手机续航的五个小技巧", ((TextView) a.findViewById(R.id.draw_details_title)).getText().toString());
        // The body goes in through loadDataWithBaseURL, so the shadow's last call holds the HTML.
        String body = shadowOf((WebView) a.findViewById(R.id.draw_details_body)).getLastLoadDataWithBaseURL().data;
        assertTrue(body.contains("关闭后台刷新"));
        // Comments load once the reader scrolls past the author.
        a.onScrollChanged(a.findViewById(R.id.draw_details_obsetvable), 0, 100000, 0, 0);
        await(() -> comments(a).getAdapter().getItemCount() == 1);

        a.findViewById(R.id.details_praise).performClick();
        await(() -> "13".equals(((TextView) a.findViewById(R.id.details_praise_count)).getText().toString()));
        // Unfollow the author (followed at start) and favourite on the server; the next load shows both.
        a.findViewById(R.id.draw_details_no_attention).performClick();
        a.findViewById(R.id.collect_image).performClick();
        // Nothing on screen tells when both have reached the server.
        long end = System.currentTimeMillis() + 10_000;
        // Polls the server in real time until is_collect is nonzero and is_stars is no longer 1,
        // or 10 s pass.
        HomeDrawDetailsBean.DataBean now = served("1");
        while ((now.getIs_collect() == 0 || now.getIs_stars() == 1) && System.currentTimeMillis() < end) {
            now = served("1");
        }
        HomeDrawDetailsActivity again = article("1");
        assertEquals("13", ((TextView) again.findViewById(R.id.details_praise_count)).getText().toString());
        // The follow button showing again means the author is no longer followed.
        assertEquals(View.VISIBLE, again.findViewById(R.id.draw_details_attention).getVisibility());
        again.findViewById(R.id.details_share).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The share menu's favourite entry reads as its undo label once the article is a
        // favourite.
        assertEquals("取消收藏", ((TextView) menu.findViewById(R.id.collects_text)).getText().toString());
    }

    @Test
    public void theReadRewardIsPaidOncePerArticleIn15Days() throws Exception {
        signIn("1001", "tok1001");
        HomeDrawDetailsActivity a = article("3");
        assertEquals(View.VISIBLE, a.findViewById(R.id.award).getVisibility());
        ReflectionHelpers.setField(a, "time", 361); // the ring is full: reading time is up
        // The toast is the sign that the reward was paid.
        await(() -> "已到账10金币".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one row for article 3, so the reward is recorded once.
        assertEquals(1, DataSupport.where("info_id = ?", "3").count(AwardIdBean.class));
        assertEquals(View.GONE, article("3").findViewById(R.id.award).getVisibility());
        // 15 days on, the ring is offered again.
        ContentValues old = new ContentValues();
        // 16 days back: 16 × 24 × 60 × 60 × 1000 = 1,382,400,000 ms, a day past the window.
        old.put("time", System.currentTimeMillis() - 16L * 24 * 60 * 60 * 1000);
        DataSupport.updateAll(AwardIdBean.class, old, "info_id = ?", "3");
        assertEquals(View.VISIBLE, article("3").findViewById(R.id.award).getVisibility());
    }

    @Test
    public void aPostedCommentAndReplyShowInTheNextLoad() throws Exception {
        signIn("1001", "tok1001");
        HomeDrawDetailsActivity a = article("2");
        // The comment bar opens the input popup that send fills in.
        a.findViewById(R.id.details_comment_layout).performClick();
        send("写得好");
        await(() -> comments(a).getAdapter().getItemCount() == 1);
        // The count label wraps the number in full-width brackets.
        assertEquals("（1）", ((TextView) a.findViewById(R.id.details_comment_count)).getText().toString());

        // A tap on the comment answers it; the reply shows under it after the reload.
        comments(a).findViewHolderForAdapterPosition(0).itemView.performClick();
        send("同意");
        // The first row's holder can be null or rebound while the list reloads, so each piece is
        // checked before the replies are counted.
        await(() -> {
            RecyclerView.ViewHolder row = comments(a).findViewHolderForAdapterPosition(0);
            RecyclerView replies = row == null ? null : row.itemView.findViewById(R.id.comment_more_recycler);
            return replies != null && replies.getAdapter() != null && replies.getAdapter().getItemCount() == 1;
        });
        // "More replies" opens the comment with its replies.
        comments(a).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_more_text).performClick();
        // Built from the intent the "more" link started.
        DrawCommentMoreActivity more = Robolectric.buildActivity(DrawCommentMoreActivity.class, next(a)).setup().get();
        assertEquals("写得好", ((TextView) more.findViewById(R.id.comment_word)).getText().toString());
        RecyclerView replies = more.findViewById(R.id.comment_more_recycler);
        await(() -> replies.getAdapter().getItemCount() == 1);
    }

    /** Types into the comment popup and sends it. */
    static void send(String text) {
        // Takes the latest popup the application showed, so it must be called right after the
        // input popup opens.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.input_comment_edit)).setText(text);
        input.findViewById(R.id.comment_add_but).performClick();
    }

    @Test
    public void aGuestFavouriteListsAmongTheFavouritesAndOpensTheArticle() throws Exception {
        HomeDrawDetailsActivity a = article("1");
        a.findViewById(R.id.collect_image).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CollectDialog);

        RecordActivity favourites = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView list = find(favourites.getSupportFragmentManager().getFragments(), CollectedFragment.class)
                .getView().findViewById(R.id.fragment_record_recyclerview);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = next(favourites);
        assertEquals(HomeDrawDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("info_id"));
        // A second tap takes it off the device again.
        a.findViewById(R.id.collect_image).performClick();
        // Checked in the device database through DBTool.
        assertEquals(0, DBTool.getAllCollected().size());
    }

    @Test
    public void scanAsksForTheCameraThenOpensTheScannerAndItsResult() throws Exception {
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        HomeFragment home = home(main);
        home.getView().findViewById(R.id.fragment_home_search_scan).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Clears the intents started so far, so the next one read is the scanner.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // An array of zeros, and 0 is PERMISSION_GRANTED, so every requested permission reads as
        // granted.
        int[] granted = new int[ask.requestedPermissions.length];
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(11002, scan.requestCode);
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "shop.example.org/menu"));
        assertEquals("http://shop.example.org/menu", next(main).getStringExtra("url"));
        // Words are searched as the search page searches them.
        await(() -> !Constant.SEARCH_URL.isEmpty());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", "xixi wetland birds"));
        // Spaces are encoded as %20 and appended to SEARCH_URL, which comes from the server, hence
        // the wait above.
        assertEquals(Constant.SEARCH_URL + "xixi%20wetland%20birds", next(main).getStringExtra("url"));
    }

    @Test
    public void theChosenCityIsAskedForOnTheNextLoad() throws Exception {
        ActivityController<MainPagerActivity> c = Robolectric.buildActivity(MainPagerActivity.class).setup();
        HomeFragment home = home(c.get());
        await(() -> "北京".equals(home.mCityText.getText().toString()));
        home.getView().findViewById(R.id.change_city).performClick();
        ShadowActivity.IntentForResult city = shadowOf(c.get()).getNextStartedActivityForResult();
        assertEquals(82, city.requestCode);
        assertTrue(city.intent.getStringExtra("url").endsWith("selectCity"));
        // What the city page stores through TabBar.getWeather.
        RuntimeEnvironment.getApplication().getSharedPreferences("Weather", 0).edit().putString("prov", "上海").putString("city", "上海").commit();
        // A pause and resume mirror coming back from the city page.
        c.pause().resume();
        await(() -> "上海".equals(home.mCityText.getText().toString()) && "24℃".equals(home.mTemText.getText().toString()));
        assertEquals("多云", home.mWeatherText.getText().toString());
        // The city page's result comes before that resume, but what it asks may be answered after it.
        shadowOf(c.get()).receiveResult(city.intent, Activity.RESULT_OK, null);
        // The client is private to HttpUtil, so it is read by reflection to see when its requests
        // are done.
        OkHttpClient client = ReflectionHelpers.getField(HttpUtil.getInstance(), "client");
        // Waits until OkHttp has no running or queued calls, then idles the looper so any late
        // answer is applied before the final check.
        await(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海", home.mCityText.getText().toString());
    }

    @Test
    public void aFavouriteTapOnAnArticleThatFailedToLoadChangesNothing() throws Exception {
        System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:1"); // nothing answers there
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDrawDetailsActivity.class).putExtra("info_id", "1");
        HomeDrawDetailsActivity a = Robolectric.buildActivity(HomeDrawDetailsActivity.class, intent).setup().get();
        a.findViewById(R.id.collect_image).performClick();
        // No favourite row may be written for an article that never arrived.
        assertEquals(0, DBTool.getAllCollected().size());
    }

    @Test
    public void offlineTheLastAnswersAreShown() throws Exception {
        MainPagerActivity online = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        HomeSubFragment page = find(home(online).getChildFragmentManager().getFragments(), HomeSubFragment.class);
        await(() -> page.getRecyclerView().getAdapter().getItemCount() > 0);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next activity start with no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainPagerActivity offline = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        HomeFragment home = home(offline);
        assertEquals(3, home.mTabLayout.getTabCount());
        HomeSubFragment cached = find(home.getChildFragmentManager().getFragments(), HomeSubFragment.class);
        // One cached feed answer serves every channel: the last one loaded.
        await(() -> cached.getRecyclerView().getAdapter().getItemCount() > 0);
    }
}
