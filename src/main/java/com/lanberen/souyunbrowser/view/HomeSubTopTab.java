/*
 * Restyles a RelativeLayout tab item when its selection changes, using a title and a bottom
 * indicator looked up after inflation. Selected, the title is colored, 20 dip and fake bold, and
 * raised by a negative top margin, with the indicator shown and colored. Unselected, the title is
 * 16 dip and not bold with a zero margin, and the indicator is hidden.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;

public class HomeSubTopTab extends RelativeLayout {

    private TextView mTitleView;
    private View mBottomView;

    public HomeSubTopTab(Context context) {
        super(context);
    }

    public HomeSubTopTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSubTopTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both views are used without null checks, so the inflated children must contain these
        // ids.
        mTitleView = findViewById(R.id.layout_home_sub_top_tab_title);
        mBottomView = findViewById(R.id.layout_home_sub_top_tab_bottom);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            mTitleView.setTextColor(getContext().getResources().getColor(R.color.video_cate_color_selected));
            mBottomView.setVisibility(VISIBLE);
            // The size is in DIP here, while setTextSize below uses SP, and a later setSelected
            // call replaces any size set there.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 20);

            mTitleView.getPaint().setFakeBoldText(true);
            mBottomView.setBackgroundColor(getContext().getResources().getColor(R.color.video_title));

            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTitleView.getLayoutParams();
            // The margin is in raw pixels, so the 11 px lift is not scaled by screen density.
            layoutParams.topMargin = -11;
            mTitleView.setLayoutParams(layoutParams);
        } else {
            mTitleView.setTextColor(getContext().getResources().getColor(R.color.video_cate_color));
            mBottomView.setVisibility(GONE);

            mTitleView.getPaint().setFakeBoldText(false);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTitleView.getLayoutParams();
            layoutParams.topMargin = 0;
        }
    }

    public void setTextSize(int textSize) {
        // The size is in SP, so it follows the user's font scale, unlike the DIP sizes in
        // setSelected.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP , textSize);
    }

    public void setText(String text) {
        mTitleView.setText(text);
    }
}
