/*
 * Groups helpers for downloads and display: picking and caching the APK download directory,
 * listing writable mounted storage volumes, checking connectivity, formatting sizes, numbers and
 * times, and reading an icon from an archive file. getApkPath builds on getApkPathBoder. That
 * method scans volumes through getAvaliableStorages only when no directory is stored in
 * PreferenceWrapper under "download_apk_direction", and it stores the result on every call. The
 * connectivity checks take their context from GuKeApplication.getContext() rather than from a
 * parameter.
 */
package com.lanberen.souyunbrowser.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanberen.souyunbrowser.PreferenceWrapper;
import com.lanberen.souyunbrowser.application.GuKeApplication;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 统一工具类
 */
public class CommonHelper {
    public static final int NET_MOBILE = 2;
    public static final int NET_WIFI   = 1;
    public static final int NET_ERROR  = 0;

    /**
     * 通过url获取文件名
     *
     * @param url
     * @return
     */
    public String getFileNameByUrl(String url) {
        String fileName = "";

        if (!TextUtils.isEmpty(url)) {
            int start = url.lastIndexOf("/") + 1;
            int end = url.lastIndexOf(".");
            fileName = url.substring(start, end >= start ? end : url.length());
        }
        return fileName;
    }

    /**
     * 通过url获取文件后缀名
     * <p>若url不正确，则返回空</p>
     *
     * @param url
     * @return
     */
    public String getFileTypeByUrl(String url) {
        String fileType = "";

        if (!TextUtils.isEmpty(url)) {
            // The result keeps the dot, e.g. ".apk". A null or empty url, or a url without '.',
            // returns "".
            int dot = url.lastIndexOf(".");
            if (dot >= 0) {
                fileType = url.substring(dot);
            }
        }
        return fileType;
    }

