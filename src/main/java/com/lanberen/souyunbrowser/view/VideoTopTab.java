/*
 * Tab header with a single title whose colour follows the selected state: video_title when
 * selected, gray_999999 otherwise. The title is looked up in onFinishInflate, so setSelected and
 * the setters need the view to come from a layout containing it.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;

public class VideoTopTab extends RelativeLayout {

    private TextView mTitleView;
    private View mBottomView;

    public VideoTopTab(Context context) {
        super(context);
    }

    public VideoTopTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTopTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView)findViewById(R.id.layout_video_top_tab_title);
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass call comes first so the view's own selected state, and any state-based
        // drawables, stay in step with the recoloured title.
        super.setSelected(selected);
        if (selected) {
            mTitleView.setTextColor(getContext().getResources().getColor(R.color.video_title));
        }
        else {
            mTitleView.setTextColor(getContext().getResources().getColor(R.color.gray_999999));
        }
    }

    public void setTextSize(int sp) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setText(String title) {
        mTitleView.setText(title);
    }
}
