/*
 * Downloads an install package on one new thread per URL. If a partial temp file exists, it
 * resumes with an HTTP Range request. Each stage is reported to the registered listeners through a
 * handler. addDownloadTask reserves the URL and sends a wait event. download streams the body into
 * the temp file and keeps updating the bean's position, size and speed. Every exit of download
 * ends in finish, which frees the URL and sends the end or failure event. Listeners all see the
 * same bean object, which the worker thread keeps changing.
 */
package com.lanberen.souyunbrowser.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanberen.souyunbrowser.bean.UpdateBean;
import com.lanberen.souyunbrowser.utils.ClientUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 安装包（应用更新、试玩游戏）下载，按下载地址区分任务。文件存为 ClientUtil.getApkPath(md5(地址))，
 * 下载中写入同名 .tmp 文件，完成后改名并弹出安装。
 */
public class DownloadManager {

    private static DownloadManager mInst;
    /**
     * Copy-on-write lets listeners be added or removed while post iterates on the handler thread;
     * addIfAbsent keeps one listener from being registered twice.
     */
    private final CopyOnWriteArrayList<IDownloadProgress> mListeners = new CopyOnWriteArrayList<>();
    /**
     * URLs with a running download. Both the caller's thread and worker threads change it, hence
     * the synchronized set.
     */
    private final Set<String> mDownloadingUrls = Collections.synchronizedSet(new HashSet<String>());

    /**
     * One callback to make; post applies it to each listener whose contains accepts the bean's
     * URL.
     */
    private interface Event {
        void send(IDownloadProgress listener);
    }

    public static synchronized DownloadManager getInst() {
        if (mInst == null) {
            mInst = new DownloadManager();
        }
        return mInst;
    }

    public void addListener(IDownloadProgress listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeListener(IDownloadProgress listener) {
        mListeners.remove(listener);
    }

    /**
     * 开始下载；地址为空返回 false，同一地址已在下载时不重复添加
     */
    public boolean addDownloadTask(Context context, Handler handler, final UpdateBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.downloadurl)) {
            return false;
        }
        // Set.add returns false when the URL is already reserved, so a second request starts no
        // second thread and still reports true.
        if (!mDownloadingUrls.add(bean.downloadurl)) {
            return true;
        }
        // The worker thread keeps the application context instead of the caller's context.
        final Context appContext = context.getApplicationContext();
        final Handler callbackHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        // The wait event is posted before the thread starts, so on the same handler it runs ahead
        // of the start and progress events.
        post(callbackHandler, bean, l -> l.onDownloadWait(bean));
        new Thread(() -> download(appContext, callbackHandler, bean)).start();
        return true;
    }

    private void download(final Context context, Handler handler, final UpdateBean bean) {
        final File apk = new File(ClientUtil.getApkPath(context, ClientUtil.getApkFileName(bean.downloadurl)));
        File tmp = new File(apk.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            // The bytes already in the temp file are the resume offset; File.length gives 0 when
            // the file does not exist.
            long offset = tmp.length();
            conn = (HttpURLConnection) new URL(bean.downloadurl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (offset > 0) {
                // For example, 1048576 saved bytes send "bytes=1048576-", asking for the rest
                // only.
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // 416 means the server cannot satisfy the range. The temp file is removed so a
                // later attempt starts from zero, and this attempt still fails.
                if (code == 416) {
                    tmp.delete();
                }
                throw new IOException("HTTP " + code);
            }
            // A 200 means the server ignored the range and sends the whole file, so writing
            // restarts at zero.
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            }
            long length = conn.getContentLengthLong();
            if (length > 0) {
                // Only a known length is checked, and it is the remaining bytes, not the full
                // size, that must fit in the free space.
                if (length >= Storage.recordAvailableSpace(context)) {
                    finish(handler, bean, "存储空间不足");
                    return;
                }
                // With 1000000 saved bytes and a 206 of 4000000, the total size is 5000000.
                bean.apk_size = offset + length;
            }
            bean.currentPos = offset;
            bean.speed = 0;
            post(handler, bean, l -> l.onDownloadStart(bean));
            try (InputStream is = conn.getInputStream(); BufferedRandomAccessFile out = new BufferedRandomAccessFile(tmp, "rw")) {
                // Truncating to the offset drops stale bytes after a 200, and after a 206 it
                // leaves the file ending exactly where appending begins.
                out.setLength(offset);
                out.seek(offset);
                byte[] buffer = new byte[32768];
                long lastTime = System.currentTimeMillis();
                long lastPos = offset;
                int read;
                while ((read = is.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    bean.currentPos += read;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 500) {
                        // Bytes per second over at least 500 ms. For example, 655360 bytes in 640
                        // ms gives 655360*1000/640 = 1024000.
                        bean.speed = (bean.currentPos - lastPos) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastPos = bean.currentPos;
                        post(handler, bean, l -> l.onDownloadProgress(bean));
                    }
                }
            }
            // When the length was unknown, the size is whatever was actually received.
            if (length <= 0) {
                bean.apk_size = bean.currentPos;
            }
            // The rename happens after try-with-resources has closed the file, which also flushes
            // its buffer into the temp file.
            if (!tmp.renameTo(apk)) {
                throw new IOException("rename failed");
            }
            finish(handler, bean, null);
            // 弹出安装（界面可能已在 onDownloadEnd 时关闭）
            new Handler(Looper.getMainLooper()).post(() -> ClientUtil.installApk(context, apk.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
            // Except after a 416, the temp file stays on disk, so the next call for this URL
            // resumes from its length.
            finish(handler, bean, "下载错误");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finish(Handler handler, final UpdateBean bean, final String errMsg) {
        // The URL is freed before the event is posted, so a listener may start the same download
        // again from its callback.
        mDownloadingUrls.remove(bean.downloadurl);
        if (errMsg == null) {
            post(handler, bean, l -> l.onDownloadEnd(bean));
        } else {
            post(handler, bean, l -> l.onDownloadFailed(bean, errMsg));
        }
    }

    private void post(Handler handler, final UpdateBean bean, final Event event) {
        // Runs on the handler's thread and reads the bean when it runs, so a queued event may show
        // a later position than when it was posted.
        handler.post(() -> {
            for (IDownloadProgress listener : mListeners) {
                if (listener.contains(bean.downloadurl)) {
                    event.send(listener);
                }
            }
        });
    }
}
