/*
 * Exercises the app's file downloads end to end under Robolectric, against an HttpServer that each
 * test starts on a free loopback port. The server serves a fixed 300,000-byte pattern, with Range
 * offsets, chunked bodies or slow trickles chosen by words in the path, plus a three-segment HLS
 * playlist under /v/. Tests start downloads the ways a user can, then poll the download rows
 * through DBTool and the manager's list until a state is reached, and compare each saved file with
 * DATA. waitFor mixes virtual main-looper time with real sleeps, because transfers run on server
 * and worker threads while screen updates are posted to the main looper.
 */
package com.lanberen.souyunbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.activity.DialogActivity;
import com.lanberen.souyunbrowser.activity.DownloadManagerActivity;
import com.lanberen.souyunbrowser.activity.TryGamesActivity;
import com.lanberen.souyunbrowser.dilaog.DownloadDialog;
import com.lanberen.souyunbrowser.dilaog.UpdateDialog;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.view.DownloadingItemLayout;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Downloads against files served on 127.0.0.1, and the app update against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * Filled once in the static block. Every full download and every joined video must equal it
     * exactly, so its 300,000 bytes also set the expected file size.
     */
    private static final byte[] DATA = new byte[300_000];
    /**
     * Range headers as received, appended from the server's worker threads, hence a thread-safe
     * list. JUnit makes a new instance for each test, so the list starts empty each time.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Bound to port 0 in setUp so the system picks a free port; base then carries that port.
     */
    private HttpServer server;
    private String base;
    private Application app;

    static {
        // A varying pattern, so a resumed file with a repeated or skipped block no longer matches.
        // For example, index 7 gives 7*31 + 7/7 = 218, which the byte cast stores as -38.
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = (byte) (i * 31 + i / 7);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose the port, and backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        // A cached pool lets several downloads be served at the same time instead of one after
        // another, such as the three that run at once in the queue test.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Read back after start(), because only then is the chosen port known.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopping with delay 0 drops any transfer still trickling, so one test's slow bodies do
        // not hold the port.
        server.stop(0);
    }

    /** Serves DATA (Range aware unless "norange"); "nolength" paths send no Content-Length, "slow" ones trickle. */
    private void serve(HttpExchange ex) {
        try (OutputStream out = ex.getResponseBody()) {
            String path = ex.getRequestURI().getPath();
            // Video paths: the playlist names seg0.ts to seg2.ts relative to itself, so the client
            // fetches those under /v/ as well.
            if (path.startsWith("/v/")) {
                StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
                for (int i = 0; i < 3; i++) {
                    list.append("#EXTINF:10,\nseg").append(i).append(".ts\n");
                }
                // Character 6 of a segment path is its digit: "/v/seg2.ts" gives 2 and the slice
                // from 200,000 to 300,000, so the three segments joined in order equal DATA. Any
                // other /v/ name ending in .m3u8, such as later.m3u8, gets the same playlist.
                byte[] body = path.endsWith(".m3u8") ? list.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8)
                        : java.util.Arrays.copyOfRange(DATA, 100_000 * (path.charAt(6) - '0'), 100_000 * (path.charAt(6) - '0' + 1));
                ex.sendResponseHeaders(200, body.length);
                out.write(body);
                return;
            }
            String range = ex.getRequestHeaders().getFirst("Range");
            // The regex keeps the first number before the dash, so "bytes=123456-" becomes 123456.
            // A "norange" path starts at 0 whatever was asked, though its header is still recorded
            // below.
            int from = range == null || path.contains("norange") ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            if (range != null) {
                ranges.add(range);
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // An offset above 0 answers 206 with the remaining length, for example 300,000 -
            // 123,456 = 176,544. A length of 0 makes HttpServer send a chunked body, which is how
            // "nolength" paths go without Content-Length.
            ex.sendResponseHeaders(from > 0 ? 206 : 200, path.contains("nolength") ? 0 : DATA.length - from);
            // Written in 8,192-byte pieces with a flush after each. A "slow" file has 37 pieces
            // and so takes about 37 × 50 ms ≈ 1.85 s, long enough to pause it partway.
            for (int i = from; i < DATA.length; i += 8192) {
                out.write(DATA, i, Math.min(8192, DATA.length - i));
                out.flush();
                if (path.contains("slow")) {
                    Thread.sleep(50);
                }
            }
        } catch (Exception ignored) {
            // the client went away (pause)
        }
    }

    /**
     * Each of up to 1,000 rounds advances the main looper's clock by 20 ms, running posted UI
     * work, then sleeps 20 ms of real time so download threads progress. That allows about 20 s of
     * real time before the test fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * The newest match is taken to be the last row the query returns; null when no row has this
     * URL yet.
     */
    private static FileLocalBean row(String url) {
        List<FileLocalBean> rows = DBTool.queryDownloadApkInfoByUrl(url);
        return rows == null || rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /**
     * 0 stands for "no row". The tests wait on 1 (running), 2 (waiting in the queue), 3 (finished)
     * and 4 (paused), and failedRow writes 5.
     */
    private static int state(String url) {
        FileLocalBean row = row(url);
        return row == null ? 0 : row.getState();
    }

    /**
     * setup() takes the activity through create, start and resume, so its list is live when it is
     * returned.
     */
    private static DownloadManagerActivity manager() {
        return Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
    }

    /** "+" in the manager, type the address, confirm. */
    private static void addByHand(DownloadManagerActivity act, String url) throws InterruptedException {
        // Opens the popup from the title bar's add button. Robolectric records it as the
        // application's latest popup window, which is how the next line finds it.
        act.findViewById(R.id.layout_button_title_add).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) pop.getContentView().findViewById(R.id.download_url)).setText(url);
        pop.getContentView().findViewById(R.id.yes_download_btn).performClick();
        // Returns once the manager has written a row for the address, not once the download has
        // finished.
        waitFor(() -> row(url) != null);
    }

    /**
     * Searches only the child views currently attached to the list, so a row that is not laid out
     * yet reads as null and callers wait on it.
     */
    private static DownloadingItemLayout rowView(DownloadManagerActivity act, String name) {
        RecyclerView list = act.findViewById(R.id.layout_download_manager_downloading_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            DownloadingItemLayout item = (DownloadingItemLayout) list.getChildAt(i);
            if (item.mNameText.getText().toString().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Reads the file at the row's save path, so a row whose file is missing throws here.
     */
    private static byte[] bytes(FileLocalBean row) throws Exception {
        return Files.readAllBytes(new File(row.getSavePath()).toPath());
    }

    @Test
    public void downloadsWithAndWithoutLengthShowDoneInManager() throws Exception {
        DownloadManagerActivity act = manager();
        String[] urls = {base + "/files/quick.bin", base + "/files/page.bin", base + "/files/a.bin", base + "/files/nolength.bin"};
        for (int k = 0; k < urls.length; k++) {
            String url = urls[k];
            if (k == 0) {
                DownloadManager.getInst().addDownloadTask(task(url, "quick.bin"));
            } else if (k == 1) {
                fromPage(url);
            } else {
                addByHand(act, url);
            }
            // the first one is done before the open manager draws its row
            for (int i = 0; i < 500 && state(url) != 3; i++) {
                Thread.sleep(20);
            }
            // After up to 10 s of plain waiting, waitFor also turns the looper so the finished
            // state reaches the rows.
            waitFor(() -> state(url) == 3);
            FileLocalBean row = row(url);
            assertArrayEquals(DATA, bytes(row));
            assertTrue(row.getSavePath().endsWith(url.substring(url.lastIndexOf('/'))));
            // Files added by hand must land under the folder CommonHelper.getApkPathBoder gives.
            // Routes 0 and 1 bring their own save path and are not checked here.
            assertTrue(k < 2 || row.getSavePath().startsWith(com.lanberen.souyunbrowser.utils.CommonHelper.getApkPathBoder(app)));
            // Hand-added rows are looked for in a freshly opened manager, so a list built at
            // start-up must show them too.
            DownloadManagerActivity again = k < 2 ? act : manager();
            waitFor(() -> rowView(again, row.getFileName()) != null);
            DownloadingItemLayout item = rowView(again, row.getFileName());
            // a late progress report must not cover the finished row
            item.onDownloadProgress(row);
            item.onDownloadEnd(row);
            // Delivers whatever the two calls above posted before the views are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, item.mProgressBar.getVisibility());
            assertEquals(View.GONE, item.mStateText.getVisibility());
            // 300,000 bytes are shown as "0.3M" once the row is finished.
            assertEquals("0.3M", item.mSizeText.getText().toString());
        }
    }

    /**
     * The current nanoTime is appended to uniqSign so repeated names still make distinct tasks;
     * the file goes in the app's files directory.
     */
    private com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean task(String url, String name) {
        com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean bean = new com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean();
        bean.downloadUrl = url;
        bean.fileName = name;
        bean.fileType = "bin";
        bean.uniqSign = name + System.nanoTime();
        bean.savePath = new File(app.getFilesDir(), name).getPath();
        return bean;
    }

    /** A page's download: link, probed, then confirmed in its popup. */
    private void fromPage(String url) throws InterruptedException {
        // The page itself is answered with DATA by serve; only the activity's WebViewClient
        // matters here.
        Intent open = new Intent(app, com.lanberen.souyunbrowser.activity.SearchDetailActivity.class)
                .putExtra(com.lanberen.souyunbrowser.activity.SearchDetailActivity.EXTRA_URL, base + "/page.html");
        android.webkit.WebView web = Robolectric.buildActivity(com.lanberen.souyunbrowser.activity.SearchDetailActivity.class, open)
                .setup().get().findViewById(R.id.activity_search_detail_webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "download://" + url);
        PopupWindow[] pop = new PopupWindow[1];
        // The one-element array lets the lambda hand back the popup it found.
        waitFor(() -> (pop[0] = shadowOf(app).getLatestPopupWindow()) != null && pop[0].isShowing());
        pop[0].getContentView().findViewById(R.id.yes_download_btn).performClick();
    }

    @Test
    public void pauseThenResumeFinishesWithRightBytes() throws Exception {
        DownloadManagerActivity act = manager();
        // the second server ignores Range and sends the whole file again
        for (String url : new String[]{base + "/files/slow.bin", base + "/files/slownorange.bin"}) {
            addByHand(act, url);
            waitFor(() -> state(url) == 1 && rowView(act, row(url).getFileName()) != null);
            // At 50 ms per 8 KB piece, this leaves roughly six pieces written before the pause.
            Thread.sleep(300);
            // A tap on a running row pauses it; the same tap on the paused row resumes it further
            // down.
            rowView(act, row(url).getFileName()).performClick();
            waitFor(() -> state(url) == 4 && rowView(act, row(url).getFileName()).mStateText.getText().toString().equals("已暂停"));
            assertTrue(new File(row(url).getSavePath()).length() < DATA.length);

            rowView(act, row(url).getFileName()).performClick();
            waitFor(() -> state(url) == 3);
            assertArrayEquals(DATA, bytes(row(url)));
            // The resume must ask for a nonzero offset. For slownorange the server then answers
            // 200 with the whole file, and the saved bytes must still equal DATA.
            assertFalse(ranges.get(ranges.size() - 1).equals("bytes=0-"));
        }
    }

    @Test
    public void pausingAQueuedTaskLetsItResume() throws Exception {
        FileLocalBean queued = null;
        String[] urls = new String[4];
        for (int i = 0; i < 4; i++) {
            urls[i] = base + "/files/slow" + i + ".bin";
            DownloadManager.getInst().addDownloadTask(task(urls[i], "q" + i + ".bin"));
        }
        // three workers: one task is still waiting
        waitFor(() -> java.util.Arrays.stream(urls).filter(u -> state(u) == 1).count() == 3);
        for (String url : urls) {
            if (state(url) == 2) {
                queued = row(url);
            }
        }
        assertNotNull(queued);
        DownloadManager.getInst().pauseDownloadingTask(queued.getUniqSign(), null);
        String url = queued.getDownloadUrl();
        waitFor(() -> state(url) == 4);
        assertFalse(DownloadManager.getInst().isApkDownloading(queued.getUniqSign()));
        // Each unfinished row is turned back into a FileDownloadBean and added again, which is how
        // the paused task is started once more here.
        for (String u : urls) {
            FileLocalBean row = row(u);
            if (row.getState() != 3) {
                DownloadManager.getInst().addDownloadTask(com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean.downloadApkInfoBean2BaseGameInfoBean(row));
            }
        }
        waitFor(() -> state(url) == 3);
        assertArrayEquals(DATA, bytes(row(url)));
    }

    @Test
    public void deleteRemovesRowAndFile() throws Exception {
        DownloadManagerActivity act = manager();
        String url = base + "/files/gone.bin";
        addByHand(act, url);
        waitFor(() -> state(url) == 3 && rowView(act, row(url).getFileName()) != null);
        FileLocalBean row = row(url);
        File file = new File(row.getSavePath());
        assertTrue(file.exists());

        DownloadingItemLayout item = rowView(act, row.getFileName());
        // held as a finger holds it: selecting the finished row does not also open it
        long down = SystemClock.uptimeMillis();
        // DOWN and UP share one down time, and the one-second idle between them lets the
        // long-press timeout fire on the looper.
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // No activity may have started, so the long press did not also count as a tap that opens
        // the file.
        assertNull(shadowOf(app).getNextStartedActivity());
        waitFor(() -> rowView(act, row.getFileName()).mCheckBox.getVisibility() == View.VISIBLE);
        rowView(act, row.getFileName()).mCheckBox.setChecked(true);
        // The delete button's label carries the number of checked rows, here 1.
        assertEquals("删除(1)", ((TextView) act.findViewById(R.id.layout_download_manager_downloading_delete)).getText().toString());
        act.findViewById(R.id.layout_download_manager_downloading_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.download_delete_sure).performClick();
        // Waits for the file to go before checking the row and the view.
        waitFor(() -> !file.exists());
        assertNull(row(url));
        assertNull(rowView(act, row.getFileName()));

        // A finished file that is gone: tapping it reports that, and its row leaves the screen.
        String lost = base + "/files/lost.bin";
        addByHand(act, lost);
        waitFor(() -> state(lost) == 3 && rowView(act, row(lost).getFileName()) != null);
        String name = row(lost).getFileName();
        // Removed directly on disk, so the database still marks the row as finished.
        assertTrue(new File(row(lost).getSavePath()).delete());
        rowView(act, name).performClick();
        waitFor(() -> "文件不存在，请重新下载".equals(ShadowToast.getTextOfLatestToast()) && rowView(act, name) == null);
        assertNull(row(lost));
    }

    @Test
    public void failedRowsRestartWhenTheNetworkReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        String mobileUrl = base + "/files/onmobile.bin";
        String wifiUrl = base + "/files/onwifi.bin";
        failedRow(mobileUrl, 1);
        // back on mobile data, the first failed row started on Wi-Fi: ask first
        setNetwork(cm, null);
        setNetwork(cm, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        Intent[] started = new Intent[1];
        // The prompt arrives as a started DialogActivity, which is then built so that its dialog
        // exists to be confirmed.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(DialogActivity.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildActivity(DialogActivity.class, started[0]).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_notice_checkbox_confirm).performClick();
        waitFor(() -> state(mobileUrl) == 3);
        assertArrayEquals(DATA, bytes(row(mobileUrl)));

        // on Wi-Fi failed rows restart at once
        failedRow(wifiUrl, 2);
        setNetwork(cm, null);
        setNetwork(cm, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        waitFor(() -> state(wifiUrl) == 3);
        assertArrayEquals(DATA, bytes(row(wifiUrl)));
    }

    private void failedRow(String url, int netState) {
        // Written straight to the database in state 5 with no download behind it; the restart then
        // saves into the files directory.
        FileLocalBean bean = new FileLocalBean();
        bean.setDownloadUrl(url);
        bean.setFileName(url.substring(url.lastIndexOf('/') + 1));
        bean.setFileType("bin");
        bean.setIconRes(-1);
        // nanoTime keeps the sign distinct between the two calls in this test.
        bean.setUniqSign("failed" + netState + System.nanoTime());
        bean.setSavePath(new File(app.getFilesDir(), bean.getFileName()).getPath());
        bean.setNetState(netState);
        bean.setState(5);
        DBTool.addDownloadApkInfo(bean);
    }

    private void setNetwork(ConnectivityManager cm, NetworkInfo info) {
        // Sets the shadow's active network and broadcasts CONNECTIVITY_ACTION, and idle() runs the
        // registered receivers before returning. Callers pass null first, so that the connected
        // broadcast follows a loss.
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageVideoDownloadsIntoOneFileAndOpensInThePlayer() throws Exception {
        String url = base + "/v/index.m3u8";
        ActivityController<DownloadManagerActivity> open = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        DownloadManagerActivity act = open.get();
        fromPage(url);
        waitFor(() -> state(url) == 3 && rowView(act, row(url).getFileName()) != null);
        assertEquals("browser", row(url).getFileType());
        assertArrayEquals(DATA, bytes(row(url)));

        rowView(act, row(url).getFileName()).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(com.lanberen.souyunbrowser.activity.M3U8Activity.class.getName(), play.getComponent().getClassName());
        // The "url" extra carries the local joined file, not the playlist address.
        assertEquals(row(url).getSavePath(), play.getStringExtra("url"));
        Robolectric.buildActivity(com.lanberen.souyunbrowser.activity.M3U8Activity.class, play).setup();

        // One that finishes while the manager is closed shows finished there, and the first tap plays it.
        open.pause().stop().destroy();
        String later = base + "/v/later.m3u8";
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "chaosu");
        fromPage(later);
        // Waits on real files in the external "chaosu" folder rather than on a row state, until it
        // holds exactly two .ts files.
        waitFor(() -> dir.list((d, name) -> name.endsWith(".ts")).length == 2);
        // The first video's row is taken out of the database before the manager reopens.
        DBTool.deleteDownloadApkInfo(row(url).getUniqSign());
        DownloadManagerActivity again = manager();
        waitFor(() -> rowView(again, row(later).getFileName()) != null);
        // A hidden progress bar marks the row as finished even though no open screen saw the end.
        assertEquals(View.GONE, rowView(again, row(later).getFileName()).mProgressBar.getVisibility());
        rowView(again, row(later).getFileName()).performClick();
        assertEquals(row(later).getSavePath(), shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void tryGamesPageDownloadShowsItsDialogAndFetchesThePackage() throws Exception {
        String page = base + "/game.html", url = base + "/files/game.apk";
        TryGamesActivity act = Robolectric.buildActivity(TryGamesActivity.class,
                new Intent(app, TryGamesActivity.class).putExtra("params", "试玩," + page)).setup().get();
        android.webkit.WebView web = act.findViewById(R.id.activity_try_games_webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        // Fetched under the name "dysdk" that the activity registered, then cast to its callback
        // type.
        TryGamesActivity.DuoYouCallBack bridge = (TryGamesActivity.DuoYouCallBack) shadowOf(web).getJavascriptInterface("dysdk");
        // the page's call arrives on the bridge's own thread
        Thread call = new Thread(() -> bridge.downloadAndInstall(url, "com.example.game"));
        call.start();
        // join() makes sure the call has returned before any main-looper task runs.
        call.join();
        // only the dialog's task: the install prompt that follows is the update test's to check
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog && ShadowDialog.getLatestDialog().isShowing());
        File apk = new File(com.lanberen.souyunbrowser.utils.ClientUtil.getApkPath(app, com.lanberen.souyunbrowser.utils.ClientUtil.getApkFileName(url)));
        // Polls for up to 500 × 20 ms = 10 s of real time, without turning the looper, for the
        // package to appear.
        for (int i = 0; i < 500 && !apk.exists(); i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(DATA, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void updateDialogOffersNewerVersionAndInstallsIt() throws Exception {
        standin.ContentServer content = standin.ContentServer.start();
        System.setProperty(HttpUtil.SERVER_PROPERTY, content.url);
        Robolectric.buildActivity(com.lanberen.souyunbrowser.activity.MainPagerActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本2", ((TextView) dialog.findViewById(R.id.dialog_update_title)).getText().toString());
        // A second of virtual time passes before the button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.dialog_update_button).performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        String url = content.url + "/download/app.apk";
        File apk = new File(com.lanberen.souyunbrowser.utils.ClientUtil.getApkPath(app, com.lanberen.souyunbrowser.utils.ClientUtil.getApkFileName(url)));
        byte[] served;
        // The package is fetched again straight from the server to get the expected bytes, 2,048
        // of them.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertEquals(2048, served.length);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertFalse(dialog.isShowing());
        System.clearProperty(HttpUtil.SERVER_PROPERTY);
        content.stop();
    }
}
