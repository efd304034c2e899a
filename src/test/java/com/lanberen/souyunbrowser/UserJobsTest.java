/*
 * Covers the mine tab and the app's Cordova web screens: plug-in actions such as login, tab bar
 * show and hide, sub-pages, the login page, rewarded video and quick login, plus favourites,
 * history, settings and sharing. Around every test, setUp starts a ContentServer and publishes its
 * URL through HttpUtil's system property, and tearDown stops it. Plug-ins are looked up through an
 * activity's CordovaView and called directly with JSON arguments, while Answers records every
 * PluginResult they send. Screens that load over the network are polled with waitFor, and some
 * tests first set server state by calling HttpUtil directly with a Reply.
 */
package com.lanberen.souyunbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.activity.CordovaLoginActivity;
import com.lanberen.souyunbrowser.activity.CordovaViewActivity;
import com.lanberen.souyunbrowser.activity.CordovaViewShortLinkActivity;
import com.lanberen.souyunbrowser.activity.CordovaWhiteViewActivity;
import com.lanberen.souyunbrowser.activity.DefaultBrowserActivity;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.MyHomeActivity;
import com.lanberen.souyunbrowser.activity.RecordActivity;
import com.lanberen.souyunbrowser.activity.RewardVideoActivity;
import com.lanberen.souyunbrowser.activity.SearchActivity;
import com.lanberen.souyunbrowser.activity.SettingActivity;
import com.lanberen.souyunbrowser.activity.SettingSearchActivity;
import com.lanberen.souyunbrowser.activity.TaskActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.HomeTopBean;
import com.lanberen.souyunbrowser.constan.Constant;
import com.lanberen.souyunbrowser.fragment.home.UserFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.record.HistoryBean;
import com.lanberen.souyunbrowser.utils.SharePreferenceUtil;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.lanberen.souyunbrowser.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ContentServer;

