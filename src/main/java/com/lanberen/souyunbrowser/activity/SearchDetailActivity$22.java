/*
 * Touch listener that saves each touch position in downX and downY and sets mHasTouch, which stops
 * mHomeUrl updates; returning false leaves the event to the WebView.
 */
package com.lanberen.souyunbrowser.activity;

import android.view.MotionEvent;
import android.view.View;

class SearchDetailActivity$22 implements View.OnTouchListener {
    final SearchDetailActivity activity;

    SearchDetailActivity$22(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.downX = (int) event.getX();
        this.activity.downY = (int) event.getY();
        this.activity.mHasTouch = true;
        return false;
    }
}
