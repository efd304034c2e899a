/*
 * Static helpers that build explicit Intents for the app's screens and its download service, put
 * extras under fixed string keys (URLs, titles, indexes, ids, a file list) and start them from the
 * caller's Context or Activity. The helpers keep no state. The only shared value is REQUEST_CODE,
 * which the search-detail result launch passes so the caller can match it in onActivityResult.
 * Most helpers catch any exception, print its stack trace and return, so a failed start does not
 * reach the caller. startDialogActivity and stopDownloadApkService let exceptions through.
 */
package com.lanberen.souyunbrowser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.zxing.activity.CaptureActivity;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.CordovaViewActivity;
import com.lanberen.souyunbrowser.activity.CordovaViewShortLinkActivity;
import com.lanberen.souyunbrowser.activity.CordovaWhiteViewActivity;
import com.lanberen.souyunbrowser.activity.DialogActivity;
import com.lanberen.souyunbrowser.activity.DownloadManagerActivity;
import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.RecordActivity;
import com.lanberen.souyunbrowser.activity.SearchActivity;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.activity.SettingActivity;
import com.lanberen.souyunbrowser.constan.Constant;
import com.lanberen.souyunbrowser.service.DownloadApkService;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description activity切换类库
 **/
public class ActivityUtils {
    /**
     * Request code passed by startSearchDetailActivityForResult; the calling Activity compares it
     * with requestCode in onActivityResult to pick out the result of that launch.
     */
    public static final int REQUEST_CODE=10000;

    /**
     * 入口
     * @param _this
     */
    public static void startMainPagerActivity(Context _this, int main_index, int sub_index) {
        try {
            Intent intent=new Intent(_this, MainPagerActivity.class);
            // NEW_TASK lets this be started from a non-Activity Context, such as a service or the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A negative index means "not given" and leaves the extra out entirely; e.g. (ctx, 2,
            // -1) puts only main_index=2, and sub_index is absent from the intent.
            if (main_index>=0) {
                intent.putExtra("main_index", main_index);
            }
            if (sub_index>=0) {
                intent.putExtra("sub_index", sub_index);
            }
            _this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹窗
     * @param _this
     */
    public static void startDialogActivity(Context _this, List<FileLocalBean> list) {
        Intent intent=new Intent(_this, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The cast needs the List implementation itself to be Serializable (ArrayList is);
        // otherwise it throws ClassCastException, which nothing here catches, so it reaches the
        // caller.
        intent.putExtra("dialog_games", (Serializable) list);
        _this.startActivity(intent);
    }

    /**
     * 打开主页
     * @param _this
     */
    public static void startMainPagerActivity(Context _this) {
        try {
            // No NEW_TASK flag is added here, so the Context is expected to be an Activity; a
            // failure to start is caught and only logged.
            _this.startActivity(new Intent(_this, MainPagerActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转搜索
     * @param _this
     */
    public static void startSearchActivity(Context _this, String textUrl, String textTitle) {
        try {
            Intent intent=new Intent(_this, SearchActivity.class);
            // The URL text goes under hit_text and the title under extra_title, both as plain
            // String extras.
            intent.putExtra("hit_text", textUrl);
            intent.putExtra("extra_title", textTitle);
            _this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转搜索详情
     * @param _this
     */
    public static void startSearchDetailActivity(Context _this, String url, int from) {
        try {
            Intent intent=new Intent(_this, SearchDetailActivity.class);
            intent.putExtra("url", url);
            // from is stored as an int extra next to the url; this variant starts without
            // expecting a result, unlike the ForResult method below.
            intent.putExtra("from", from);
            _this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startSearchDetailActivityForResult(Activity _this, String url, int from) {
        try {
            Intent intent=new Intent(_this, SearchDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("from", from);
            // Uses the shared REQUEST_CODE, so every caller of this method gets its result back
            // under the same code.
            _this.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动下载apk服务
     * @param _this
     */
    public static void startDownloadApkService(Context _this) {
        try {
            // 立即启动下载服务
            Intent intent=new Intent(_this, DownloadApkService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Calling startService on an already running service delivers another start command
            // rather than creating a second instance.
            _this.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopDownloadApkService(Context _this) {
        // Stops the same service component that startDownloadApkService starts; unlike the start
        // helper, exceptions here reach the caller.
        _this.stopService(new Intent(_this, DownloadApkService.class));
    }

    /**
     * 下载管理
     * @param _this
     */
    public static void startDownloadManagerActivity(Context _this) {
        try {
            Intent intent=new Intent(_this, DownloadManagerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录页
     * @param _this
     */
    public static void startRecordActivity(Context _this, int page) {
        try {
            Intent intent=new Intent(_this, RecordActivity.class);
            // page is passed as an int extra; this method does not check its range.
            intent.putExtra("page", page);
            _this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统设置
     * @param _this
     */
    public static void startSettingActivity(Context _this) {
        try {
            Intent intent=new Intent(_this, SettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 二维码扫描
     * @param _this
     */
    public static void startCaptureActivity(Activity _this) {
        try {
            Intent intent=new Intent(_this, CaptureActivity.class);
            // The caller must match REQ_QR_CODE in onActivityResult to receive the scan result.
            _this.startActivityForResult(intent, Constant.REQ_QR_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startCordovaViewActivity(Activity _this, String url, String title) {
        try {
            Intent intent=new Intent(_this, CordovaViewActivity.class);
            intent.putExtra("url", url);
            // The title is stored under a key made of a single space, so the target screen must
            // read it with that exact key.
            intent.putExtra(" ", title);
            _this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            _this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startWhiteCordovaViewActivity(Activity _this, String url, String title) {
        try {
            Intent intent=new Intent(_this, CordovaWhiteViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra(" ", title);
            _this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            _this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startCordovaViewShortLinkActivity(Activity _this, String url, String title) {
        try {
            Intent intent=new Intent(_this, CordovaViewShortLinkActivity.class);
            intent.putExtra("url", url);
            intent.putExtra(" ", title);
            _this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            _this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startCordovaViewXcxActivity(Activity _this, String url, String title) {
        try {
            // Starts the same short-link activity as startCordovaViewShortLinkActivity with the
            // same extras; here the transition is requested after startActivity.
            Intent intent=new Intent(_this, CordovaViewShortLinkActivity.class);
            intent.putExtra("url", url);
            intent.putExtra(" ", title);
            _this.startActivity(intent);
            _this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startCordovaViewActivityForResult(Activity _this, String url, int requestcode) {
        try {
            Intent intent=new Intent(_this, CordovaViewActivity.class);
            intent.putExtra("url", url);
            // The caller's own request code is forwarded, and no title extra is set, so only the
            // url reaches the target.
            _this.startActivityForResult(intent, requestcode);
            _this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startArticleDetailsActivity(Activity _this, String id) {
        try {
            Intent intent=new Intent(_this, HomeDrawDetailsActivity.class);
            // The id goes under info_id as a String extra; no NEW_TASK flag is set, so an Activity
            // is required as the caller.
            intent.putExtra("info_id", id);
            _this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
