/*
 * Click handler that hands the clicked view to mMenuDialogTop.video_download and then dismisses
 * that dialog, so the menu closes after the action.
 */
package com.lanberen.souyunbrowser.activity;

import android.view.View;

class SearchDetailActivity$15 implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchDetailActivity$15(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mMenuDialogTop.video_download(v);
        this.activity.mMenuDialogTop.dismiss();

    }
}
