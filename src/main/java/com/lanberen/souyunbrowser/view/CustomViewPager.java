/*
 * Lets an owner switch off touch paging: every touch event asks the callback, and while it answers
 * true the pager neither intercepts nor consumes the event, so child views or the parent get it
 * instead.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose horizontal paging can be blocked by its owner.
 */
public class CustomViewPager extends ViewPager {

    public interface setOnViewPagerScrollAction {
        /**
         * true blocks paging by touch.
         */
        boolean unAbleScroll();
    }

    private setOnViewPagerScrollAction mScrollAction;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerScrollAction(setOnViewPagerScrollAction action) {
        mScrollAction = action;
    }

    private boolean unAbleScroll() {
        // With no callback set, paging by touch stays on.
        return mScrollAction != null && mScrollAction.unAbleScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The callback is asked again for each event, so paging can stop or resume in the middle
        // of a gesture.
        return !unAbleScroll() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !unAbleScroll() && super.onTouchEvent(ev);
    }
}
