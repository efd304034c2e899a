/*
 * On each touch-down, a list whose layout manager scrolls horizontally asks its parent not to
 * intercept the gesture, so horizontal drags scroll the list instead of turning the enclosing
 * pager.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView inside a ViewPager: a horizontal list keeps its drags from the pager.
 */
public class ViewPagerRecyclerView extends RecyclerView {

    public ViewPagerRecyclerView(Context context) {
        super(context);
    }

    public ViewPagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event sets the flag; with a vertical or missing layout manager,
        // interception is left to the parent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getLayoutManager() != null && getLayoutManager().canScrollHorizontally()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
