/*
 * Click handler that opens the search screen, passing an empty string and the activity's stored
 * mUrl rather than the WebView's live address.
 */
package com.lanberen.souyunbrowser.activity;

import android.view.View;

import com.lanberen.souyunbrowser.utils.ActivityUtils;

class SearchDetailActivity$10 implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchDetailActivity$10(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.startSearchActivity(this.activity, "", this.activity.mUrl);
    }
}
