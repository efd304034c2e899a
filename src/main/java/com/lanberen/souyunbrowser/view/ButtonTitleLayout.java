/*
 * Title bar container that finds its back button and title among its inflated children and hands
 * them to the screen using it.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;

/**
 * Title bar with a back button and a title; its children carry the layout_button_title_* ids.
 */
public class ButtonTitleLayout extends RelativeLayout {

    private Button mBackButton;
    private TextView mTitleText;

    public ButtonTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBackButton = findViewById(R.id.layout_button_title_back);
        mTitleText = findViewById(R.id.layout_button_title_title);
    }

    public Button getBackButton() {
        return mBackButton;
    }

    public TextView getTitleText() {
        return mTitleText;
    }
}
