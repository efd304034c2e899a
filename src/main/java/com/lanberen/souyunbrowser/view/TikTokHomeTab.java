/*
 * Tab header with a title, a count and a bottom bar, whose colours follow the selected state. The
 * three child views are looked up in onFinishInflate, so the class works only when inflated from a
 * layout that contains them; setSelected and all three setters use those fields.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;

public class TikTokHomeTab extends RelativeLayout {

    private TextView mTitleView;
    private TextView mNum;
    private View mBottomView;

    public TikTokHomeTab(Context context) {
        super(context);
    }

    public TikTokHomeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokHomeTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView)findViewById(R.id.layout_tiktok_home_title);
        mNum = (TextView)findViewById(R.id.layout_tiktok_home_num);
        mBottomView = findViewById(R.id.layout_tiktok_home_view);
    }

    /**
     * Selected tabs get a white title and count with a chengse_FED008 bar. Unselected tabs get
     * gray_999999 text and a video_color bar, so the bar is recoloured rather than hidden.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            mTitleView.setTextColor(getContext().getResources().getColor(R.color.white));
            mNum.setTextColor(getContext().getResources().getColor(R.color.white));
            mBottomView.setBackgroundColor(getContext().getResources().getColor(R.color.chengse_FED008));
        }
        else {
            mTitleView.setTextColor(getContext().getResources().getColor(R.color.gray_999999));
            mNum.setTextColor(getContext().getResources().getColor(R.color.gray_999999));
            mBottomView.setBackgroundColor(getContext().getResources().getColor(R.color.video_color));
        }
    }

    /**
     * Only the title is resized, in sp; the count keeps the size set by its layout.
     */
    public void setTextSize(int sp) {
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setText(String title) {
        mTitleView.setText(title);
    }

    public void setNumText(String num) {
        mNum.setText(num);
    }
}
