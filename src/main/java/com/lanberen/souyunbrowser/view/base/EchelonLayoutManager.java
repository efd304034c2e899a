/*
 * A vertical layout manager that stacks same-size cards, each starting a third of a card height
 * below the previous, so later cards overlap earlier ones. Scrolling moves one shared offset,
 * clamped to the range zero to maxOffset, and every layout or scroll rebuilds the visible cards
 * from scratch, shrinking the higher ones about their top centre.
 */
package com.lanberen.souyunbrowser.view.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 梯形层叠布局：卡片自上而下层叠，越靠上的卡片越小，后面的卡片压在前面的上面
 */
public class EchelonLayoutManager extends RecyclerView.LayoutManager {

    private final Context mContext;
    private int mItemWidth;
    private int mItemHeight;
    private int mScrollOffset;

    public EchelonLayoutManager(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        mItemWidth = (int) (getWidth() * 0.87f);
        // A 1000-pixel-wide list gives cards 870 wide and 1270 tall.
        mItemHeight = (int) (mItemWidth * 1.46f);
        // Re-clamping keeps the offset valid after the data shrinks or the view resizes.
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxOffset()));
        layoutChildren(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int offset = Math.max(0, Math.min(mScrollOffset + dy, maxOffset()));
        // Returning the clamped distance tells RecyclerView where the edge stopped it: offset 50
        // with dy -80 clamps to 0 and reports -50.
        int consumed = offset - mScrollOffset;
        mScrollOffset = offset;
        layoutChildren(recycler);
        return consumed;
    }

    /** 相邻两张卡片顶部的间距 */
    private int step() {
        // At least 1, so card positions stay apart before any height is known.
        return Math.max(1, mItemHeight / 3);
    }

    private int maxOffset() {
        // Scrolling ends when the last card's bottom meets the bottom padding edge: 5 cards 1270
        // tall (step 423) in a 2000-pixel list give 4 times 423 plus 1270 minus 2000, which is
        // 962.
        return Math.max(0, (getItemCount() - 1) * step() + mItemHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private void layoutChildren(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int height = getHeight() - getPaddingBottom();
        int left = (getWidth() - mItemWidth) / 2;
        for (int i = 0; i < getItemCount(); i++) {
            int top = getPaddingTop() + i * step() - mScrollOffset;
            // Cards wholly above the top or starting at or below the bottom limit get no view.
            if (top + mItemHeight <= 0 || top >= height) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(mItemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(mItemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + mItemWidth, top + mItemHeight);
            // Scale grows from 0.8 toward 1 as the card's bottom moves down: a bottom at 1000 in a
            // 2000 list gives 0.9, and at or past the limit it caps at 1.
            float scale = Math.min(1f, 0.8f + 0.2f * Math.max(0, top + mItemHeight) / Math.max(1, height));
            view.setPivotX(mItemWidth / 2f);
            view.setPivotY(0);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        recycler.clear();
    }
}
