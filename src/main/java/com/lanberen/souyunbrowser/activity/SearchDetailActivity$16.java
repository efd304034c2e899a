/*
 * Click handler for the search bar's more button: logs the "search_bar_more" analytics event, then
 * shows the activity's top menu dialog.
 */
package com.lanberen.souyunbrowser.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SearchDetailActivity$16 implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchDetailActivity$16(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "search_bar_more");
        this.activity.mMenuDialogTop.show();
    }
}
