/*
 * Gathers client-side helpers for a browser app: device identifiers, package metadata, download
 * directories, APK installation, screenshots and URL handling. Identifier lookups cascade: getUniq
 * falls back to getIMEI, which falls back to getIMSI, and the chosen value is persisted in a file
 * so later calls read it back. Download paths come from getApkPathBoder. It picks a directory from
 * the volumes that getAvaliableStorages finds by reflection, and it creates that directory if
 * missing. Many methods catch exceptions, print the trace and return a default such as "", "0" or
 * null instead of throwing.
 */
package com.lanberen.souyunbrowser.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.lanberen.souyunbrowser.constan.Constant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 客户端相关
 */
public class ClientUtil {

    /**
     * Appended by getApkPath to build the full archive path; getApkFileName does not add it.
     */
    public static final String APK_FILE_SUFFIXES = ".apk";

    /**
     * 获取apk文件名
     *
     * @param fileName
     * @return
     */
    public static final String getApkFileName(String fileName) {
        // Returns MD5Utils.encodeByMD5 of the given name alone; no directory and no
        // APK_FILE_SUFFIXES is added here.
        return MD5Utils.encodeByMD5(fileName);
    }

    /**
     * 获取设备唯一标识码
     *
     * @param context
     * @return
     */
    public static final String getIMEI(Context context) {
        // Never returns null. A device ID is read only when READ_PHONE_STATE is granted, and null
        // becomes "". An empty result falls back to getIMSI. Any exception, for example a
        // SecurityException from getDeviceId, also falls back to getIMSI, which itself returns ""
        // on failure.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceID = "";
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceID = tm.getDeviceId();
            }
            if (deviceID == null) {
                deviceID = "";
            }
            if (TextUtils.isEmpty(deviceID)) {
                deviceID = getIMSI(context);
            }
            return deviceID;
        } catch (Exception e) {
            e.printStackTrace();
            return getIMSI(context);
        }
    }

    /**
     * 获取本地手机号
     *
     * @param context
     * @return
     */
    public static String getLineNum(Context context) {
        String lineNum = "";
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any one of the three permissions is enough to call getLine1Number; without all of
            // them, or on an exception, "" is returned.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                lineNum = phoneMgr.getLine1Number();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null from getLine1Number is passed through unchanged, unlike getIMSI, so callers may
        // receive null.
        return lineNum;
    }

    /**
     * 获取手机SIM卡的国家和网络的代码
     *
     * @param context
     * @return
     */
    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imsi = phoneMgr.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getSubscriberId can return null, for example with no SIM, so it is turned into "" here;
        // getIMEI relies on this to never return null.
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * 获取全局唯一标识码
     *
     * @param context
     * @return
     */
    public static String getUniq(Context context) {
        // Returns a stable ID by persisting it in u.unq. A non-empty stored value is reused.
        // Otherwise getIMEI is tried, then a 32-character random UUID with its dashes removed, and
        // the chosen value is written back. If any file step throws, the same fallback runs
        // without writing, so each such call may yield a new UUID.
        try {
            String absPath = "";
            // 获取SD卡状态
            String state = Environment.getExternalStorageState();
            // 判断SD卡是否存在
            boolean isExist = state.equals(Environment.MEDIA_MOUNTED);
            // External storage is used only when its state is exactly mounted; otherwise the same
            // relative path is placed under the app's internal files directory.
            if (isExist) {
                absPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.lanberen.souyunbrowser/1/3/5/";
            } else {
                absPath = context.getFilesDir().getAbsolutePath() + "/Android/data/com.lanberen.souyunbrowser/1/3/5/";
            }
            File photoFilePath = new File(absPath);
            if (!photoFilePath.exists()) {
                photoFilePath.mkdirs();
            }
            // If the directory could not be made, createNewFile throws and the catch block below
            // supplies a fallback value that is not saved.
            File photoFile = new File(photoFilePath.getAbsolutePath() + "/u.unq");
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }
            String value = readFile(photoFile);
            // An empty file, as on first run right after createNewFile, triggers generation of a
            // new ID.
            if (TextUtils.isEmpty(value)) {
                value = getIMEI(context);
                if (TextUtils.isEmpty(value)) {
                    value = UUID.randomUUID().toString().replace("-", "");
                }
                writeFile(photoFile, value);
                return value;
            } else {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String value = getIMEI(context);
            if (TextUtils.isEmpty(value)) {
                value = UUID.randomUUID().toString().replace("-", "");
            }
            return value;
        }
    }

    /**
     * 读文件
     *
     * @param file
     * @return
     */
    private static String readFile(File file) {
        // Concatenates all lines with the line breaks removed, so "ab\ncd" reads back as "abcd";
        // any read error yields "", which makes getUniq generate a new value.
        try {
            BufferedReader brerr = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            String readData = null;
            while ((readData = brerr.readLine()) != null) {
                stringBuffer.append(readData);
            }
            brerr.close();
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 写文件
     *
     * @param file
     * @param content
     */
    private static void writeFile(File file, String content) {
        // Opens with append set to false, so the file is truncated and holds only content; errors
        // are printed and not reported to the caller.
        try {
            BufferedWriter bwerr = new BufferedWriter(new FileWriter(file, false));
            bwerr.write(content);
            bwerr.flush();
            bwerr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前版本号
     *
     * @param context
     * @return
     */
    public static String getVersionCode(Context context) {
        try {
            // Turns the integer versionCode into text; any failure in the package lookup returns
            // "0".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        try {
            // Returns the manifest versionName, or "0" if the package lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取icon
     *
     * @param context
     * @return
     */
    public static Drawable getIcon(Context context) {
        try {
            // Loads the icon of this app's own package; returns null if the lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.loadIcon(context.getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取安装包大小
     *
     * @param context
     * @return
     */
    public static String getGameSize(Context context) {
        try {
            // Gives the size of the app's base package file in megabytes. length / 1024 is integer
            // division, then / 1024f gives a float, so 5,767,168 bytes becomes 5632 and then 5.5,
            // formatted as "5.5M"; sizes below 1024 bytes give "0.0M".
            return String.format("%.1fM", new File(context.getPackageResourcePath()).length() / 1024 / 1024f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0M";
    }

    /**
     * 获取应用名称
     *
     * @param context
     * @return
     */
    public static String getLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Returns the label of this app's own package, or "" on failure.
            return packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 启动url
     *
     * @param context
     * @param url
     */
    public static void startUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than an Activity; without it startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            // Failures, such as no app handling the URL, are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 启动url
     *
     * @param context
     * @param url
     */
    public static void startUrlWithoutCatch(Context context, String url) {
        // Builds the same intent as startUrl, but an ActivityNotFoundException or any other error
        // reaches the caller, which must handle it.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 获取apk完整路径
     *
     * @param context
     * @param url
     */
    public static String getApkPath(Context context, String url) {
        // Joins the download directory, the given name and ".apk", e.g.
        // "/storage/emulated/0/guke/download/" plus "abc" gives ".../guke/download/abc.apk";
        // getApkPathBoder also creates the directory as a side effect.
        return getApkPathBoder(context) + url + APK_FILE_SUFFIXES;
    }

    /**
     * 获取可用存储区域
     *
     * @param context
     * @return
     */
    public static ArrayList<StorageInfo> getAvaliableStorages(Context context) {
        // Calls the hidden StorageManager.getVolumeList, and each volume's getPath and
        // isRemovable, by reflection. Only volumes whose path is an existing writable directory
        // are kept, and only if the state read via getVolumeState makes StorageInfo.isMounted()
        // true. If a reflective call fails with one of the four caught exceptions, the list built
        // so far is returned, possibly empty.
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
                            // A failure reading the state is only printed; the StorageInfo keeps
                            // whatever state its constructor set, and isMounted decides with that.
                            storageInfo.state = ((String) getState.invoke(storageManager, storageInfo.path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (storageInfo.isMounted()) {
                            // isRemovable is invoked only for volumes that pass the mount check,
                            // and its result drives getApkPathBoder's choice of directory.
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
     * 获取游戏安装包目录
     *
     * @param context
     * @return
     */
    public static String getApkPathBoder(Context context) {
        // 获取安装包存放目录
        String absPath = "";
        // 系统目前有两个安装包存放目录，一个是sd卡，一个是data分区内的可写文件目录（内置sdk卡）
        // 获取可用存储区域
        ArrayList<StorageInfo> storageInfos = ClientUtil.getAvaliableStorages(context);
        // The first non-removable mounted volume wins and stops the loop with
        // <volume>/guke/download/. A removable one sets <volume>/Android/data/<package>/files/,
        // but the loop continues, so a later volume can replace it.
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
                absPath += "Android/data/" + context.getPackageName() + "/files/";
            }
        }
        // When no volume qualified, falls back to <internal files dir>/guke/download/.
        if (TextUtils.isEmpty(absPath)) {
            absPath = context.getFilesDir().getAbsolutePath();
            if (!absPath.endsWith("/")) {
                absPath += "/";
            }
            absPath += "guke/download/";
        }
        File file = new File(absPath);
        // A mkdirs failure is only logged; the path is returned either way, so callers may get a
        // directory that does not exist.
        if (!file.exists()) {
            boolean result = file.mkdirs();
            if (!result) {
                Log.e("TAG", "create " + absPath + " fail");
            }
        }
        return absPath;
    }

    /**
     * 安装apk
     *
     * @param context
     * @param absolutePath
     */
    public static void installApk(Context context, String absolutePath) {
        try {
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {// 版本在7.0以上是不能直接通过uri访问的
                data = Uri.fromFile(new File(absolutePath));
            } else {
                Log.e("TAG", " 存储路径 " + Environment.getExternalStorageDirectory());
                // The authority <package>.fileProvider must match a FileProvider in the manifest,
                // and the file must lie under its configured paths. Otherwise getUriForFile throws
                // IllegalArgumentException, which reaches the caller because only
                // ActivityNotFoundException is caught.
                data = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",
                        new File(absolutePath));
                //申请临时访问权限
                localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                localIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // setDataAndType is used because setData and setType each clear the other; the
            // package-archive MIME type routes the intent to the installer.
            localIntent.setDataAndType(data, "application/vnd.android.package-archive");
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no activity handles the intent, the exception is swallowed without logging.
            context.startActivity(localIntent);
        } catch (android.content.ActivityNotFoundException anfe) {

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
        // A zero or negative divisor returns 0 instead of throwing ArithmeticException. Otherwise
        // the quotient is truncated toward zero and cast to int, e.g. (7, 2) gives 3, and
        // quotients beyond int range wrap.
        if (target <= 0) {
            return 0;
        }
        return (int) (val / target);
    }

    /**
     * 截屏图片
     *
     * @param activity
     * @return
     */
    public static synchronized Bitmap getWindowsMirror(Activity activity) {
        // Synchronized, so concurrent callers do not toggle the decor view's drawing cache at the
        // same time; a null activity yields null.
        if (activity == null) return null;
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        // Enabling and building the drawing cache renders the decor view into the bitmap that
        // getDrawingCache returns; it is destroyed only after the crop below has been copied out.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height, e.g. 63 px.
        int statusBarHeights = rect.top;
        // 获取屏幕的宽和高
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widths = outMetrics.widthPixels;
        int heights = outMetrics.heightPixels;
        // 去掉状态栏
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeights, widths, heights - statusBarHeights);
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 判断文本是否为url
     *
     * @param url
     * @return
     */
    public static boolean isHttpUrl(String url) {
        // 正则表达式，用于匹配网址
        String regex = "(((https|http)?://)?([a-z-0-9]+[.])|(.))\\w+[.|\\/]([a-z-0-9]{0,})?[[.]([a-z-0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";
        // The pattern must match the whole trimmed text. When it does not, the checks below accept
        // any untrimmed text containing "://" or one of the listed domain endings anywhere, e.g.
        // "notes.net draft" returns true. A null url throws NullPointerException.
        Pattern patten = Pattern.compile(regex);
        Matcher matcher = patten.matcher(url.trim());
        if (matcher.matches()) {
            return true;
        }
        // 输入长网址未能匹配到，进行后续处理
        if (url.indexOf("://") != -1) {
            return true;
        } else if (url.indexOf(".com") != -1) {
            return true;
        } else if (url.indexOf(".cn") != -1) {
            return true;
        } else if (url.indexOf(".cc") != -1) {
            return true;
        } else if (url.indexOf(".net") != -1) {
            return true;
        } else if (url.indexOf(".org") != -1) {
            return true;
        } else if (url.indexOf(".hk") != -1) {
            return true;
        }
        return false;
    }

    /**
     * 校验URL地址是否可用
     */
    public static boolean isValid(String urlString) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)
                    new URL(urlString).openConnection();
            // A HEAD request fetches only the status and headers. Only the exact reason phrase
            // "Not Found" counts as invalid, so other statuses such as 500 return true. Any
            // exception returns false, including one from compareTo on a null message.
            connection.setRequestMethod("HEAD");
            String compare = connection.getResponseMessage();
            if (compare.compareTo("Not Found") == 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * 获取域名地址
     *
     * @param url
     * @return
     */
    public static String clearUrl(String url) {
        if (url.contains("http://")) {
            url = url.substring(url.lastIndexOf("http://") + 7);
            for (int i = 0; i < url.length(); i++) {
                if (url.charAt(i) == '/' || url.charAt(i) == '.' || url.charAt(i) == '\\') {
                    continue;
                } else {
                    return url.substring(i);
                }
            }
        } else if (url.contains("https://")) {
            url = url.substring(url.lastIndexOf("https://") + 8);
            for (int i = 0; i < url.length(); i++) {
                if (url.charAt(i) == '/' || url.charAt(i) == '.' || url.charAt(i) == '\\') {
                    continue;
                } else {
                    return url.substring(i);
                }
            }
        } else {
            for (int i = 0; i < url.length(); i++) {
                if (url.charAt(i) == '/' || url.charAt(i) == '.' || url.charAt(i) == '\\') {
                    continue;
                } else {
                    return url.substring(i);
                }
            }
        }
        return url;
    }

    /**
     * 判断url是否可用(忽略此方法)
     *
     * @param url
     * @param onCallBack
     */
    private static void exists(final String url, final UrlTestUtil.OnCallBack onCallBack) {
        // Wraps onCallBack in a new UrlTestUtil.OnCallBack that forwards the boolean result, then
        // runs the task with the url.
        UrlTestUtil urlTestUtil = new UrlTestUtil(new UrlTestUtil.OnCallBack() {

            @Override
            public void callBack(boolean result) {
                onCallBack.callBack(result);
            }
        });
        urlTestUtil.execute(url);
    }

    /**
     * 根据输入的内容获取url地址
     *
     * @param keyword
     * @param back
     */
    public static void addressCompletion(String keyword, UrlCompletionCallBack back) {
        if (keyword.contains("baidu.com")) {
            back.onCompletion(Constant.SEARCH_URL);
        } else {
            if (keyword.contains("http") || keyword.contains("https")) {
                back.onCompletion(keyword);
            } else {
                back.onCompletion("http://" + keyword);
            }
        }
    }

    /**
     * url补全接口
     */
    public interface UrlCompletionCallBack{
        public void onCompletion(String url);
    }

    /**
     * 获取渠道代码
     *
     * @param context
     * @return
     */
    public static String getChannel(Context context) {
        // Returns the manifest meta-data string under the channel key checked below, or "gw01"
        // when the key is absent or the package lookup fails. Only NameNotFoundException is
        // caught, so a missing metaData bundle throws NullPointerException to the caller.
        String channel = "gw01";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.containsKey("UMENG_CHANNEL")) {
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

}