/** The mine tab, web pages and their plug-ins, favourites, history, settings and share. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * Started in setUp and stopped in tearDown around every test.
     */
    private ContentServer server;

    /** What a page's callback receives. */
    static class Answers extends CallbackContext {
        /**
         * Kept in order of arrival, so a plug-in that first sends NO_RESULT and later OK leaves
         * both entries, and last() reads the newer one.
         */
        final List<PluginResult> results = new ArrayList<>();

        Answers() {
            // No web view is given, so results never reach a page; sendPluginResult below keeps
            // them instead.
            super("cb", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            results.add(result);
        }

        int last() {
            // Returns the status as an ordinal, compared with PluginResult.Status values'
            // ordinals; if nothing has been sent yet it throws IndexOutOfBoundsException.
            return results.get(results.size() - 1).getStatus();
        }
    }

    /** An answer of the stand-in to a call made as another screen makes it. */
    static class Reply implements ResponseCallBack {
        /**
         * volatile because the callback can run on another thread while waitFor reads the field on
         * the test thread; null means no answer yet.
         */
        volatile String body;

        @Override
        public void onSuccess(String body) {
            this.body = body;
        }

        @Override
        public void onFailure(String error) {
            // A failure stores an empty string rather than null, so a wait on body != null also
            // ends when the call fails.
            this.body = "";
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        System.setProperty(HttpUtil.SERVER_PROPERTY, server.url);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike BooleanSupplier, done may throw, which lets a check parse JSON inline.
     */
    interface Check {
        boolean done() throws Exception;
    }

    private static void waitFor(Check check) throws Exception {
        // Loops while the check is false and the 10 s deadline has not passed, draining the main
        // looper and sleeping 10 ms each round; the final assertTrue asks once more, so a check
        // that turns true right at the deadline still passes.
        for (long end = System.currentTimeMillis() + 10_000; !check.done() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.done());
    }

    private static CordovaPlugin plugin(Activity activity, String name) {
        // The plug-in manager belongs to the CordovaWebView behind the SystemWebView, and
        // getPlugin looks a plug-in up by its service name, such as "TabBar".
        CordovaView view = activity.findViewById(R.id.cordova_view);
        return ((SystemWebView) view.getWebview()).getCordovaWebView().getPluginManager().getPlugin(name);
    }

    private static Answers call(CordovaPlugin plugin, String action, Object... args) throws Exception {
        Answers answers = new Answers();
        // The varargs become the JSON arguments; for example call(p, "login", "1001", "tok1001")
        // gives ["1001","tok1001"].
        plugin.execute(action, new CordovaArgs(new JSONArray(args)), answers);
        return answers;
    }

    /** What a WebView does once the page it was given has loaded: the client hears it start and finish. */
    private static String finishLoading(WebView page) {
        // The shadow WebView loads nothing, so the client's start and finish calls are made here
        // for the last loaded URL; that URL is read before they run and may load a script.
        String url = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        return url;
    }

    private MainPagerActivity mineTab() {
        // main_index 3 opens the fourth tab, the mine tab.
        return Robolectric.buildActivity(MainPagerActivity.class, new Intent().putExtra("main_index", 3)).setup().get();
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Unspecified measure specs and a fixed 720 by 1280 layout give the RecyclerView a size,
        // so it creates child rows that getChildAt can return.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void mineTabLoadsUserCentreAndLoginShowsServerFavourites() throws Exception {
        MainPagerActivity main = mineTab();
        WebView page = ((CordovaView) main.findViewById(R.id.cordova_view)).getWebview();
        // At setup the mine tab loads the user-centre route of the web app.
        assertEquals("https://app.example/#/user?pid=29", shadowOf(page).getLastLoadedUrl());
        // gouser works through the static fragment instance and makes the page run tabuser() via a
        // javascript: URL.
        UserFragment.userFragment.gouser();
        assertEquals("javascript:tabuser();", shadowOf(page).getLastLoadedUrl());

        CordovaPlugin tabBar = plugin(main, "TabBar");
        // Before any login, getToken answers ERROR.
        assertEquals(PluginResult.Status.ERROR.ordinal(), call(tabBar, "getToken").last());
        // Arguments in order: uid, token, nickname and avatar URL; the uid then reads back from
        // GuKeApplication.
        call(tabBar, "login", "1001", "tok1001", "云游客", server.url + "/img/u1.png");
        assertEquals("1001", GuKeApplication.getGlobalvariableUid());
        Answers token = call(tabBar, "getToken");
        // The first result's message is a JSON object whose token field holds the token given at
        // login.
        assertEquals("tok1001", new JSONObject(token.results.get(0).getMessage()).getString("token"));

        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        record.findViewById(R.id.layout_button_title_add).performClick();
        // The add button shows a popup window, read back as the application's latest; its url and
        // title fields are filled before confirming.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.url)).setText("https://news.example/a");
        ((TextView) popup.getContentView().findViewById(R.id.title)).setText("新闻A");
        popup.getContentView().findViewById(R.id.yes_btn).performClick();
        // The save is awaited by polling until the popup is no longer showing.
        waitFor(() -> !popup.isShowing());

        RecordActivity again = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // A new RecordActivity reads favourites again; signed in, the row is expected in the
        // online list while the local list is hidden.
        RecyclerView online = list(again, R.id.online_collect_xrecycler);
        waitFor(() -> online.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, again.findViewById(R.id.fragment_record_recyclerview).getVisibility());
        // list() lays the RecyclerView out again so the row added by the adapter exists as a child
        // before it is long-clicked.
        list(again, R.id.online_collect_xrecycler).getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.fragment_record_bottom).getVisibility());
        // Long click shows the bottom edit bar, and the complete button hides it again.
        again.findViewById(R.id.fragment_record_complete).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.fragment_record_bottom).getVisibility());
    }

    @Test
    public void anEditedServerFavouriteShowsItsNewTitle() throws Exception {
        GuKeApplication.setGlobalvariableUid("1001");
        GuKeApplication.setGlobalvariableToken("tok1001");
        // The favourite is added on the server through HttpUtil before the screen is built, so the
        // online list starts with one row.
        Calls.answer(cb -> HttpUtil.getInstance().addCollect(Calls.map("url", "https://news.example/a", "title", "新闻A"), cb));
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView online = list(record, R.id.online_collect_xrecycler);
        waitFor(() -> online.getAdapter().getItemCount() == 1);
        // The first row's edit button opens the edit popup; only the title is changed and the URL
        // is kept.
        list(record, R.id.online_collect_xrecycler).getChildAt(0).findViewById(R.id.layout_record_item_edit).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.title)).setText("新闻B");
        popup.getContentView().findViewById(R.id.yes_btn).performClick();
        waitFor(() -> !popup.isShowing());
        // The list is laid out again after the update so that the first child shows the new title.
        TextView title = list(record, R.id.online_collect_xrecycler).getChildAt(0).findViewById(R.id.layout_record_item_text);
        assertEquals("新闻B", title.getText().toString());
    }

    @Test
    public void guestBookmarkAndVisitedPageShowAndDelete() throws Exception {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        record.findViewById(R.id.layout_button_title_add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.url)).setText("https://news.example/b");
        ((TextView) popup.getContentView().findViewById(R.id.title)).setText("新闻B");
        popup.getContentView().findViewById(R.id.yes_btn).performClick();
        // The favourite is counted in the local store right after the click, with no wait, so this
        // path saves synchronously.
        assertEquals(1, DBTool.getAllCollected().size());

        RecordActivity favourites = Robolectric.buildActivity(RecordActivity.class).setup().get();
        RecyclerView rows = list(favourites, R.id.fragment_record_recyclerview);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performLongClick();
        // After the long click has entered edit mode, the row's check box is ticked, and the
        // delete label then counts one selected item.
        list(favourites, R.id.fragment_record_recyclerview).getChildAt(0).findViewById(R.id.layout_record_item_check).performClick();
        assertEquals("删除(1)", ((TextView) favourites.findViewById(R.id.fragment_record_delete)).getText().toString());
        favourites.findViewById(R.id.fragment_record_delete).performClick();
        // Confirming the delete dialog removes the item both from the local store and from the
        // adapter.
        ShadowDialog.getLatestDialog().findViewById(R.id.download_delete_sure).performClick();
        assertEquals(0, DBTool.getAllCollected().size());
        assertEquals(0, rows.getAdapter().getItemCount());

        HistoryBean visited = new HistoryBean();
        visited.title = "新闻C";
        visited.url = "https://news.example/c";
        visited.type = "search";
        // The history entry is written straight to the local database, with no screen involved.
        DBTool.addHistory(visited);
        // The page extra 1 opens the history page instead of favourites.
        RecordActivity history = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("page", 1)).setup().get();
        RecyclerView pages = list(history, R.id.fragment_history_recyclerview);
        assertEquals("新闻C", ((TextView) pages.getChildAt(0).findViewById(R.id.layout_record_item_text)).getText().toString());
        pages.getChildAt(0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The first item of the row's popup menu deletes the entry; afterwards the LitePal table
        // and the adapter are both expected to be empty.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals(0, DataSupport.findAll(HistoryBean.class).size());
        assertEquals(0, pages.getAdapter().getItemCount());
    }

    @Test
    public void pageBridgeOpensTheTaskLoginAndSubPages() throws Exception {
        MainPagerActivity main = mineTab();
        CordovaPlugin tabBar = plugin(main, "TabBar");
        // hide and show toggle the main screen's bottom tab bar between GONE and VISIBLE.
        call(tabBar, "hide");
        assertEquals(View.GONE, main.mBottomView.getVisibility());
        call(tabBar, "show");
        assertEquals(View.VISIBLE, main.mBottomView.getVisibility());
        // After changetab, the third tab's click opens TaskActivity instead of a page.
        call(tabBar, "changetab");
        main.findViewById(R.id.activity_main_pager_mic_video).performClick();
        Intent task = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
        TaskActivity taskPage = Robolectric.buildActivity(TaskActivity.class, task).setup().get();
        assertEquals("任务", ((TextView) taskPage.findViewById(R.id.layout_button_title_title)).getText().toString());

        // Arguments are the URL and the title; the title reaches the started page as EXTRA_TITLE.
        call(tabBar, "startPage", "https://app.example/index.html#/user/readAbout", "关于");
        Intent sub = shadowOf(main).getNextStartedActivity();
        assertEquals("关于", sub.getStringExtra(CordovaViewActivity.EXTRA_TITLE));

        call(tabBar, "startLogin");
        Intent login = shadowOf(main).getNextStartedActivity();
        CordovaLoginActivity loginPage = Robolectric.buildActivity(CordovaLoginActivity.class, login).setup().get();
        WebView page = ((CordovaView) loginPage.findViewById(R.id.cordova_view)).getWebview();
        // The page URL itself is loaded first, and only after the page has finished loading does
        // the uid script become the last loaded URL.
        assertFalse(finishLoading(page).startsWith("javascript:")); // the uid script waits for the page
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:var speedbrowseruid"));
        // Even with back history, finishLogin finishes the login page instead of going back.
        shadowOf(page).setCanGoBack(true); // the login page has moved inside itself
        call(plugin(loginPage, "TabBar"), "finishLogin");
        assertTrue(loginPage.isFinishing());
        // The mine tab is refreshed for the new login.
        assertEquals("javascript:tabuser();", shadowOf(((CordovaView) main.findViewById(R.id.cordova_view)).getWebview()).getLastLoadedUrl());
    }

    @Test
    public void myHomeShowsLoginLinkThenTheUserAndTheVideosTheyLiked() throws Exception {
        mineTab();
        MyHomeActivity guest = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.offline_myhome).getVisibility());

        GuKeApplication.setGlobalvariableUid("1001");
        GuKeApplication.setGlobalvariableToken("tok1001");
        GuKeApplication.setGlobalvariableNickname("云游客");
        Reply liked = new Reply();
        // Likes video 201 on the server as user 1001, so the signed-in home page has a liked video
        // to list.
        HttpUtil.getInstance().videoLike(Collections.singletonMap("info_id", "201"), liked);
        waitFor(() -> liked.body != null);
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.online_myhome).getVisibility());
        assertEquals("云游客", ((TextView) home.findViewById(R.id.my_name)).getText().toString());
        // The uid is shown after a full-width colon, exactly as in the expected string.
        assertEquals("id：1001", ((TextView) home.findViewById(R.id.my_uid)).getText().toString());
        RecyclerView likes = home.findViewById(R.id.user_home_xrecyler);
        waitFor(() -> likes.getAdapter() != null && likes.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.user_video_hint).getVisibility());
    }

    @Test
    public void signedInHistoryListsTheServersPagesAndDeletesThere() throws Exception {
        GuKeApplication.setGlobalvariableUid("1003");
        GuKeApplication.setGlobalvariableToken("tok1003");
        Reply visited = new Reply();
        Map<String, Object> page = new HashMap<>();
        page.put("url", "https://news.example/d");
        page.put("title", "新闻D");
        // The history entry is written on the server for user 1003, so the signed-in history page
        // lists it.
        HttpUtil.getInstance().addHistory(page, visited);
        waitFor(() -> visited.body != null);

        RecordActivity history = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("page", 1)).setup().get();
        RecyclerView pages = history.findViewById(R.id.fragment_history_recyclerview);
        waitFor(() -> pages.getAdapter().getItemCount() == 1);
        list(history, R.id.fragment_history_recyclerview).getChildAt(0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // The row leaves the adapter at once, before the server confirms the delete.
        assertEquals(0, pages.getAdapter().getItemCount());
        Reply left = new Reply();
        // Seeded with one item so that the first check sends a request instead of finishing at
        // once.
        left.body = "{\"data\":[0]}";
        waitFor(() -> { // asks again until the server has done the delete sent before
            // With a non-empty list, the check clears body, asks again and returns false; an empty
            // data array ends the wait. A failure stores "", and parsing that throws
            // JSONException, which fails the test.
            if (left.body == null || new JSONObject(left.body).getJSONArray("data").length() == 0) return left.body != null;
            left.body = null;
            HttpUtil.getInstance().historyList(Collections.singletonMap("page", 1), left);
            return false;
        });
    }

    @Test
    public void settingsChangeStartPageAndSearchEngine() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.activity_setting_jijianmoshi)).setChecked(true);
        assertTrue(SharePreferenceUtil.readDataswich(settings, "jijianmoshi"));

        settings.findViewById(R.id.activity_setting_search_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingSearchActivity.class.getName(), next.getComponent().getClassName());
        SettingSearchActivity engines = Robolectric.buildActivity(SettingSearchActivity.class, next).setup().get();
        // The first engine option is checked by default.
        assertTrue(((RadioButton) engines.findViewById(R.id.activity_setting_search_baidu)).isChecked());
        ((RadioButton) engines.findViewById(R.id.activity_setting_search_sogou)).setChecked(true);
        // Choosing another engine stores its key in GuKeApplication and finishes the page.
        assertEquals("sogou", GuKeApplication.get("search_engine"));
        assertTrue(engines.isFinishing());
        // Home asks the server for that engine's URL; the next search opens it with the words.
        Robolectric.buildActivity(MainPagerActivity.class).setup();
        // The new main screen fetches the stored engine's query URL into Constant.SEARCH_URL,
        // which is polled until it matches.
        waitFor(() -> "https://www.sogou.com/web?query=".equals(Constant.SEARCH_URL));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.activity_search_edit)).setText("天气");
        search.findViewById(R.id.activity_search_button).performClick();
        // The search URL is the stored prefix followed by the typed words, appended as typed.
        assertEquals("https://www.sogou.com/web?query=天气", shadowOf(search).getNextStartedActivity().getStringExtra("url"));

        settings.findViewById(R.id.activity_setting_default_browser).performClick();
        next = shadowOf(settings).getNextStartedActivity();
        assertEquals(DefaultBrowserActivity.class.getName(), next.getComponent().getClassName());
        DefaultBrowserActivity browser = Robolectric.buildActivity(DefaultBrowserActivity.class, next).setup().get();
        // No other browser is installed in the test environment, so the third step of the guide is
        // shown.
        assertEquals(View.VISIBLE, browser.findViewById(R.id.set_3).getVisibility()); // the app is the only browser
        browser.findViewById(R.id.setting_default_btn3).performClick();
        // The button opens a page for the app itself through a package: URI built from its package
        // name.
        assertEquals("package:com.lanberen.souyunbrowser", shadowOf(browser).getNextStartedActivity().getDataString());
    }

    @Test
    public void rewardedVideoReachesTheSuccessCallback() throws Exception {
        MainPagerActivity main = mineTab();
        CordovaPlugin tabBar = plugin(main, "TabBar");
        call(tabBar, "login", "1002", "tok1002", "科技小站", "");
        Answers answers = call(tabBar, "startRewardVideo", "v1");
        // NO_RESULT comes first and keeps the callback open; OK is expected later, once the reward
        // activity is done.
        assertEquals(PluginResult.Status.NO_RESULT.ordinal(), answers.last());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), next.getComponent().getClassName());
        RewardVideoActivity reward = Robolectric.buildActivity(RewardVideoActivity.class, next).setup().get();
        waitFor(() -> answers.last() == PluginResult.Status.OK.ordinal());
        assertTrue(reward.isFinishing());
    }

    @Test
    public void quickLoginReportsItsErrorAndGetNumberWorksBeforeLogin() throws Exception {
        CordovaPlugin quickLogin = plugin(mineTab(), "QuickLogin");
        call(quickLogin, "getNumber");
        shadowOf(Looper.getMainLooper()).idle();
        // getNumber has no callback to check here; the failure shows as a toast whose text
        // contains the expected message.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("预取号失败"));
        Answers answers = call(quickLogin, "login");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PluginResult.Status.ERROR.ordinal(), answers.last());
    }

    @Test
    public void webPageBackGoesBackBeforeItClosesAndFinishActClosesIt() throws Exception {
        Intent intent = new Intent().putExtra(CordovaViewActivity.EXTRA_URL, "https://app.example/#/user/profile")
                .putExtra(CordovaViewActivity.EXTRA_TITLE, "资料");
        CordovaViewActivity activity = Robolectric.buildActivity(CordovaViewActivity.class, intent).setup().get();
        assertEquals("资料", ((TextView) activity.findViewById(R.id.layout_button_title_title)).getText().toString());
        WebView page = ((CordovaView) activity.findViewById(R.id.cordova_view)).getWebview();
        // While the web view can go back, back goes back once and the activity stays open; once it
        // cannot, back finishes the activity.
        shadowOf(page).setCanGoBack(true);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        shadowOf(page).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        CordovaViewActivity withHistory = Robolectric.buildActivity(CordovaViewActivity.class, intent).setup().get();
        shadowOf(((CordovaView) withHistory.findViewById(R.id.cordova_view)).getWebview()).setCanGoBack(true);
        // finishAct finishes the activity even when the web view still has back history.
        call(plugin(withHistory, "TabBar"), "finishAct");
        assertTrue(withHistory.isFinishing());
    }

    @Test
    public void aSignedInUsersTilePageGetsTheUserOnceItHasLoaded() {
        GuKeApplication.setGlobalvariableUid("1001");
        GuKeApplication.setGlobalvariableToken("tok1001");
        Intent intent = new Intent().putExtra(CordovaWhiteViewActivity.EXTRA_URL, "https://app.example/#/indexNav2");
        WebView page = ((CordovaView) Robolectric.buildActivity(CordovaWhiteViewActivity.class, intent).setup().get().findViewById(R.id.cordova_view)).getWebview();
        assertEquals("https://app.example/#/indexNav2", finishLoading(page));
        // After the page finishes loading, a script sets the page's uid and token variables from
        // the values set above.
        assertEquals("javascript:var speedbrowseruid='1001';var speedbrowsertoken='tok1001';", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void shareGoesToTheChooserAndWeChatAnswersClose() throws Exception {
        // A sticky HomeTopBean carrying share_url is posted first, for the short-link page to
        // read.
        EventBus.getDefault().postSticky(new HomeTopBean(new JSONObject().put("share_url", "https://app.links.example/s/1")));
        Intent intent = new Intent().putExtra(CordovaViewShortLinkActivity.EXTRA_URL, "https://app.links.example/s/1");
        ActivityController<CordovaViewShortLinkActivity> controller = Robolectric.buildActivity(CordovaViewShortLinkActivity.class, intent).setup();
        WebView page = ((CordovaView) controller.get().findViewById(R.id.cordova_view)).getWebview();
        assertEquals("https://app.links.example/s/1", finishLoading(page));
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:var speedbrowseruid"));
        controller.get().findViewById(R.id.layout_buttom_title_share).performClick();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        // The share intent arrives wrapped in a chooser, and its text is the page URL.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app.links.example/s/1", share.getStringExtra(Intent.EXTRA_TEXT));
        controller.destroy();
        // Destroying the activity unregisters it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));

        WXEntryActivity weChat = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // Any response, even an empty one, finishes the entry activity.
        weChat.onResp(new SendMessageToWX.Resp());
        assertTrue(weChat.isFinishing());
    }
}
