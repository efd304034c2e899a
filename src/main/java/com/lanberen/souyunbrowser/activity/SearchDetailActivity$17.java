/*
 * Click handler that hides the video download box by setting it to GONE, which also frees the
 * space it took in the layout.
 */
package com.lanberen.souyunbrowser.activity;

import android.view.View;

import com.lanberen.souyunbrowser.R;

class SearchDetailActivity$17 implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchDetailActivity$17(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.findViewById(R.id.activity_search_detail_videodownload_box).setVisibility(View
            .GONE);

    }
}
