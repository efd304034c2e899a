/*
 * Exercises the browser's video sniffing and the QR scan flow against an in-process HttpServer
 * that serves a fixed table of paths. setUp fills files with an HTML page, a two-segment m3u8
 * playlist, its segments and an mp4, binds the server to a free loopback port and records base;
 * tearDown stops it. The sniffing test hands requests straight to the WebView's client and waits
 * for the result list. The scan test encodes the page URL into a QR image, passes it to
 * CaptureActivity as file data and replays the scanner's result to the main screen. waitFor pairs
 * main-looper time with real sleeps so that background HTTP threads can finish.
 */
package com.lanberen.souyunbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.activity.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ContentServer;

/** Jobs that run through the stand-ins in stubs/: video sniffing, an m3u8 download, QR scan. */
@RunWith(RobolectricTestRunner.class)
public class StubsJobsTest {

    /**
     * Maps a request path to {content type, body}; any path not listed gets a 404.
     */
    private final Map<String, String[]> files = new HashMap<>();
    private HttpServer server;
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        files.put("/page.html", new String[]{"text/html", "<html><body>video</body></html>"});
        // Two segments of 2.0 s each; the relative names seg0.ts and seg1.ts resolve against the
        // playlist's URL to /v/seg0.ts and /v/seg1.ts.
        files.put("/v/index.m3u8", new String[]{"application/vnd.apple.mpegurl",
                "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nseg0.ts\n#EXTINF:2.0,\nseg1.ts\n#EXT-X-ENDLIST\n"});
        files.put("/v/seg0.ts", new String[]{"video/mp2t", "first-part|"});
        files.put("/v/seg1.ts", new String[]{"video/mp2t", "second-part"});
        files.put("/v/clip.mp4", new String[]{"video/mp4", "mp4-bytes"});
        // Port 0 lets the OS pick any free port, which is read back for base below; backlog 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String[] file = files.get(ex.getRequestURI().getPath());
            if (file == null) {
                // A length of -1 sends headers only, with no body.
                ex.sendResponseHeaders(404, -1);
            } else {
                byte[] body = file[1].getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", file[0]);
                // The length is the UTF-8 byte count, which is what the body stream writes.
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closes the exchange on both branches, including the 404 one, where no body stream
            // was opened.
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Up to 500 rounds of 20 ms of looper time plus 20 ms of real sleep, so about 10 s of wall
     * time at most before it fails with "timed out"; idleFor also runs delayed posts that fall
     * due.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private SearchDetailActivity browser() {
        // Opens the browser screen on the served page; the rest of the test talks to its
        // WebViewClient directly.
        Intent page = new Intent(app, SearchDetailActivity.class).putExtra(SearchDetailActivity.EXTRA_URL, base + "/page.html")
                .putExtra(SearchDetailActivity.EXTRA_FROM, SearchDetailActivity.FROM_URL);
        return Robolectric.buildActivity(SearchDetailActivity.class, page).setup().get();
    }

    /** A request the page makes, as the WebView hands it to its client. */
    private static WebResourceRequest request(String url) {
        // A sub-resource GET with no gesture and no redirect, carrying a single User-Agent header;
        // only the URL differs between calls.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.singletonMap("User-Agent", "test"); }
        };
    }

    @Test
    public void videosThePageLoadsAreSniffedAndListed() throws Exception {
        SearchDetailActivity act = browser();
        WebView web = act.findViewById(R.id.activity_search_detail_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The playlist arrives through shouldInterceptRequest while the other URLs arrive through
        // onLoadResource, so both hooks feed the same list.
        client.shouldInterceptRequest(web, request(base + "/v/index.m3u8"));
        client.onLoadResource(web, base + "/v/clip.mp4");
        client.onLoadResource(web, base + "/v/seg0.ts");
        // Of the four URLs handed over, only the mp4 and the playlist are expected to be listed:
        // the .ts segment and the 404 path are not.
        client.onLoadResource(web, base + "/missing.mp4");
        ListView list = act.findViewById(R.id.newItemListView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Once the count has reached 2, the test waits 1.5 s more and drains the looper again, so
        // late results would show up as extra rows.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        // The mp4 is expected first and the playlist second, although the playlist was handed over
        // first.
        assertEquals(base + "/v/clip.mp4", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.video_url)).getText());
        assertEquals(base + "/v/index.m3u8", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.video_url)).getText());
    }

    /**
     * Native graphics mode gives the Bitmap real pixels, so setPixel and PNG compression produce
     * an image the scanner can decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScannedQrCodeOpensInTheBrowser() throws Exception {
        ContentServer content = ContentServer.start();
        System.setProperty(HttpUtil.SERVER_PROPERTY, content.url);
        try {
            MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Granted before the scan click; the test then expects that click to start the scanner
            // directly with a request for a result.
            shadowOf(main).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.VIBRATE);
            main.findViewById(R.id.fragment_home_search_scan).performClick();
            ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            // The request code is not reused by hand: the result below is replayed through the
            // same scan.intent.
            assertEquals(11002, scan.requestCode);

            // The camera's picture of a code: a QR image handed to the scanner.
            BitMatrix code = new QRCodeWriter().encode(base + "/page.html", BarcodeFormat.QR_CODE, 240, 240);
            Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            // Each of the 240 by 240 matrix cells becomes one pixel, opaque black for a set cell
            // and opaque white otherwise.
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    image.setPixel(x, y, code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            File png = new File(app.getCacheDir(), "code.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // A copy of the request intent, with its extras kept, gets the PNG's file URI as data;
            // the scanner is expected to decode that image and answer RESULT_OK.
            Activity scanner = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan.intent).setData(Uri.fromFile(png)))
                    .setup().get();
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
            // Discards every intent already queued on the main screen, so the next read returns
            // only what the scan result causes.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // what the main screen opened before: the scanner itself and the like
            }
            // Feeds the scanner's result intent back to the main screen as the answer to the
            // original request.
            shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(SearchDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(base + "/page.html", opened.getStringExtra(SearchDetailActivity.EXTRA_URL));

            // The same intent without a data URI leaves the scanner with no image, and it answers
            // RESULT_CANCELED.
            Activity nothing = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
            assertEquals(Activity.RESULT_CANCELED, shadowOf(nothing).getResultCode());
        } finally {
            // Cleared as well as stopped, so that later tests in this JVM do not send HttpUtil to
            // a server that is already closed.
            System.clearProperty(HttpUtil.SERVER_PROPERTY);
            content.stop();
        }
    }
}
