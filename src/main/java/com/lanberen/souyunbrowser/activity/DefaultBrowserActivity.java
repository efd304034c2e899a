/*
 * Guides the user through making this app the system's default browser. showStep asks the package
 * manager which activity would open a web link and shows one of three panels based on the result.
 * It then re-checks itself every three seconds, so the panel updates after the user returns from
 * system settings. The buttons either open the current handler's app-details page, where its
 * defaults can be cleared, or fire a plain web link so the system offers a choice. onDestroy stops
 * the polling.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.base.BaseActivity;
import com.lanberen.souyunbrowser.view.ButtonTitleLayout;
import com.umeng.analytics.MobclickAgent;

public class DefaultBrowserActivity extends BaseActivity {

    private ButtonTitleLayout mButtonTitleLayout;

    /**
     * banben_num and clean_num are declared but never assigned.
     */
    private TextView banben_num, clean_num;

    /**
     * Assigned in initViews before showStep first logs with it.
     */
    private String TAG;

    /**
     * Runs the repeating showStep check; it is created with the activity on the main thread, so
     * the callbacks can touch views.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting_default;
    }

    @Override
    protected void initViews() {

        TAG = "set_default_browser";

        // Records an analytics event each time the screen opens.
        MobclickAgent.onEvent(this, "default_browser", "刚打开");

        mButtonTitleLayout = (ButtonTitleLayout) findViewById(R.id.layout_button_title_content);
        mButtonTitleLayout.getTitleText().setText("设置默认浏览器");
        mButtonTitleLayout.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultBrowserActivity.this.finish();
            }
        });

        // The first call also starts the three-second polling loop.
        showStep();

        // 设置默认浏览器，改变系统设置
        findViewById(R.id.setting_default_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PackageManager localPackageManager = getPackageManager();
                Intent localIntent = new Intent("android.intent.action.VIEW");
                localIntent.setData(Uri.parse("https://www.baidu.com"));
                // The activity resolved for a web link tells which app currently handles links,
                // and its details page is opened so its defaults can be cleared. The resolved info
                // is used without a null check.
                ResolveInfo localResolveInfo = localPackageManager.resolveActivity(localIntent, 65536);
                cleanDefault(localResolveInfo.activityInfo.packageName);
            }
        });

        // 设置默认浏览器，弹出的选择菜单
        findViewById(R.id.setting_default_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a web link lets the system decide or ask which browser handles it.
                setDefaultBrowser();
            }
        });

        // 恢复为系统默认浏览器，改变系统设置
        findViewById(R.id.setting_default_btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager localPackageManager = getPackageManager();
                Intent localIntent = new Intent("android.intent.action.VIEW");
                localIntent.setData(Uri.parse("https://www.baidu.com"));
                ResolveInfo localResolveInfo = localPackageManager.resolveActivity(localIntent, 65536);
                // The same steps as the first button: open the details page of whichever app
                // currently resolves web links.
                cleanDefault(localResolveInfo.activityInfo.packageName);
            }
        });
    }

    private void GetDefaultActivity() {
    }

    public final void getBrowserApp() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addCategory("android.intent.category.BROWSABLE");
        Uri uri = Uri.parse("http://");
        intent.setDataAndType(uri, null);
        ResolveInfo info = this.getPackageManager().resolveActivity(intent, 65536);
        Log.e(TAG, "getDefaultActivity info = " + info + ";pkgName = " + info.activityInfo.packageName);
    }

    /**
     * Picks a panel from the package that resolves a web link. This app's own package shows set_3
     * and logs an analytics event. Any other package that is neither "android" nor contains
     * "internal.app", such as another browser, shows set_1, the clear-defaults step. The remaining
     * case is treated as no default set and shows set_2.
     */
    private final void showStep() {
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://"));
        ResolveInfo info = packageManager.resolveActivity(intent, 65536);
        Log.e(TAG, "getDefaultActivity info = " + info + ";pkgName = " + info.activityInfo.packageName);
        if (info.activityInfo.packageName.equals("com.lanberen.souyunbrowser")) {
            findViewById(R.id.set_1).setVisibility(View.GONE);
            findViewById(R.id.set_2).setVisibility(View.GONE);
            findViewById(R.id.set_3).setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(this, "default_browser", "默认浏览器");
        } else if (!info.activityInfo.packageName.equals("android") && info.activityInfo.packageName.indexOf("internal.app") == -1) {
            findViewById(R.id.set_1).setVisibility(View.VISIBLE);
            findViewById(R.id.set_2).setVisibility(View.GONE);
            findViewById(R.id.set_3).setVisibility(View.GONE);
            Log.d(TAG, "清除默认设置");
        } else {
            Log.d(TAG, "没有默认，开始设置");
            findViewById(R.id.set_1).setVisibility(View.GONE);
            findViewById(R.id.set_2).setVisibility(View.VISIBLE);
            findViewById(R.id.set_3).setVisibility(View.GONE);
        }

        // 延时3秒检测设置浏览器
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Log.d(TAG, "检测设置浏览器..");

                try {
                    showStep();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 3000L);
    }

    private final void cleanDefault(String pm) {
        // Opens the system app-details settings page for the given package name, where that app's
        // link defaults can be cleared.
        this.startActivity((new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + pm))));
    }

    private final void setDefaultBrowser() {
        //定义 Intent 对象
        Intent it = new Intent("android.intent.action.VIEW");
        //加上两个标记
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        it.addCategory(Intent.CATEGORY_DEFAULT);

        // With both categories set, the system resolves this like any tapped web link, so it shows
        // a chooser when no default browser is set.
        it.setData(Uri.parse("http://www.baidu.com"));

        //開始Activity
        startActivity(it);
    }

    @Override
    public String setPagerName() {
        return "设置默认浏览器";
    }

    @Override
    protected void onDestroy() {
        // Pending and future showStep runs are removed before teardown so the loop does not
        // outlive the screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
