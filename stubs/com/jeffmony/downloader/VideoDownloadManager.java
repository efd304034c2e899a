/* Stands in for VideoDownloader's (com.jeffmony.downloader) VideoDownloadManager: downloads a page
 * video or plain file (resumed with Range after a pause), or an m3u8 playlist (the best variant of
 * a master list; segments fetched one by one, AES-128 ones decrypted, then joined into one file),
 * into <external storage>/chaosu, the folder of the app's other downloads. Tasks are named by URL. */
package com.jeffmony.downloader;

import android.os.Environment;

import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.listener.IDownloadInfosCallback;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VideoDownloadManager {

    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();

    private final Map<String, Task> tasks = new HashMap<>();
    private final ExecutorService workers = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "video-download");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The real manager takes its save folder, timeouts and number of parallel downloads from the
     * VideoDownloadConfig given to initConfig; here the three workers, these timeouts and the
     * chaosu folder are fixed, and no init call is needed.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private volatile DownloadListener listener;

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }

    /** The new listener is told at once where each task stands: downloading, done, failed or paused. */
    public void setGlobalDownloadListener(DownloadListener downloadListener) {
        List<Task> held;
        synchronized (this) {
            listener = downloadListener;
            held = new ArrayList<>(tasks.values());
        }
        for (Task task : held) {
            int state = task.item.getTaskState();
            if (state >= VideoTaskItem.STATE_DOWNLOADING) {
                task.notify(state);
            }
        }
    }

    /** The app adds no infos callback, so removing one changes nothing. */
    public void removeDownloadInfosCallback(IDownloadInfosCallback callback) {
    }

    /** Starts the URL's download, or resumes it where it stopped; a running one is left alone. */
    public synchronized void startDownload(VideoTaskItem item) {
        Task task = task(item.getUrl());
        if (task.running) {
            return;
        }
        task.running = true;
        task.paused = false;
        task.item.setTaskState(VideoTaskItem.STATE_PENDING);
        DownloadListener l = listener;
        if (l != null) {
            l.onDownloadPending(task.item);
        }
        workers.execute(task);
    }

    public void resumeDownload(String url) {
        startDownload(new VideoTaskItem(url));
    }

    /** Stops the URL's download after the piece in hand, and reports the pause when it stops; a
     * download not running reports at once that it is paused, or done if it is. */
    public synchronized void pauseDownloadTask(VideoTaskItem item) {
        Task task = task(item.getUrl());
        if (task.running) {
            task.paused = true;
        } else {
            task.item.setTaskState(task.item.getTaskState() == VideoTaskItem.STATE_SUCCESS
                    ? VideoTaskItem.STATE_SUCCESS : VideoTaskItem.STATE_PAUSE);
            task.notify(task.item.getTaskState());
        }
    }

    private Task task(String url) {
        Task task = tasks.get(url);
        if (task == null) {
            task = new Task(new VideoTaskItem(url));
            tasks.put(url, task);
        }
        return task;
    }

    private final class Task implements Runnable {
        final VideoTaskItem item;
        volatile boolean running;
        volatile boolean paused;
        private long lastTick;
        private long bytesSinceTick;

        Task(VideoTaskItem item) {
            this.item = item;
        }

        @Override
        public void run() {
            try {
                item.setTaskState(VideoTaskItem.STATE_PREPARE);
                notify(VideoTaskItem.STATE_PREPARE);
                File dir = new File(Environment.getExternalStorageDirectory(), "chaosu");
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot make " + dir);
                }
                String name = md5(item.getUrl());
                String ext = extension(HttpUrl.get(item.getUrl()).encodedPath());
                boolean done = finished(dir, name) || ("m3u8".equals(ext) ? m3u8(dir, name, fetchText(item.getUrl()))
                        : file(dir, name, ext));
                if (done) {
                    item.setPercent(100);
                    item.setSpeed(0);
                    item.setDownloadSize(new File(item.getFilePath()).length());
                    finish(VideoTaskItem.STATE_SUCCESS);
                } else {
                    item.setSpeed(0);
                    finish(VideoTaskItem.STATE_PAUSE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                item.setSpeed(0);
                finish(VideoTaskItem.STATE_ERROR);
            }
        }

        /** An earlier run (of this or a past session) already made the file. */
        private boolean finished(File dir, String name) {
            for (File f : dir.listFiles()) {
                String ext = extension(f.getName());
                if (f.isFile() && f.getName().equals(name + "." + ext) && !"download".equals(ext) && !"join".equals(ext)) {
                    item.setFilePath(f.getAbsolutePath());
                    return true;
                }
            }
            return false;
        }

        private void finish(int state) {
            synchronized (VideoDownloadManager.this) {
                item.setTaskState(state);
                running = false;
            }
            notify(state);
        }

        private void notify(int state) {
            DownloadListener l = listener;
            if (l == null) {
                return;
            }
            switch (state) {
                case VideoTaskItem.STATE_PREPARE: l.onDownloadPrepare(item); break;
                case VideoTaskItem.STATE_START: l.onDownloadStart(item); break;
                case VideoTaskItem.STATE_DOWNLOADING: l.onDownloadProgress(item); break;
                case VideoTaskItem.STATE_SUCCESS: l.onDownloadSuccess(item); break;
                case VideoTaskItem.STATE_PAUSE: l.onDownloadPause(item); break;
                default: l.onDownloadError(item); break;
            }
        }

        private void start(File out) {
            item.setFilePath(out.getAbsolutePath());
            item.setTaskState(VideoTaskItem.STATE_START);
            lastTick = System.currentTimeMillis();
            bytesSinceTick = 0;
            notify(VideoTaskItem.STATE_START);
        }

        /** Counts bytes; about once a second works out the speed and reports progress. */
        private void progress(long downloaded, float percent, int bytes) {
            item.setTaskState(VideoTaskItem.STATE_DOWNLOADING);
            item.setDownloadSize(downloaded);
            item.setPercent(percent);
            bytesSinceTick += bytes;
            long now = System.currentTimeMillis();
            if (now - lastTick >= 1000) {
                item.setSpeed(bytesSinceTick * 1000f / (now - lastTick));
                lastTick = now;
                bytesSinceTick = 0;
                DownloadListener l = listener;
                if (l != null) {
                    l.onDownloadSpeed(item);
                }
                notify(VideoTaskItem.STATE_DOWNLOADING);
            }
        }

        /** A page video or plain file; an answer that turns out to be a playlist goes to m3u8(). */
        private boolean file(File dir, String name, String ext) throws Exception {
            File part = new File(dir, name + ".download");
            long have = part.length();
            Request.Builder request = new Request.Builder().url(item.getUrl());
            if (have > 0) {
                request.header("Range", "bytes=" + have + "-");
            }
            try (Response response = client.newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + item.getUrl());
                }
                String type = String.valueOf(response.header("Content-Type")).toLowerCase(Locale.US);
                if (type.contains("mpegurl")) {
                    return m3u8(dir, name, new Playlist(response.request().url(), body.string()));
                }
                if (ext == null) {
                    ext = type.contains("webm") ? "webm" : type.contains("flv") ? "flv" : "mp4";
                }
                boolean append = response.code() == 206;
                long downloaded = append ? have : 0;
                long total = body.contentLength() < 0 ? -1 : downloaded + body.contentLength();
                File out = new File(dir, name + "." + ext);
                start(out);
                byte[] buffer = new byte[64 * 1024];
                try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(part, append)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        os.write(buffer, 0, n);
                        downloaded += n;
                        progress(downloaded, total > 0 ? downloaded * 100f / total : 0, n);
                        if (paused) {
                            return false;
                        }
                    }
                }
                if (!part.renameTo(out)) {
                    throw new IOException("cannot rename " + part);
                }
                return true;
            }
        }

        /** Fetches the playlist's segments into a folder, then joins them into one file. */
        private boolean m3u8(File dir, String name, Playlist playlist) throws Exception {
            for (int i = 0; playlist.variant != null; i++) {
                if (i == 5) {
                    throw new IOException("too many nested playlists");
                }
                playlist = fetchText(playlist.variant.toString());
            }
            if (playlist.segments.isEmpty()) {
                throw new IOException("no segments in " + item.getUrl());
            }
            File out = new File(dir, name + (playlist.map != null ? ".mp4" : ".ts"));
            File segments = new File(dir, name + "_segments");
            if (!segments.isDirectory() && !segments.mkdirs()) {
                throw new IOException("cannot make " + segments);
            }
            start(out);
            long downloaded = 0;
            Map<String, byte[]> keys = new HashMap<>();
            int count = playlist.segments.size();
            for (int i = 0; i < count; i++) {
                File piece = new File(segments, i + ".ts");
                if (!piece.exists()) {
                    Segment segment = playlist.segments.get(i);
                    byte[] data = fetchBytes(segment.url);
                    if (segment.keyUrl != null) {
                        byte[] key = keys.get(segment.keyUrl);
                        if (key == null) {
                            key = fetchBytes(segment.keyUrl);
                            keys.put(segment.keyUrl, key);
                        }
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(segment.iv));
                        data = cipher.doFinal(data);
                    }
                    File tmp = new File(segments, i + ".tmp");
                    try (OutputStream os = new FileOutputStream(tmp)) {
                        os.write(data);
                    }
                    if (!tmp.renameTo(piece)) {
                        throw new IOException("cannot rename " + tmp);
                    }
                    progress(downloaded += data.length, (i + 1) * 100f / count, data.length);
                } else {
                    progress(downloaded += piece.length(), (i + 1) * 100f / count, 0);
                }
                if (paused && i < count - 1) {
                    return false;
                }
            }
            File joined = new File(dir, name + ".join");
            try (OutputStream os = new FileOutputStream(joined)) {
                if (playlist.map != null) {
                    os.write(fetchBytes(playlist.map));
                }
                for (int i = 0; i < count; i++) {
                    copy(new File(segments, i + ".ts"), os);
                }
            }
            if (!joined.renameTo(out)) {
                throw new IOException("cannot rename " + joined);
            }
            for (File f : segments.listFiles()) {
                f.delete();
            }
            segments.delete();
            return true;
        }
    }

    private Playlist fetchText(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return new Playlist(response.request().url(), response.body().string());
        }
    }

    private byte[] fetchBytes(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().bytes();
        }
    }

    private static void copy(File from, OutputStream to) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new java.io.FileInputStream(from)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                to.write(buffer, 0, n);
            }
        }
    }

    /** The lower-case extension of a URL path's last segment, or null. */
    private static String extension(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot < 0 || dot == last.length() - 1 ? null : last.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static final class Segment {
        final String url;
        final String keyUrl;
        final byte[] iv;

        Segment(String url, String keyUrl, byte[] iv) {
            this.url = url;
            this.keyUrl = keyUrl;
            this.iv = iv;
        }
    }

    /** An m3u8 playlist: a master list's best variant, or a media list's segments. */
    private static final class Playlist {
        private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

        final List<Segment> segments = new ArrayList<>();
        HttpUrl variant;
        String map;

        Playlist(HttpUrl base, String text) throws IOException {
            if (!text.trim().startsWith("#EXTM3U")) {
                throw new IOException("not an m3u8 playlist: " + base);
            }
            long sequence = 0;
            long bandwidth = -1;
            boolean variantNext = false;
            long variantBandwidth = 0;
            String keyUrl = null;
            byte[] keyIv = null;
            for (String line : text.split("\r?\n")) {
                line = line.trim();
                if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                    sequence = Long.parseLong(line.substring(22).trim());
                } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    String value = attributes(line).get("BANDWIDTH");
                    variantBandwidth = value == null ? 0 : Long.parseLong(value);
                    variantNext = true;
                } else if (line.startsWith("#EXT-X-KEY:")) {
                    Map<String, String> attributes = attributes(line);
                    String method = attributes.get("METHOD");
                    if ("NONE".equals(method)) {
                        keyUrl = null;
                    } else if ("AES-128".equals(method)) {
                        keyUrl = base.resolve(attributes.get("URI")).toString();
                        String iv = attributes.get("IV");
                        keyIv = iv == null ? null : iv16(new BigInteger(iv.substring(2), 16).toByteArray());
                    } else {
                        throw new IOException("unsupported encryption " + method);
                    }
                } else if (line.startsWith("#EXT-X-MAP:")) {
                    map = base.resolve(attributes(line).get("URI")).toString();
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    HttpUrl url = base.resolve(line);
                    if (url == null) {
                        throw new IOException("bad playlist entry " + line);
                    }
                    if (variantNext) {
                        if (variantBandwidth > bandwidth) {
                            bandwidth = variantBandwidth;
                            variant = url;
                        }
                        variantNext = false;
                    } else {
                        byte[] iv = keyIv != null ? keyIv : iv16(ByteBuffer.allocate(8).putLong(sequence).array());
                        segments.add(new Segment(url.toString(), keyUrl, iv));
                        sequence++;
                    }
                }
            }
        }

        private static Map<String, String> attributes(String line) {
            Map<String, String> map = new HashMap<>();
            Matcher m = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
            while (m.find()) {
                map.put(m.group(1), m.group(2).replace("\"", ""));
            }
            return map;
        }

        /** The number's bytes, right-aligned in 16 bytes. */
        private static byte[] iv16(byte[] bytes) {
            byte[] iv = new byte[16];
            int n = Math.min(16, bytes.length);
            System.arraycopy(bytes, bytes.length - n, iv, 16 - n, n);
            return iv;
        }
    }
}
