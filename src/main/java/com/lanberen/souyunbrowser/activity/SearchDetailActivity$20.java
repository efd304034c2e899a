/*
 * WebView client for the search detail page. It routes navigation, keeps the page chrome in step
 * with loading, records history and scans loaded resources for videos. shouldOverrideUrlLoading
 * returns true on every path, so each navigation is decided here: web URLs are loaded explicitly,
 * listed app schemes are dropped, and custom schemes start downloads, new detail screens or
 * external apps. The start and finish callbacks toggle refresh and update the title; the finish
 * step also saves history and injects a script. Throughout, it reads and writes shared activity
 * fields such as mHomeUrl, mHasTouch and mPressBack.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import browser.entity.DetectedVideoInfo;
import browser.util.VideoFormatUtil;

import com.bumptech.glide.Glide;
import com.lanberen.souyunbrowser.PreferenceWrapper;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.dilaog.JumpNoticeDialog;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.record.HistoryBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.DownloadUrlInfo;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;

import java.util.HashMap;
import java.util.Map;

class SearchDetailActivity$20 extends WebViewClient {
    final SearchDetailActivity activity;

    SearchDetailActivity$20(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // Returning true while the activity has no WebView drops the navigation without loading
        // anything.
        if (this.activity.mWebView == null) {
            return true;
        }
        Log.i("urlscheme_bd", url);
        // These app schemes are swallowed: returning true without loading keeps the WebView from
        // trying to open them.
        if ((((((((((url.startsWith("baiduboxapp://") || url.startsWith("BaiduSSO://")) || url
            .startsWith("com.baidu" +
                ".tieba://")) || url.startsWith("bdNavi://")) || url.startsWith("bdbrowser://")) ||
            url.startsWith
                ("bdwenku://")) || url.startsWith("baiduyun://")) || url.startsWith
            ("baiduboxapp://")) || url.startsWith
            ("baiduboxlite://")))) {
            return true;
        } else if (url.startsWith("appmarket://")) {

            return true;

        } else if (url.startsWith("view-source://")) {
            return true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // mHomeUrl follows web navigations only until the user first touches the page, when
            // the touch listener sets mHasTouch.
            if (!this.activity.mHasTouch) {
                this.activity.mHomeUrl = url;
            }
            this.activity.mPressBack = false;
            // Loading explicitly while returning true keeps http and https navigation inside this
            // WebView, and clears any pending back-press flag.
            view.loadUrl(url);
            return true;
        } else {
            // After a back press, any non-web URL is loaded once in the WebView and the flag is
            // cleared, skipping the scheme handling below.
            if (this.activity.mPressBack) {
                view.loadUrl(url);
                this.activity.mPressBack = false;
                return true;
            } else {
                // The speedbs, blank and jump-dialog branches do not return; each falls through to
                // clear mPressBack and return true.
                if (url.startsWith("speedbs://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    this.activity.startActivity(intent);
                }
                if (url.startsWith("download:")) {
                    final String finalUrl = url.replace("download://", "")
                        .replace("download:", "");
                    // Blob targets and any URL containing .m3u8 go to the m3u8 popup. Other files
                    // are named and sized asynchronously by DownloadUrlInfo, whose callback starts
                    // the download.
                    if (finalUrl.startsWith("blob") || url.indexOf(".m3u8") >= 0) {
                        activity.showPopupM3u8(finalUrl);
                    } else {
                        DownloadUrlInfo downloadUrlInfo = new DownloadUrlInfo(
                            new SearchDetailActivity$20$1(this, finalUrl));
                        downloadUrlInfo.execute(finalUrl);
                    }
                    return true;
                }
                if (url.startsWith("blank://")) {
                    Log.i("urlscheme_bd222", url);
                    final String blankUrl = url.replace("blank://", "");
                    // Opens the rest of the URL in a new detail screen for result with request
                    // code 0, leaving this WebView where it is.
                    ActivityUtils.startSearchDetailActivityForResult(this.activity, blankUrl, 0);
                }
                // These four app schemes open an external app only after the user agrees in
                // JumpNoticeDialog.
                if (url.startsWith("wechat://") || url.startsWith("weixin://") || url
                    .startsWith("alipay://") || url
                    .startsWith("alipays://")) {
                    Log.i("urlscheme_bd222", url);
                    JumpNoticeDialog jumpNoticeDialog = new JumpNoticeDialog(this.activity,
                        new SearchDetailActivity$20$2(this, url));
                    jumpNoticeDialog.show();
                }
                this.activity.mPressBack = false;
                return true;
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showData();
        // The icon is chosen by substring match, so "https" anywhere in the URL, even in a query,
        // selects detail_rock, while mixed case such as "Https" does not.
        if (url.contains("https") || url.contains("HTTPS")) {
            Glide.with(this.activity).load(R.mipmap.detail_rock)
                .into(this.activity.mIconImage);
        } else {
            Glide.with(this.activity).load(R.mipmap.lock)
                .into(this.activity.mIconImage);
        }
        // For FROM_WORDS pages, mHomeUrl is set to the WebView's URL at the first page start and
        // kept once it is non-empty.
        if (this.activity.mFrom == SearchDetailActivity.FROM_WORDS && TextUtils.isEmpty(this.activity.mHomeUrl)) {
            this.activity.mHomeUrl = this.activity.mWebView.getUrl();
        }
        // Refresh is disabled while loading and re-enabled in onPageFinished.
        this.activity.mSearchDetailBottomView.setCanRefresh(false);
        this.activity.mTitleText.setText(this.activity.mWebView.getTitle());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);


        this.activity.mWebView.getUrl();
        final PreferenceWrapper preferenceWrapper=new PreferenceWrapper();
        // History is recorded unless no_record_view is true (it defaults to false). Users with a
        // non-null, non-empty uid send url, title and client to the server; everyone else gets a
        // local row of type "search" with an empty icon.
        if (!preferenceWrapper.getBooleanValue("no_record_view",false)){
        String globalvariableUid = GuKeApplication.getGlobalvariableUid();
            if (globalvariableUid!=null&&!globalvariableUid.equals("")){
                Map<String, Object> map = new HashMap<>();
                map.put("url",  view.getUrl());
                map.put("title", this.activity.mWebView.getTitle());
                map.put("client","android");
                HttpUtil.getInstance().addHistory(map, new SearchDetailActivity$20$3(this));

            }else {
                HistoryBean historyBean = new HistoryBean();
                historyBean.icon = "";
                historyBean.title = this.activity.mWebView.getTitle();
                historyBean.url = view.getUrl();
                historyBean.type = "search";
                DBTool.addHistory(historyBean);
            }
        }

        this.activity.mSearchDetailBottomView.setCanRefresh(true);
        this.activity.mTitleText.setText(this.activity.mWebView.getTitle());
        // close_ad defaults to true and is passed to the script as "0"; false becomes "1".
        boolean close_ad = preferenceWrapper.getBooleanValue("close_ad", true);
        String close_ad_int = "0";
        if (close_ad) {
            close_ad_int = "0";
        } else {
            close_ad_int = "1";
        }
        Log.i("eeeeeeeee", String.valueOf(GuKeApplication.getGlobalvariableUid()));
        final StringBuilder builder = new StringBuilder();
        // The script declares the flag, uid and token globals before it appends the external
        // search.js script element to the body.
        builder.append("var newscript = document.createElement('script');");
        builder.append("var speedbrowser_close_ad='" + close_ad_int + "';");
        // The uid and token are injected only into pages HttpUtil counts as its own server; other
        // pages get empty strings.
        boolean ownPage = HttpUtil.isServerUrl(url);
        builder.append("var speedbrowseruid='" + (ownPage ? GuKeApplication.getGlobalvariableUid() : "") + "';");
        builder.append("var speedbrowsertoken='" + (ownPage ? GuKeApplication.getGlobalvariableToken() : "") + "';");
        builder.append("newscript.src=" + "'https://scripts.browser-service.example/js/search.js';");
        builder.append("document.body.appendChild(newscript);");

        // A javascript: URL runs the built code inside the loaded page.
        this.activity.mWebView.loadUrl("javascript:" + builder.toString());

        // Sends the page's html innerHTML, wrapped in head tags, to window.java_obj.getSource, the
        // method name the JavaScript bridge class defines.
        view.loadUrl("javascript:window.java_obj.getSource" +
            "('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        // This is the activity's progressBar field, separate from the mProgressBar the chrome
        // client updates.
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.d("jdoe", "onLoadResource: "+url);
        super.onLoadResource(view, url);
        // Only http and https resources are checked; every other scheme returns early.
        if (!(url.startsWith("http://") || url.startsWith("https://")))
            return;

        // The extension comes from the URL path; for example, "…/clip.mp4?x=1" yields "mp4".
        // Matches are queued with the current page URL and title for later video detection.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (VideoFormatUtil.containsVideoExtension(extension)) {
            activity.detectedTaskUrlQueue.add(new DetectedVideoInfo(url, activity.currentUrl,
                activity.currentTitle));
        }

    }
}
