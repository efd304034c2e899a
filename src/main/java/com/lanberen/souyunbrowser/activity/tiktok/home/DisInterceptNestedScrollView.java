/*
 * On every touch event, before normal handling, tells its ancestors not to intercept touches.
 * Gestures that start in this scroll view then stay with it instead of being taken by an outer
 * scrolling container.
 */
package com.lanberen.souyunbrowser.activity.tiktok.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 不让父布局拦截触摸事件的NestedScrollView。
 */
public class DisInterceptNestedScrollView extends NestedScrollView {

    public DisInterceptNestedScrollView(Context context) {
        super(context);
    }

    public DisInterceptNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