    /**
     * 处理double四舍五入保留一位小数
     * @param d
     * @return
     */
    public static double doubleDeal(double d) {
        // new BigDecimal(double) keeps the exact binary value, and HALF_UP applies to that value:
        // 2.25, exact in binary, gives 2.3, while 0.15, stored slightly below, gives 0.1.
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * 获取apk完整路径
     *
     * @param context
     * @param name
     * @param extension 后缀名
     */
    public static String getApkPath(Context context, String name, String extension) {
        String apkPath = getApkPathBoder(context);
        // The extension is given without a dot, and the dot is added only when it is non-empty,
        // e.g. ("app", "apk") gives "<dir>app.apk" and ("app", null) gives "<dir>app".
        return apkPath + name + (TextUtils.isEmpty(extension) ? "" : ("." + extension));
    }

    /**
     * 获取游戏安装包目录
     *
     * @param context
     * @return
     */
    public static String getApkPathBoder(Context context) {
        PreferenceWrapper preferenceWrapper = new PreferenceWrapper();
        // 获取安装包存放目录
        String absPath = preferenceWrapper.getStringValue("download_apk_direction", "");
        // A stored directory skips the volume scan entirely; it is not rechecked for writability,
        // only recreated below if missing.
        if(TextUtils.isEmpty(absPath)) {
            // 系统目前有两个安装包存放目录，一个是sd卡，一个是data分区内的可写文件目录（内置sdk卡）
            // 获取可用存储区域
            ArrayList<StorageInfo> storageInfos = getAvaliableStorages(context);
            // The first non-removable mounted volume wins and stops the loop. A removable one sets
            // <volume>/Android/data/<package>/files/download/ and can be overwritten by a later
            // volume.
            for (StorageInfo storageInfo : storageInfos) {
                // 不可移除分区
                if (!storageInfo.isRemoveable && (storageInfo.isMounted())) {
                    absPath = storageInfo.path;
                    if (!absPath.endsWith("/")) {
                        absPath += "/";
                    }
                    absPath += "guke/download/";
                    break;
                } else if (storageInfo.isRemoveable && (storageInfo.isMounted())) {
                    // 可移除分区
                    absPath = storageInfo.path;
                    if (!absPath.endsWith("/")) {
                        absPath += "/";
                    }
                    absPath = context.getExternalFilesDir(null).getAbsolutePath() + "/";
                    absPath = storageInfo.path;
                    if (!absPath.endsWith("/")) {
                        absPath += "/";
                    }
                    absPath += "Android/data/" + context.getPackageName() + "/files/download/";
                }
            }
            if (TextUtils.isEmpty(absPath)) {
                absPath = context.getFilesDir().getAbsolutePath();
                if (!absPath.endsWith("/")) {
                    absPath += "/";
                }
                absPath += "guke/download/";
            }
        }
        File file = new File(absPath);
        if(!file.exists()) {
            boolean result = file.mkdirs();
            if (!result) {
                Log.e("TAG", "create " + absPath + " fail");
            }
        }
        // Saved on every call, including a freshly computed value, so later calls reuse the same
        // directory even if mkdirs failed.
        preferenceWrapper.setStringValueAndCommit("download_apk_direction", absPath);
        return absPath;
    }

    /**
     * 获取可用存储区域
     *
     * @param context
     * @return
     */
    public static ArrayList<StorageInfo> getAvaliableStorages(Context context) {
        // Lists volumes by reflection on StorageManager.getVolumeList. It keeps existing writable
        // directories whose getVolumeState result makes StorageInfo.isMounted() true, and sets
        // isRemoveable from each volume's isRemovable. A reflection failure returns the volumes
        // gathered so far.
        ArrayList<StorageInfo> volumes = new ArrayList<>();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumeListMethod = StorageManager.class.getMethod("getVolumeList", new Class[]{});
            getVolumeListMethod.setAccessible(true);
            Object[] invokes = (Object[]) getVolumeListMethod.invoke(storageManager, new Object[]{});
            if (invokes != null) {
                StorageInfo storageInfo;
                for (Object obj : invokes) {
                    String path = (String) obj.getClass().getMethod("getPath", new Class[0]).invoke(obj, new Object[0]);
                    storageInfo = new StorageInfo(path);
                    File file = new File(storageInfo.path);
                    if ((file.exists()) && (file.isDirectory()) && (file.canWrite())) {
                        Method isRemovable = obj.getClass().getMethod("isRemovable");
                        try {
                            Method getState = StorageManager.class.getMethod("getVolumeState", new Class[]{String.class});
                            storageInfo.state = ((String) getState.invoke(storageManager, storageInfo.path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (storageInfo.isMounted()) {
                            storageInfo.isRemoveable = ((Boolean) isRemovable.invoke(obj)).booleanValue();
                            volumes.add(storageInfo);
                        }
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        volumes.trimToSize();
        return volumes;
    }

    /**
     * 判断是否有网络
     *
     * @return
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) GuKeApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 判断是否为wifi状态
     *
     * @return
     */
    public static boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) GuKeApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // True only for an available active network of type TYPE_WIFI; a mobile network or no
        // network gives false.
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 计算文件大小并显示
     *
     * @param fileSize
     * @return
     */
    public static String formatSize(long fileSize) {
        // Sizes under 1024 print as whole bytes, and sizes under 1 MiB as truncated whole KB (1536
        // gives "1KB"). Larger sizes print as megabytes with one decimal (1572864 gives "1.5M").
        // Negative sizes fall to the last branch, e.g. -1 gives "0.0M".
        if (fileSize >= 0 && fileSize < 1024) {//B
            return String.format("%dB", fileSize);
        } else if (fileSize >= 1024 && fileSize < 1024 * 1024) {//K
            return String.format("%dKB", fileSize / 1024);
        } else {//M
            return String.format("%.1fM", fileSize / 1024 / 1024f);
        }
    }

    /**
     * long类型相除
     *
     * @param val
     * @param target
     * @return
     */
    public static int longDivision(long val, long target) {
        // A zero or negative divisor returns 0; otherwise the quotient is truncated and cast to
        // int, e.g. (10, 4) gives 2.
        if (target <= 0) {
            return 0;
        }
        return (int) (val / target);
    }

    /**
     * 获取图标
     *
     * @param sourcePath
     * @param context
     * @return
     */
    public static Drawable getApkIcon(String sourcePath, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo parses the uninstalled file and returns null if it is not a
            // readable package, in which case this method returns null.
            PackageInfo info = pm.getPackageArchiveInfo(sourcePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // Points both source paths at the archive so getApplicationIcon loads the icon
                // resources from this file.
                appInfo.sourceDir = sourcePath;
                appInfo.publicSourceDir = sourcePath;
                return pm.getApplicationIcon(appInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 格式化时间显示，如yyyy-MM-dd HH:mm
     *
     * @param time
     * @return
     */
    public static String formatTimeMoment(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // time is in seconds and is scaled to milliseconds, then formatted in the default time
        // zone; a new SimpleDateFormat per call avoids sharing that non-thread-safe class.
        return sdf.format(new Date(time * 1000));
    }

    /**
     * 判断是否有sdk卡
     *
     * @return
     */
    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        // True only when the state is exactly MEDIA_MOUNTED; a read-only mount gives false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
