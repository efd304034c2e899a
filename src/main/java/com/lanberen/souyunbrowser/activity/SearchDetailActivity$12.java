/*
 * Click handler for refresh: it records the "search_refresh" analytics event first, then reloads
 * the current page in the activity's WebView.
 */
package com.lanberen.souyunbrowser.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SearchDetailActivity$12 implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchDetailActivity$12(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "search_refresh");
        this.activity.mWebView.reload();
    }
}
