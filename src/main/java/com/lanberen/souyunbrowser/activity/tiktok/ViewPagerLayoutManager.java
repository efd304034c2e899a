/*
 * Turns a RecyclerView into a pager that shows one item per page and reports page events.
 * Attaching to a window hooks up a PagerSnapHelper and a child attach listener, and the scroll
 * overrides store the latest scroll delta in mDrift. When scrolling settles, the position of the
 * snapped view is reported as the selected page, with a flag for the last item. When the first
 * child attaches, onInitComplete fires. Each child that detaches is reported as released, with its
 * direction taken from mDrift.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 整页翻动的LinearLayoutManager：PagerSnapHelper让每次滑动停在一页上，并回调OnViewPagerListener。
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    /** 最近一次滑动的方向，>=0 为上划（看下一条） */
    private int mDrift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper is attached here, not in the constructor, because it needs the
        // RecyclerView.
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Only the child listener is removed here; the snap helper is not detached.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    /** 滑动停止时，吸附到的那一页即为选中页 */
    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View viewIdle = mPagerSnapHelper.findSnapView(this);
            // Nothing is reported when no view has snapped, e.g. in an empty list, or when no
            // listener is set.
            if (viewIdle == null || mOnViewPagerListener == null) {
                return;
            }
            int positionIdle = getPosition(viewIdle);
            // The second argument is true only for the last adapter item, e.g. position 9 of 10
            // items.
            mOnViewPagerListener.onPageSelected(positionIdle, positionIdle == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A positive dy means scrolling toward later items. The value is kept for the next detach
        // callback.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // For horizontal layouts the same rule applies, using dx.
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // 第一页布局完成
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                // This fires whenever the newly attached child is the only one present, which is
                // the case when the first page appears.
                mOnViewPagerListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (mOnViewPagerListener != null) {
                // The flag is true when the last delta was zero or positive, i.e. a forward
                // scroll, so a page left behind while moving on reports true with its adapter
                // position.
                mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
            }
        }
    };
}
