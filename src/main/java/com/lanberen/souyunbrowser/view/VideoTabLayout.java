/*
 * Tab header whose title colour and bottom indicator follow the selected state. Both child views
 * are looked up in onFinishInflate, so the setters work only after inflation from a layout
 * containing them.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;

public class VideoTabLayout extends RelativeLayout {

    private TextView mTitleView;
    private View mBottomView;

    public VideoTabLayout(Context context) {
        super(context);
    }

    public VideoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView)findViewById(R.id.layout_tab_title);
        mBottomView = findViewById(R.id.layout_tab_bottom);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected shows the bottom view and uses video_title for the text. Unselected removes the
        // bottom view with GONE and uses gray_cccccc, so the tab's height can change with
        // selection.
        if (selected) {
            mTitleView.setTextColor(getContext().getResources().getColor(R.color.video_title));
            mBottomView.setVisibility(VISIBLE);
        }
        else {
            mTitleView.setTextColor(getContext().getResources().getColor(R.color.gray_cccccc));
            mBottomView.setVisibility(GONE);
        }
    }

    /**
     * Affects only the title, with the size taken in sp rather than pixels.
     */
    public void setTextSize(int sp) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setText(String title) {
        mTitleView.setText(title);
    }
}
