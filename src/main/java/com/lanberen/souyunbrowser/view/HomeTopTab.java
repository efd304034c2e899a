/*
 * Same selection restyling as HomeSubTopTab, reusing its view ids, but with different colors and a
 * 12 px lift. When unselected, the indicator stays visible and is repainted white instead of being
 * hidden.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;

public class HomeTopTab extends RelativeLayout {

    private TextView mTitleView;
    private View mBottomView;

    public HomeTopTab(Context context) {
        super(context);
    }

    public HomeTopTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTopTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The ids are shared with HomeSubTopTab, so both classes rely on layouts that declare
        // them.
        mTitleView = findViewById(R.id.layout_home_sub_top_tab_title);
        mBottomView = findViewById(R.id.layout_home_sub_top_tab_bottom);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            mTitleView.setTextColor(getContext().getResources().getColor(R.color.cate_color_selected));
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 20);

            mTitleView.getPaint().setFakeBoldText(true);
            // Only the indicator's color changes with selection here; its visibility is never
            // touched.
            mBottomView.setBackgroundColor(getContext().getResources().getColor(R.color.blue4981F2));

            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTitleView.getLayoutParams();
            // Raw pixels, so the lift does not scale with density.
            layoutParams.topMargin = -12;
            mTitleView.setLayoutParams(layoutParams);
        } else {
            mTitleView.setTextColor(getContext().getResources().getColor(R.color.cate_color));
            // Painting the indicator white instead of hiding it keeps its space in the layout.
            mBottomView.setBackgroundColor(getContext().getResources().getColor(R.color.white));

            mTitleView.getPaint().setFakeBoldText(false);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mTitleView.getLayoutParams();
            layoutParams.topMargin = 0;
        }
    }

    public void setTextSize(int textSize) {
        // SP units, so the size follows the font scale, unlike the DIP sizes in setSelected.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP , textSize);
    }

    public void setText(String text) {
        mTitleView.setText(text);
    }
}
