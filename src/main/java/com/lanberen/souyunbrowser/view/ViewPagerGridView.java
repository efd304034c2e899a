/*
 * GridView that drops every ACTION_MOVE before dispatch and reports it as handled. Neither the
 * grid nor its items react to drags, while down and up still pass through for taps.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

public class ViewPagerGridView extends GridView {
    public ViewPagerGridView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
