package com.lanberen.souyunbrowser.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.lanberen.souyunbrowser.utils.SharePreferenceUtil;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.NetOberver;

import org.litepal.LitePal;

/**
 * Application: app-wide context, main-thread handler, a small string store and the signed-in user.
 * All members are static; the values live in the "guke" preferences file.
 */
public class GuKeApplication extends Application {

    /** Ad manager, null until the user agreed to the terms. */
    public static TTAdManager ttAdManager;

    public static final AppConfig appConfig = new AppConfig();

    private static Context sContext;
    private static Handler sHandler;

    public static class AppConfig {
        public int videoSnifferThreadNum = 5;
        public int videoSnifferRetryCountOnFail = 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());
        LitePal.initialize(this);
        // Network changes reach the web download manager from the start (auto-resume, mobile-data notice).
        NetOberver.getInstance().register(this);
        DownloadManager.getInst();
        // The launcher stores save_code once the terms are agreed; SDKs start only after that.
        if (SharePreferenceUtil.getSaveDataCode(this) != 0) {
            initSDK(this);
        }
    }

    public static void initSDK(Context context) {
        TTAdManagerHolder.init(context);
        ttAdManager = TTAdManagerHolder.get();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("guke", Context.MODE_PRIVATE);
    }

    /** Unset keys read as "" (the same constant, so callers may compare with ==). */
    public static String get(String key) {
        return prefs().getString(key, "");
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getNightMode(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void setNightMode(String key, boolean night) {
        prefs().edit().putBoolean(key, night).apply();
    }

    /** Applies day or night to the whole app. */
    public static void setNight(boolean night) {
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static String getGlobalvariableUid() {
        return get("uid");
    }

    public static void setGlobalvariableUid(String uid) {
        set("uid", uid);
    }

    public static String getGlobalvariableToken() {
        return get("token");
    }

    public static void setGlobalvariableToken(String token) {
        set("token", token);
    }

    public static String getGlobalvariableNickname() {
        return get("nickname");
    }

    public static void setGlobalvariableNickname(String nickname) {
        set("nickname", nickname);
    }

    public static String getGlobalvariableHeadImg() {
        return get("headimg");
    }

    public static void setGlobalvariableHeadImg(String headImg) {
        set("headimg", headImg);
    }
}
