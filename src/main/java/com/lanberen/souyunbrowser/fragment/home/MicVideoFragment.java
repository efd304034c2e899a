/*
 * Hosts one WebView that shows a fixed short-video page loaded in initViews; loadData does
 * nothing. While the fragment is visible, link taps open a separate search-detail activity instead
 * of navigating in place; while hidden, they load in the same view. Requests ending in ".mp4" hide
 * the host activity's bottom bar, and onPressBack shows it again once back history runs out.
 * Main-frame load errors show the base class's failure view with a reload action.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.dilaog.MicVideoDialog;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.utils.ActivityUtils;

public class MicVideoFragment extends BaseFragment {
    private WebView mWebView;

    private MicVideoDialog mMicVideoDialog;
    private Handler mHandler;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mic_video;
    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    protected void initViews(View rootView) {
        mWebView = rootView.findViewById(R.id.fragment_mic_video_webview);
        mHandler = new Handler();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!isHidden()) {
                    ActivityUtils.startSearchDetailActivity(getContext(), url, 2);
                } else {
                    view.loadUrl(url);
                }
                // Returning true means the WebView never navigates on its own; each branch above
                // does the loading.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Called on every page start, including reloads started from the failure view.
                showData();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for sub-resources such as images or scripts are ignored; only a failed
                // main page shows the failure view.
                if (!request.isForMainFrame()) {
                    return;
                }
                showLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 重新构造加载
                        mWebView.reload();
                    }
                });
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
                // shouldInterceptRequest runs off the main thread, so the view change is posted
                // through the Handler built in initViews.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The context check skips the change once the fragment is detached; the
                        // cast requires the host to be MainPagerActivity.
                        if (getContext() != null && !TextUtils.isEmpty(request.getUrl().toString()) && request.getUrl().toString().endsWith(".mp4")) {
                            ((MainPagerActivity) getContext()).mBottomView.setVisibility(View.GONE);
                        }
                    }
                });
                return super.shouldInterceptRequest(view, request);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);
        mWebView.loadUrl("https://cpu.baidu.com/1085/YOUR_APP_ID?scid=54490");
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return mRootView.findViewById(R.id.fragment_mic_video_content);
    }

    @Override
    public String setPagerName() {
        return "小视频";
    }

    /**
     * 判断退出
     */
    public boolean onPressBack() {
        // Returns true when it consumed the back press by going back in the page history; false
        // lets the caller handle it.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            // Once the WebView has no earlier page, the bottom bar hidden during video playback is
            // shown again.
            if (!mWebView.canGoBack()) {
                ((MainPagerActivity) getContext()).mBottomView.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }
}
