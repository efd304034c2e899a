/*
 * Shows a web games page in a WebView and gives that page a JavaScript bridge named "dysdk" that
 * can check whether an app is installed, download and install an APK, or launch an app. The page
 * title and URL come from a comma-separated "params" intent extra. The WebViewClient stores each
 * page URL as it starts loading in mPageUrl, and the bridge methods act only when that URL's host
 * matches mUrl's. Bridge calls arrive on a WebView background thread, so downloadApk moves its
 * dialog work onto the UI thread. The back key and back button step back through WebView history
 * before finishing.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.base.BaseActivity;
import com.lanberen.souyunbrowser.bean.UpdateBean;
import com.lanberen.souyunbrowser.dilaog.DownloadDialog;
import com.lanberen.souyunbrowser.download.DownloadManager;
import com.lanberen.souyunbrowser.utils.ClientUtil;

import java.io.File;

public class TryGamesActivity extends BaseActivity {

    private ProgressBar mProgressbar;
    private WebView mWebView;
    private Button mBackButton;
    private TextView mTitleText;
    private String mUrl;
    private Handler mHandler;
    private DownloadDialog mDownloadDialog;
    private String mDownloadGameUrl;
    private volatile String mPageUrl;

    @Override
    protected void initViews() {
        mHandler=new Handler();
        mWebView=findViewById(R.id.activity_try_games_webview);
        mBackButton=findViewById(R.id.activity_try_games_back);
        mTitleText=findViewById(R.id.activity_try_games_title);
        mProgressbar=findViewById(R.id.activity_try_games_progress);

        try {
            String previewgame = getIntent().getStringExtra("params");
            String params[]=previewgame.split(",");
            mTitleText.setText(params[0]);
            mUrl=params[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWebView!=null&&mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This runs on the UI thread while the bridge methods read the field on the bridge
                // thread, which is why mPageUrl is volatile.
                mPageUrl = url;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (mProgressbar!=null) {
                    mProgressbar.setProgress(newProgress);
                }
            }
        });

        WebSettings setting = mWebView.getSettings();
        setting.setSupportZoom(false);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setBlockNetworkImage(false);

        // The mixed content setting exists only from API 21; NEVER_ALLOW blocks http resources
        // inside https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        setting.setDomStorageEnabled(true);

        // The bridge is registered before the first loadUrl so the first page can already call it.
        mWebView.addJavascriptInterface(new DuoYouCallBack(TryGamesActivity.this), "dysdk");
        mWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back button, and passes to the default
        // handling only when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView!=null&&mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public class DuoYouCallBack {
        private Context mContext;

        public DuoYouCallBack(Context context) {
            mContext = context;
        }

        /** The bridge acts only for pages on the host the games page was opened with. */
        private boolean onGamesHost() {
            return mPageUrl != null && TextUtils.equals(Uri.parse(mPageUrl).getHost(), Uri.parse(mUrl).getHost());
        }

        @JavascriptInterface
        public int checkAppInstalled(String packageName) {
            // The int result tells JavaScript 1 for installed, and 0 for not installed, an empty
            // name or a page on another host.
            if (TextUtils.isEmpty(packageName) || !onGamesHost()) {
                return 0;
            }
            PackageInfo info = null;
            try {
                PackageManager pm = mContext.getPackageManager();
                info = pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // An unknown package makes getPackageInfo throw NameNotFoundException; that exception
            // is caught above, so info is still null here.
            if (info == null) {
                return 0;
            } else {
                return 1;
            }
        }

        @JavascriptInterface
        public void downloadAndInstall(final String downloadurl, String pkgName) {
            if (!onGamesHost()) {
                return;
            }
            mDownloadGameUrl = downloadurl;
            UpdateBean updateBean = new UpdateBean();
            updateBean.downloadurl = downloadurl;
            updateBean.pkgName = pkgName;

            try {
                // Looks for an APK already saved under a name taken from the download URL before
                // downloading anything.
                File apk = new File(ClientUtil.getApkPath(mContext, ClientUtil.getApkFileName(updateBean.downloadurl)));
                if (apk.exists()) {
                    // getPackageArchiveInfo returns null when the file cannot be parsed as an APK,
                    // such as a partial download. The else branch then deletes the file and
                    // downloads it again.
                    PackageInfo apkInfo = getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 1);
                    if (apkInfo != null) {
                        PackageInfo localPkgInfo = null;
                        try {
                            localPkgInfo = getPackageManager().getPackageInfo(pkgName, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (localPkgInfo != null) {
                            int newVersion = apkInfo.versionCode;
                            int oldVersion = localPkgInfo.versionCode;
                            // Only an upgrade of the same package is installed. A saved
                            // versionCode of 12 over an installed 10 installs, but 10 over 10 does
                            // nothing, and nothing is downloaded in that case either.
                            if (newVersion > oldVersion && apkInfo.packageName.equals(localPkgInfo.packageName)) {
                                ClientUtil.installApk(mContext, apk.getAbsolutePath());
                            }
                        } else {
                            // The package is not installed, so the saved APK is installed as it
                            // is.
                            ClientUtil.installApk(mContext, apk.getAbsolutePath());
                        }
                    } else {
                        try {
                            apk.delete();
                            downloadApk(updateBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    downloadApk(updateBean);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @JavascriptInterface
        public void startApp(String pkgName) {
            if (!onGamesHost()) {
                return;
            }
            try {
                PackageManager pm = mContext.getPackageManager();
                Intent launchIntent = null;
                // Returns null when the package is not installed or has no launcher activity, and
                // then nothing is started.
                launchIntent = pm.getLaunchIntentForPackage(pkgName);
                if (launchIntent != null) {
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(launchIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * This is called from the bridge thread. The dialog is built on the UI thread, and any dialog
     * still showing is dismissed first so only one is kept in mDownloadDialog. The result is
     * whatever addDownloadTask returns, and that call runs on the calling thread.
     */
    public boolean downloadApk(final UpdateBean updateBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDownloadDialog!=null&&mDownloadDialog.isShowing()) {
                    mDownloadDialog.dismiss();
                }
                mDownloadDialog=new DownloadDialog(TryGamesActivity.this, updateBean);
                mDownloadDialog.show();
            }
        });
        return DownloadManager.getInst().addDownloadTask(TryGamesActivity.this, mHandler, updateBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_try_games;
    }

    @Override
    public String setPagerName() {
        return "试玩游戏";
    }
}
