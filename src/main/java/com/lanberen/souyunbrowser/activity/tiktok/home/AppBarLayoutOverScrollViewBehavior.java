/*
 * Adds an elastic pull to an AppBarLayout. Once the bar is fully expanded (offset 0), further
 * downward touch scrolling is consumed here. It adds to mPull up to 300, scales the bar's first
 * child up to 1.3 from its top edge and reports mPull/300 as progress. Scrolling up while mPull is
 * positive shrinks it back. When the nested scroll stops, a stretched target animates back to
 * scale 1, and a final progress of 0 is sent with isPulling false.
 */
package com.lanberen.souyunbrowser.activity.tiktok.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout展开到顶后继续下拉时放大头部背景，并把下拉进度（0..1）报给监听者；松手后复原。
 */
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {

    /**
     * The pull distance in pixels that maps to full progress and to the largest scale, 1.3.
     */
    private static final float MAX_PULL = 300;
    private float mPull;
    private View mTarget;
    private onProgressChangeListener mListener;

    public AppBarLayoutOverScrollViewBehavior() {
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        if (mTarget == null && abl.getChildCount() > 0) {
            // The first child is captured once, at the first layout that has children, as the view
            // to scale.
            mTarget = abl.getChildAt(0);
        }
        return handled;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // 已完全展开且继续下拉（或正在回弹）时由这里处理
        if (type == ViewCompat.TYPE_TOUCH && mTarget != null && getTopAndBottomOffset() == 0 && (dy < 0 || mPull > 0)) {
            // dy is negative when pulling down, so subtracting it grows mPull. The result is
            // clamped to 0..300, e.g. mPull 250 with dy -80 gives 300, and mPull 50 with dy 80
            // gives 0.
            mPull = Math.max(0, Math.min(MAX_PULL, mPull - dy));
            // The scale runs linearly from 1 to 1.3, e.g. mPull 150 gives 1 + 0.5 × 0.3 = 1.15.
            float scale = 1 + mPull / MAX_PULL * 0.3f;
            // With the pivot at the top, the view grows downward and its top edge stays in place.
            mTarget.setPivotY(0);
            mTarget.setScaleX(scale);
            mTarget.setScaleY(scale);
            if (mListener != null) {
                mListener.onProgressChange(mPull / MAX_PULL, true);
            }
            // All of dy is marked consumed, so the scrolling child does not also move while the
            // header stretches.
            consumed[1] = dy;
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        if (mPull > 0 && mTarget != null) {
            mPull = 0;
            // mPull returns to 0 at once, while the scale eases back to 1 over 200 ms.
            mTarget.animate().scaleX(1).scaleY(1).setDuration(200).start();
            if (mListener != null) {
                mListener.onProgressChange(0, false);
            }
        }
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }

    public void setOnProgressChangeListener(onProgressChangeListener listener) {
        mListener = listener;
    }

    public interface onProgressChangeListener {
        /**
         * @param progress  下拉进度 0..1
         * @param isPulling 是否仍在下拉
         */
        void onProgressChange(float progress, boolean isPulling);
    }
}
