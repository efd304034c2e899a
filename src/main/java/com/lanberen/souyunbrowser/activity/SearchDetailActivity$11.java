/*
 * Click handler that opens the search screen with an empty string and the URL the WebView shows at
 * click time, not the stored mUrl.
 */
package com.lanberen.souyunbrowser.activity;

import android.view.View;

import com.lanberen.souyunbrowser.utils.ActivityUtils;

class SearchDetailActivity$11 implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchDetailActivity$11(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.startSearchActivity(this.activity, "", this.activity.mWebView.getUrl());
    }
}
