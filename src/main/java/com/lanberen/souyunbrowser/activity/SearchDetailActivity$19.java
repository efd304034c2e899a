/*
 * Click handler that calls the activity's showTwo, then writes a "video_download_clear" info log
 * under the activity's TAG.
 */
package com.lanberen.souyunbrowser.activity;

import android.util.Log;
import android.view.View;

class SearchDetailActivity$19 implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchDetailActivity$19(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showTwo();
        Log.i(SearchDetailActivity.TAG, "video_download_clear");
    }
}
