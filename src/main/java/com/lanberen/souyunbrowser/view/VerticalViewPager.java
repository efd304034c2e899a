/*
 * Makes a ViewPager page vertically. Touch coordinates are swapped so that vertical drags drive
 * the pager's horizontal paging. A page transformer then turns the resulting horizontal offsets
 * into vertical ones.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        this.setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private int preX = 0;
    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            // Pages more than one page away on either side are hidden. Within range, the default
            // horizontal offset is cancelled and replaced by a vertical one; for example, position
            // 0.5 on a 1920 px tall page moves it 960 px down.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                view.setTranslationX(view.getWidth() * -position);
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            } else {
                view.setAlpha(0);
            }
        }
    }
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Scales each axis into the other's range. For example, on a 1080×1920 view the point
        // (100, 960) becomes (540, about 178).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // return touch coordinates to original reference frame for any child views
        swapXY(ev);

        // After the pager decides, a horizontal move of more than 10 px since the last event
        // cancels interception so that children keep horizontal drags; preX is not updated in that
        // case.
        if (ev.getAction()==MotionEvent.ACTION_DOWN) {
            preX = (int) ev.getX();
        } else {
            if (Math.abs((int) ev.getX() - preX) > 10) {
                return false;
            }
            preX = (int) ev.getX();
        }

        return intercepted;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
