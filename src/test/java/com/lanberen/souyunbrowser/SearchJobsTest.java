package com.lanberen.souyunbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.SearchActivity;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.constan.Constant;
import com.lanberen.souyunbrowser.dilaog.AllPhotoDialog;
import com.lanberen.souyunbrowser.dilaog.JumpNoticeDialog;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.manager.MultiWindowsManager;
import com.lanberen.souyunbrowser.record.CollectBean;
import com.lanberen.souyunbrowser.record.HistoryBean;
import com.lanberen.souyunbrowser.view.BadgeView;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.ContentServer;

/** Search and the in-app browser, against the stand-in and pages served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchJobsTest.LoadingWebView.class)
public class SearchJobsTest {

    /** Robolectric's WebView, noting every URL the app loads into it. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * Static, so it collects loads from every WebView in the process. setUp clears it, so each
         * test sees only its own loads.
         */
        static final List<String> LOADED = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The URL is recorded and the call is still passed to the parent shadow, so
            // getLastLoadedUrl and history keep working.
            LOADED.add(url);
            super.loadUrl(url);
        }
    }

    /**
     * Started once for the whole class, so the server and anything it holds last across all tests
     * here.
     */
    private static ContentServer standin;
    private HttpServer web;
    private String base;
    /**
     * Every controller started in the current test, ended in tearDown in the order they were
     * started.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startStandin() throws Exception {
        standin = ContentServer.start();
        System.setProperty(HttpUtil.SERVER_PROPERTY, standin.url);
    }

    @AfterClass
    public static void stopStandin() {
        System.clearProperty(HttpUtil.SERVER_PROPERTY);
        standin.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below.
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", ex -> {
            // Every path answers 200. Only paths ending in .mp4 get the short video/mp4 body; all
            // others get the same page linking to b.html.
            boolean video = ex.getRequestURI().getPath().endsWith(".mp4");
            byte[] body = (video ? "0000ftypisom" : "<html><body><a href='b.html'>b</a></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", video ? "video/mp4" : "text/html");
            // The exact body length is declared before the body is written, and the try block
            // closes the stream to end the exchange.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        web.start();
        base = "http://127.0.0.1:" + web.getAddress().getPort();
        // The static load list is cleared here so a previous test's URLs cannot satisfy this
        // test's contains checks.
        LoadingWebView.LOADED.clear();
    }

    @After
    public void tearDown() {
        // Each started screen is taken down through pause, stop and destroy, so it does not remain
        // alive into the next test.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        MultiWindowsManager.getInstance().cleanData();
        // Only rows whose URL starts with this test's base, including its port, are deleted; rows
        // stored by other means are left alone.
        DataSupport.deleteAll(HistoryBean.class, "url like ?", base + "%");
        DataSupport.deleteAll(CollectBean.class, "url like ?", base + "%");
        web.stop(0);
    }

    @Test
    public void typingSuggestsAndSearchOpensTheWordsInTheBrowser() {
        MainPagerActivity main = start(MainPagerActivity.class, null);
        // SEARCH_URL is empty until the main screen has filled it. Waiting keeps the expected URLs
        // below built on the real prefix.
        waitFor(() -> !Constant.SEARCH_URL.isEmpty());
        main.findViewById(R.id.fragment_home_search_edit).performClick();
        // The intent from the click is used to start SearchActivity, so the screen gets exactly
        // the extras the app sent.
        SearchActivity search = start(SearchActivity.class, next(main));

        ((EditText) search.findViewById(R.id.activity_search_edit)).setText("天气");
        RecyclerView suggestions = search.findViewById(R.id.activity_search_relationkey_recyclerview);
        // Suggestions arrive from the server asynchronously, so this polls until the adapter has
        // items.
        waitFor(() -> suggestions.getAdapter().getItemCount() > 0);
        // A RecyclerView makes no child views until it is measured and laid out, so getChildAt(0)
        // would be null without these two calls.
        suggestions.measure(0, 0);
        suggestions.layout(0, 0, 480, 800);
        assertEquals("天气预报", ((TextView) suggestions.getChildAt(0).findViewById(R.id.layout_search_relationkey_item_title)).getText().toString());

        search.findViewById(R.id.activity_search_button).performClick();
        Intent open = next(search);
        assertEquals(Constant.SEARCH_URL + "天气", open.getStringExtra("url"));
        start(SearchDetailActivity.class, open);
        // Starting the detail screen loads exactly the URL carried in the intent.
        assertTrue(LoadingWebView.LOADED.contains(Constant.SEARCH_URL + "天气"));
        // An '&' or a space in the words stays inside the one query value.
        ((EditText) search.findViewById(R.id.activity_search_edit)).setText("tom & jerry");
        search.findViewById(R.id.activity_search_button).performClick();
        // A space becomes %20 and an ampersand %26, so "tom & jerry" is sent as tom%20%26%20jerry.
        assertEquals(Constant.SEARCH_URL + "tom%20%26%20jerry", next(search).getStringExtra("url"));

        // An empty box with no hot word searches nothing.
        SearchActivity empty = start(SearchActivity.class, new Intent(search, SearchActivity.class).putExtra("hit_text", ""));
        EditText box = empty.findViewById(R.id.activity_search_edit);
        shadowOf(empty).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the posted work so the toast exists before it is read.
        idle();
        assertEquals("请输入搜索词!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.activity_search_edit)).setText("www.example.com");
        search.findViewById(R.id.activity_search_button).performClick();
        assertEquals("http://www.example.com", next(search).getStringExtra("url"));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "看看 https://www.example.com/a");
        // From shared text, only the URL is kept and the words around it are dropped.
        assertEquals("https://www.example.com/a", next(deliver(share)).getStringExtra("url"));
        assertEquals("http://www.example.com/b?c=1", next(deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("speedbs://www.example.com/b?c=1")))).getStringExtra("url"));
        Intent article = next(deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("speedbs://www.example.com/a?aiid=12"))));
        assertEquals(HomeDrawDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("12", article.getStringExtra("info_id"));
    }

    @Test
    public void linkLoadsInPlaceBackReturnsAndPagesLandInHistory() {
        SearchDetailActivity page = browse(base + "/a.html");
        WebView web = page.findViewById(R.id.activity_search_detail_webview);
        drive(web, base + "/a.html");
        tap(web);

        // Returning true means the app loads the link itself in the same WebView rather than
        // starting another screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "/b.html"));
        assertEquals(base + "/b.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
        drive(web, base + "/b.html");

        // With an earlier page in history, back moves the WebView back to a.html and leaves the
        // screen open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(base + "/a.html", web.getUrl());
        assertFalse(page.isFinishing());
        List<String> urls = new ArrayList<>();
        // Both pages driven above must have been written to history through DBTool.
        for (HistoryBean h : DBTool.getAllHistory()) {
            urls.add(h.url);
        }
        assertTrue(urls.toString(), urls.contains(base + "/a.html") && urls.contains(base + "/b.html"));
    }

    @Test
    public void aSignedInUsersUidAndTokenGoOnlyToTheServersPages() {
        GuKeApplication.setGlobalvariableUid("1001");
        GuKeApplication.setGlobalvariableToken("tok1001");
        String other = base.replace("127.0.0.1", "localhost") + "/a.html";
        drive(browse(other).findViewById(R.id.activity_search_detail_webview), other);
        assertFalse(LoadingWebView.LOADED.toString().contains("tok1001"));
        String own = standin.url + "/page/news";
        drive(browse(own).findViewById(R.id.activity_search_detail_webview), own);
        // On the ContentServer's own page, a load containing the token assignment must appear
        // among the recorded URLs.
        assertTrue(LoadingWebView.LOADED.toString().contains("var speedbrowsertoken='tok1001';"));
    }

    @Test
    public void appSchemesAskFirstAndIncognitoRecordsNothing() {
        SearchDetailActivity page = browse(base + "/a.html");
        WebView web = page.findViewById(R.id.activity_search_detail_webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof JumpNoticeDialog);

        int before = DBTool.getAllHistory().size();
        // With no_record_view set, a full page load adds no history rows, so the count stays where
        // it was.
        new PreferenceWrapper().setBooleanValueAndCommit("no_record_view", true);
        drive(web, base + "/a.html");
        assertEquals(before, DBTool.getAllHistory().size());
    }

    @Test
    public void bookmarkLandsInFavourites() {
        SearchDetailActivity page = browse(base + "/a.html");
        WebView web = page.findViewById(R.id.activity_search_detail_webview);
        // Gives the WebView a current URL, which the bookmark is then looked up by.
        shadowOf(web).pushEntryToHistory(base + "/a.html");
        page.findViewById(R.id.activity_search_detail_menu).performClick();
        // Several dialogs may have been shown in this process, so the bookmark menu is picked as
        // one that is showing and holds the bookmark item.
        Dialog menu = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.layout_menu_mark) != null).findFirst().get();
        menu.findViewById(R.id.layout_menu_mark).performClick();
        idle();
        CollectBean saved = DBTool.queryCollectByUrl(base + "/a.html");
        assertNotNull(saved);
        assertFalse(menu.isShowing());
    }

    @Test
    public void toolsOpenAWebToolAndTopMenuFindsInPageAndViewsSource() {
        SearchDetailActivity page = browse(base + "/a.html");
        WebView web = page.findViewById(R.id.activity_search_detail_webview);
        shadowOf(web).pushEntryToHistory(base + "/a.html");
        page.findViewById(R.id.activity_search_detail_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_menu_tool).performClick();
        RecyclerView tools = page.mMenuToolAll.findViewById(R.id.tool_recycler);
        // The tool list fills asynchronously, and seven tools are expected, with 网页翻译 first.
        waitFor(() -> tools.getAdapter().getItemCount() == 7);
        layout(tools);
        assertEquals("网页翻译", ((TextView) tools.getChildAt(0).findViewById(R.id.tool_name)).getText().toString());
        tools.getChildAt(0).performClick();
        // The translate tool opens a URL ending in /tool/translate?link= followed by the current
        // page URL, with no encoding. It also closes the tool menu.
        assertTrue(next(page).getStringExtra("url").endsWith("/tool/translate?link=" + base + "/a.html"));
        assertFalse(page.mMenuToolAll.isShowing());
        // The tool menu closed after the first tool, so it is shown again before the refresh tool
        // is picked.
        page.mMenuToolAll.show();
        tools.getChildAt(5).performClick(); // 定时刷新: reloads every 3 s until closed
        ((TextView) page.findViewById(R.id.activity_search_detail_dssx_time)).setText("3");
        page.findViewById(R.id.activity_search_detail_dssx_btn).performClick();
        int reloads = shadowOf(web).getReloadInvocations();
        // With the interval set to 3, advancing the clock 3 s gives exactly one more reload. After
        // cancel, 9 more seconds add none.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        page.findViewById(R.id.activity_search_detail_dssx_cancel).performClick();
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

        page.findViewById(R.id.search_more_id_video_download).performClick();
        // The find item shows the in-page search box.
        page.mMenuDialogTop.findViewById(R.id.search_more_id_find).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_search_detail_pagesearch_box).getVisibility());

        // The top menu is shown again here before the view-source item is picked.
        page.mMenuDialogTop.show();
        page.mMenuDialogTop.findViewById(R.id.search_more_id_source).performClick();
        // Viewing source opens the current URL prefixed with view-source:.
        assertEquals("view-source:" + base + "/a.html", next(page).getStringExtra("url"));
    }

    @Test
    public void multiWindowListsAndSwitchesTwoPages() {
        SearchDetailActivity first = browse(base + "/a.html");
        shadowOf((WebView) first.findViewById(R.id.activity_search_detail_webview)).pushEntryToHistory(base + "/a.html");
        first.findViewById(R.id.activity_search_detail_multi).performClick();
        // Adding a window from the list starts MainPagerActivity for the new page.
        first.findViewById(R.id.activity_multi_add).performClick();
        assertEquals(MainPagerActivity.class.getName(), next(first).getComponent().getClassName());

        SearchDetailActivity second = browse(base + "/b.html");
        shadowOf((WebView) second.findViewById(R.id.activity_search_detail_webview)).pushEntryToHistory(base + "/b.html");
        second.findViewById(R.id.activity_search_detail_multi).performClick();
        RecyclerView cards = second.findViewById(R.id.activity_multi_recycler_view);
        // The second page's window list shows both pages, one card each, and the manager holds two
        // windows.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals(2, MultiWindowsManager.getInstance().getDataSize());

        layout(cards);
        cards.getChildAt(0).performClick();
        assertEquals(base + "/a.html", next(second).getStringExtra("url"));
        // Picking the first card opens a.html and removes the window list from this screen.
        assertNull(second.findViewById(R.id.activity_multi_recycler_view));
    }

    @Test
    public void closingACardLeavesTheOtherWindowsCards() {
        MultiWindowsManager windows = MultiWindowsManager.getInstance();
        SearchDetailActivity page = null;
        for (int i = 0; i < 3; i++) {
            String url = base + "/" + (char) ('a' + i) + ".html";
            // Three windows for a, b and c are added at indexes 0 to 2, and page ends as the
            // c.html screen.
            windows.addToWindow(page = browse(url), i, url, null);
        }
        RecyclerView cards = windows.windowsManagerView.findViewById(R.id.activity_multi_recycler_view);
        layout(cards);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_banner_custon_item_close).performClick();
        layout(cards);
        // After card 0 (a) is closed, position 1 holds c.html, so the remaining cards keep their
        // order.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(base + "/c.html", next(page).getStringExtra("url"));
    }

    @Test
    public void longPressViewsTheImageOrListsAllImages() {
        SearchDetailActivity page = browse(base + "/a.html");
        WebView web = page.findViewById(R.id.activity_search_detail_webview);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "/p.png"));
        // An image hit makes the long press show a popup. Its view item loads the image URL in the
        // same WebView and closes the popup.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.look_photo).performClick();
        assertEquals(base + "/p.png", shadowOf(web).getLastLoadedUrl());
        assertFalse(menu.isShowing());

        ((SearchDetailActivity.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("java_obj")).getSource("<p><img src='" + base + "/p.png'><img src=\"" + base + "/q.png\"></p>");
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.look_all_photo).performClick();
        Dialog all = ShadowDialog.getLatestDialog();
        assertTrue(all instanceof AllPhotoDialog && all.isShowing());
        RecyclerView photos = all.findViewById(R.id.tool_recycler);
        assertEquals(2, photos.getAdapter().getItemCount());
        layout(photos);
        photos.getChildAt(1).performClick();
        // Tapping the second image opens q.png.
        assertEquals(base + "/q.png", next(page).getStringExtra("url"));
    }

    @Test
    public void aVideoThePageLoadsAppearsInTheVideoBox() {
        SearchDetailActivity page = browse(base + "/a.html");
        WebView web = page.findViewById(R.id.activity_search_detail_webview);
        page.mMenuDialogTop.show();
        ((Switch) page.mMenuDialogTop.findViewById(R.id.switch_search_more_id_pc2)).setChecked(true);
        View icon = page.findViewById(R.id.search_more_id_video_download4);
        assertEquals(View.VISIBLE, icon.getVisibility());

        // A .mp4 resource seen during loading is added to the video list asynchronously. The
        // badge, the icon's sibling at index 1, then shows the count 1.
        shadowOf(web).getWebViewClient().onLoadResource(web, base + "/clip.mp4");
        ListView box = page.findViewById(R.id.newItemListView);
        waitFor(() -> box.getAdapter().getCount() == 1);
        assertEquals(base + "/clip.mp4", box.getAdapter().getItem(0));
        View badge = ((ViewGroup) icon.getParent()).getChildAt(1);
        assertTrue(badge instanceof BadgeView && badge.isShown());
        assertEquals("1", ((TextView) badge).getText().toString());

        page.findViewById(R.id.search_more_id_video_download4).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_search_detail_videodownload_box).getVisibility());
        // The row is built straight from the adapter, so no ListView layout is needed to click its
        // open button.
        View row = box.getAdapter().getView(0, null, box);
        row.findViewById(R.id.video_open_btn).performClick();
        assertEquals(base + "/clip.mp4", next(page).getStringExtra("url"));
    }

    private SearchDetailActivity browse(String url) {
        return start(SearchDetailActivity.class, new Intent().putExtra("url", url).putExtra("from", 1));
    }

    /** Starts the screen the manifest's filters pick for an intent from outside. */
    private Activity deliver(Intent intent) {
        // Checks that the manifest's filters send this intent to SearchActivity before that screen
        // is started with it.
        assertEquals(SearchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return start(SearchActivity.class, intent);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the screen through create, start, resume and making it visible. Idling
        // afterwards runs any work posted during that.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    /** What a WebView does for a page: it enters the history, then the client hears it start and finish. */
    private static void drive(WebView web, String url) {
        // History is pushed first so getUrl reports this page while the client's start and finish
        // callbacks run.
        shadowOf(web).pushEntryToHistory(url);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        idle();
    }

    private static void layout(View view) {
        // Exact 480 by 800 specs, so children get real sizes and getChildAt returns views.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static void tap(View view) {
        // A down and an up at the same point, 50 ms apart, are dispatched as a single tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static void idle() {
        // Runs only main-looper work that is already due; it does not move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 50 ms for up to 10 s of real time, idling the main looper each round so results
     * posted from background work get delivered.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            SystemClock.sleep(50);
            idle();
        }
    }
}
