/*
 * Downloads images, writes them into a picture folder and opens files through other apps.
 * returnBitMap hands back a decoded bitmap. savePhoto and saveGif write a new file and, on
 * success, broadcast a media scan so galleries list it. Each of these three starts its own thread,
 * which also runs the callback, so any UI work in a callback has to be posted to the main thread.
 * Shared helpers open the HTTP stream with ten-second timeouts, pick the folder and name the file.
 */
package com.lanberen.souyunbrowser.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.lanberen.souyunbrowser.application.GuKeApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loading images from the network, saving them to the picture folder and opening saved files.
 * The network and file work runs on a worker thread, and so do the callbacks.
 */
public class FileUtils {

    /**
     * Result of returnBitMap; success carries the decoded bitmap.
     */
    public interface SavePhotoCallback {
        void onSavedSuccess(Bitmap bitmap);

        void onSavedFailed();
    }

    /**
     * Result of savePhoto and saveGif; only the outcome is reported, not the file path.
     */
    public interface SaveResultCallback {
        void onSavedSuccess();

        void onSavedFailed();
    }

    /** Folder for saved pictures: shared storage when mounted, else the app's files folder. */
    public static File getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return GuKeApplication.getContext().getFilesDir();
    }

    public static void returnBitMap(final String url, final SavePhotoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap;
                    // The stream is closed before either callback runs. Failure is reported when
                    // decoding returns null, as for content that is not an image, and also when
                    // any exception is thrown.
                    try (InputStream in = openStream(url)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap == null) {
                        callback.onSavedFailed();
                    } else {
                        callback.onSavedSuccess(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onSavedFailed();
                }
            }
        }).start();
    }

    public static void savePhoto(final Context context, final Bitmap bitmap, final SaveResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = newPictureFile(".jpg");
                    OutputStream out = new FileOutputStream(file);
                    // Quality 100 gives the largest JPEG. ok is false when compression fails, and
                    // the callback then gets onSavedFailed.
                    boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    finish(context, file, ok, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onSavedFailed();
                }
            }
        }).start();
    }

    public static void saveGif(final String url, final Context context, final SaveResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = newPictureFile(".gif");
                    // Bytes are copied as they arrive rather than decoded into a Bitmap, so every
                    // frame of an animated GIF survives. An empty download counts as a failure.
                    try (InputStream in = openStream(url); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    finish(context, file, file.length() > 0, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onSavedFailed();
                }
            }
        }).start();
    }

    /** Opens a downloaded file with an app that handles its MIME type. */
    public static void openFileByMIME(Context context, String path, String mime) {
        File file = new File(path);
        // The authority must match a FileProvider declared for this package, otherwise
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime);
        // NEW_TASK lets a non-activity context start the viewer, and the read grant lets that app
        // open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(context, "没有可以打开此文件的应用");
        }
    }

    private static InputStream openStream(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each time out after 10000 ms. getInputStream throws on HTTP error
        // codes, and the callers report that as a failure.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn.getInputStream();
    }

    private static File newPictureFile(String suffix) {
        File dir = new File(getSDPath(), "chaosu");
        dir.mkdirs();
        // The name is the current time in milliseconds plus the suffix, for example
        // 1234567890123.jpg, inside a subfolder of getSDPath. mkdirs does nothing when the folder
        // already exists.
        return new File(dir, System.currentTimeMillis() + suffix);
    }

    private static void finish(Context context, File file, boolean ok, SaveResultCallback callback) {
        if (ok) {
            // Lets the gallery see the new picture.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            callback.onSavedSuccess();
        } else {
            callback.onSavedFailed();
        }
    }
}
