/*
 * Click handler that passes the activity and its WebView to mMenuToolAll.xiutan_video, the same
 * call the $13 handler makes.
 */
package com.lanberen.souyunbrowser.activity;

import android.view.View;

class SearchDetailActivity$18 implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchDetailActivity$18(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mMenuToolAll.xiutan_video(this.activity, this.activity.mWebView);

    }
}
