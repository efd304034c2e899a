/*
 * Click listener with an empty body, so clicks on its view do nothing.
 */
package com.lanberen.souyunbrowser.activity;

import android.view.View;

class SearchDetailActivity$9 implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchDetailActivity$9(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
