/* Stands in for the browser.* video sniffer library's VideoSniffer: worker threads take the URLs a
 * page loaded from the queue, ask the server about each (with the page's headers, redirects
 * followed), decide the video format from the content type and extension, read an m3u8
 * playlist's length, and put each new video in the map under its URL, posting
 * NewVideoItemDetectedEvent. A URL whose request fails is tried again up to the retry count. */
package browser;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import browser.entity.DetectedVideoInfo;
import browser.entity.VideoInfo;
import browser.event.NewVideoItemDetectedEvent;
import browser.util.VideoFormatUtil;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoSniffer {

    private final LinkedBlockingQueue<DetectedVideoInfo> queue;
    private final SortedMap<String, VideoInfo> foundVideoInfoMap;
    private final int threadCount;
    private final int retryCount;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private final List<Thread> threads = new ArrayList<>();
    private volatile Object generation;

    public VideoSniffer(Context context, LinkedBlockingQueue<DetectedVideoInfo> queue,
                        SortedMap<String, VideoInfo> foundVideoInfoMap, int threadCount, int retryCount) {
        this.queue = queue;
        this.foundVideoInfoMap = foundVideoInfoMap;
        this.threadCount = Math.max(1, threadCount);
        this.retryCount = Math.max(0, retryCount);
    }

    public synchronized void startSniffer() {
        if (generation != null) {
            return;
        }
        final Object current = new Object();
        generation = current;
        for (int i = 0; i < threadCount; i++) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (generation == current) {
                        try {
                            DetectedVideoInfo detected = queue.poll(500, TimeUnit.MILLISECONDS);
                            if (detected != null && generation == current) {
                                sniff(detected);
                            }
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "video-sniffer-" + i);
            thread.setDaemon(true);
            threads.add(thread);
            thread.start();
        }
    }

    public synchronized void stopSniffer() {
        generation = null;
        for (Thread thread : threads) {
            thread.interrupt();
        }
        threads.clear();
    }

    /** The lower-case extension of the URL path's last segment, or null when it has none. */
    public static String getUrlFileExtension(String url) {
        if (url == null) {
            return null;
        }
        String path = url.split("[?#]", 2)[0];
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot < 0 || dot == last.length() - 1 ? null : last.substring(dot + 1).toLowerCase(Locale.US);
    }

    private void sniff(DetectedVideoInfo detected) throws InterruptedException {
        String url = detected.requestUrl;
        if (url == null || HttpUrl.parse(url) == null || foundVideoInfoMap.containsKey(url)) {
            return;
        }
        for (int attempt = 0; ; attempt++) {
            try {
                VideoInfo info = ask(detected);
                if (info != null && foundVideoInfoMap.putIfAbsent(url, info) == null) {
                    EventBus.getDefault().post(new NewVideoItemDetectedEvent());
                }
                return;
            } catch (IOException e) {
                if (attempt >= retryCount) {
                    return;
                }
                Thread.sleep(500);
            } catch (RuntimeException e) {
                return;
            }
        }
    }

    /** The video at the detected URL, or null when the server says it is none. */
    private VideoInfo ask(DetectedVideoInfo detected) throws IOException {
        Request.Builder request = new Request.Builder().url(detected.requestUrl);
        if (detected.requestHeaders != null) {
            for (Map.Entry<String, String> header : detected.requestHeaders.entrySet()) {
                if (header.getKey() != null && header.getValue() != null && !header.getKey().equalsIgnoreCase("Range")
                        && !header.getKey().equalsIgnoreCase("Accept-Encoding")) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        if (detected.initialUrl != null && HttpUrl.parse(detected.initialUrl) != null
                && (detected.requestHeaders == null || !detected.requestHeaders.containsKey("Referer"))) {
            request.header("Referer", detected.initialUrl);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            String extension = getUrlFileExtension(response.request().url().toString());
            String format = VideoFormatUtil.detectVideoFormat(extension, response.header("Content-Type"));
            if (format == null && "m3u8".equals(getUrlFileExtension(detected.requestUrl))) {
                format = "m3u8";
            }
            if (format == null) {
                return null;
            }
            long size = response.body().contentLength();
            double duration = 0;
            if (format.equals("m3u8")) {
                String text = response.body().string();
                if (!text.trim().startsWith("#EXTM3U")) {
                    return null;
                }
                duration = length(response.request().url(), text, 0);
                size = -1;
            }
            return new VideoInfo(detected.requestUrl, format, size, duration, detected.initialUrl, detected.title);
        }
    }

    /** The playlist's length in seconds: the sum of its EXTINF entries, or its first variant's. */
    private double length(HttpUrl base, String text, int depth) throws IOException {
        double seconds = 0;
        boolean variantNext = false;
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8).split(",", 2)[0].trim());
            } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                variantNext = true;
            } else if (variantNext && !line.isEmpty() && !line.startsWith("#") && depth < 3) {
                HttpUrl variant = base.resolve(line);
                if (variant == null) {
                    return 0;
                }
                try (Response response = client.newCall(new Request.Builder().url(variant).build()).execute()) {
                    return response.isSuccessful() && response.body() != null
                            ? length(variant, response.body().string(), depth + 1) : 0;
                }
            }
        }
        return seconds;
    }
}
