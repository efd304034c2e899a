/*
 * Keeps one splash image at a fixed path on external storage and refreshes it when its MD5 no
 * longer matches the expected one. hasPortailFileExist hashes the current file and reports one of
 * three states. setSplashFileBean acts on that state by creating or replacing the file and passing
 * the URL to ImageDownloadUtils. The other methods delete the file or decode a given path into a
 * Drawable or a Bitmap.
 */
package com.lanberen.souyunbrowser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.lanberen.souyunbrowser.bean.SplashAdBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashFileUtils {

    /**
     * Computed once when the class loads, from the external storage root at that moment.
     */
    public static final String SPLASH_FILE_DIRECT = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Android/data/com.lanberen.souyunbrowser/";
    public static final String SPLASH_FILE_PORTRAIL = SPLASH_FILE_DIRECT + "ad_portail.jpg";
    public static final int FILE_NOEXIT = 0;
    public static final int FILE_EXIT = 1;
    public static final int FILE_UPDATE = 2;

    /**
     * A missing folder is created and reported as FILE_NOEXIT, and so is an existing folder
     * without the image; an existing image gives FILE_EXIT when its hash equals md5 and
     * FILE_UPDATE otherwise.
     */
    public static int hasPortailFileExist(String md5) {
        File file = new File(SPLASH_FILE_DIRECT);
        if (!file.exists()) {
            file.mkdirs();
            return FILE_NOEXIT;
        } else {
            if (new File(SPLASH_FILE_PORTRAIL).exists()) {
                String fileMd5 = getFileMD5(SPLASH_FILE_PORTRAIL);
                if (TextUtils.equals(fileMd5, md5)) {
                    return FILE_EXIT;
                } else {
                    return FILE_UPDATE;
                }
            }
        }
        return FILE_NOEXIT;
    }

    /**
     * 获取文件的md5
     *
     * @param filePath
     * @return
     */
    public static String getFileMD5(String filePath) {
        BigInteger bi = null;
        try {
            byte[] buffer = new byte[8192];
            int len = 0;
            MessageDigest md = MessageDigest.getInstance("MD5");
            File f = new File(filePath);
            FileInputStream fis = new FileInputStream(f);
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            fis.close();
            byte[] b = md.digest();
            // The digest is read as a positive number and printed in base 16, which drops leading
            // zeros: a digest starting with byte 0x0a gives a 31-character string starting with a,
            // so md5 must be in the same form to match.
            bi = new BigInteger(1, b);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns an empty string when MD5 is unavailable or the file can't be read.
        return bi==null?"":bi.toString(16);
    }

    public static void setSplashFileBean(SplashAdBean bean) {
        if (bean==null)
            return;
        try {
            int isExist = hasPortailFileExist(bean.vertical_img_md5);
            File file = new File(SPLASH_FILE_PORTRAIL);
            // An empty file is created before downloading; on FILE_UPDATE the old file is deleted
            // first, and on FILE_EXIT nothing is done.
            if (isExist==FILE_NOEXIT) {
                file.createNewFile();
                downloadFile(bean.vertical_img, SPLASH_FILE_PORTRAIL);
            } else if (isExist==FILE_UPDATE) {
                file.delete();
                file.createNewFile();
                downloadFile(bean.vertical_img, SPLASH_FILE_PORTRAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载文件
     * @param url
     * @param path
     */
    public synchronized static void downloadFile(String url, String path) {
        // Synchronized on the class, so two calls through here never run at the same time.
        ImageDownloadUtils.downloadImage(url, path);
    }

    /**
     * 删除开屏
     */
    public static void deleteSplash() {
        try {
            File file = new File(SPLASH_FILE_PORTRAIL);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将文件转成Drawable
     *
     * @param filepath
     * @return
     */
    public static Drawable getDrawableByPath(String filepath) {
        // Only IOException is caught here, and a file that can't be opened gives null.
        try (FileInputStream fis = new FileInputStream(filepath)) {
            Drawable trash = Drawable.createFromStream(fis, null);
            return trash;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将文件图片转成Bitmap
     *
     * @param filepath
     * @return
     */
    public static Bitmap getBitmapByPath(String filepath) {
        try (FileInputStream fis = new FileInputStream(filepath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
