/*
 * RecyclerView item decoration that reserves a strip of fixed height under every item and paints
 * it in a single colour. getItemOffsets makes the space and drawVertical fills it, and both use
 * the same height in pixels.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.utils.DisplayUtils;

/**
 * 设置RecycleView分割线
 *
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private int height;
    private Drawable mDivider;

    /**
     * The height is taken as dp and converted with dip2px.
     */
    public RecycleViewDivider(Context context, int color, float Height) {
        mDivider = new ColorDrawable(color);
        height= DisplayUtils.dip2px(context, Height);
    }

    /**
     * This overload takes the height already in pixels. A literal 1 selects it (1px), while 1f
     * selects the dp overload.
     */
    public RecycleViewDivider(Context context, int color, int Height) {
        mDivider = new ColorDrawable(color);
        this.height=Height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        drawVertical(c, parent);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Only the currently attached children are visited. Each one gets a strip starting below
        // its bottom margin and spanning the parent's width inside its left and right padding.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + height;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Space is reserved only at the bottom, so the first item has no line above it and the
        // last item still gets one below.
        outRect.set(0, 0, 0, height);
    }
}
