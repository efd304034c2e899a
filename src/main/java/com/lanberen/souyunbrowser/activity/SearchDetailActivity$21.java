/*
 * Chrome client that drives the progress bar, refreshes the back and forward buttons, and switches
 * full-screen video in and out. onShowCustomView stores the player view in the activity's
 * customView, adds it to fullVideo and forces landscape full screen. onHideCustomView reverses
 * this, returning to portrait with a white status bar, and does nothing if no custom view is
 * stored.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanberen.souyunbrowser.R;

class SearchDetailActivity$21 extends WebChromeClient {
    final SearchDetailActivity activity;

    SearchDetailActivity$21(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress 0 is shown as 10, so a just-started load still shows a sliver. At 100 the bar
        // becomes INVISIBLE and keeps its layout space. For example, 0 shows 10, 55 shows 55, and
        // 100 hides the bar.
        if (this.activity.mProgressBar != null) {
            if (newProgress == 0) {
                newProgress = 10;
            }
            if (newProgress >= 100) {
                this.activity.mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                this.activity.mProgressBar.setVisibility(View.VISIBLE);
            }
            this.activity.mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The back and forward buttons are refreshed whenever the page writes a console message,
        // and the default handling runs after.
        this.activity.mSearchDetailBottomView.setCanGoBack(this.activity.mWebView.canGoBack());
        this.activity.mSearchDetailBottomView.setCanGoForward(this.activity.mWebView.canGoForward
            ());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onHideCustomView() {
        if (this.activity.customView == null) {
            return;
        }
        // Restoring fitsSystemWindows undoes the zero padding set in onShowCustomView.
        this.activity.findViewById(R.id.activity_search_detail_content).setFitsSystemWindows(true);
        this.activity.fullVideo.removeView(this.activity.customView);
        this.activity.fullVideo.setVisibility(View.GONE);
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setStatusBarColor and these window flags need API 21, so older devices get only the
        // portrait and non-fullscreen changes.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.activity.getResources().getColor(R.color.white));
            // Light status bar icons match the white bar color, and the layout fullscreen flag
            // lets content draw under the status bar.
            this.activity.getWindow().getDecorView().setSystemUiVisibility(View
                .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        this.activity.customView = view;
        this.activity.fullVideo.setVisibility(View.VISIBLE);
        this.activity.fullVideo.addView(this.activity.customView);
        // bringToFront keeps the video container above the page and toolbars.
        this.activity.fullVideo.bringToFront();
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Turning off fitsSystemWindows and zeroing the padding lets the video fill the screen
        // without status bar insets.
        this.activity.findViewById(R.id.activity_search_detail_content).setFitsSystemWindows(false);
        this.activity.findViewById(R.id.activity_search_detail_content).setPadding(0, 0, 0, 0);
    }
}
