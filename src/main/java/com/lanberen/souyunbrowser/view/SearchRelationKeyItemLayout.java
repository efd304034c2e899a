/*
 * Fills one suggested-keyword row using the icon and title views of its inflated layout, which are
 * looked up in onFinishInflate. Every row gets the same search icon; only the title text comes
 * from the SearchRelationKeyBean's key.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.SearchRelationKeyBean;

public class SearchRelationKeyItemLayout extends LinearLayout {

    private ImageView mImageView;
    private TextView mTextTitle;

    public SearchRelationKeyItemLayout(Context context) {
        super(context);
    }

    public SearchRelationKeyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRelationKeyItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageView = (ImageView)findViewById(R.id.layout_search_relationkey_item_icon);
        mTextTitle = (TextView)findViewById(R.id.layout_search_relationkey_item_title);
    }

    /**
     * Requires onFinishInflate to have run; otherwise both child fields are still null.
     */
    public void setData(SearchRelationKeyBean searchRelationKeyBean) {
        mImageView.setImageResource(R.mipmap.ico_search);
        mTextTitle.setText(searchRelationKeyBean.key);
    }

    /**
     * Reads back the title, which is the key set by setData.
     */
    public String getText() {
        return mTextTitle.getText().toString();
    }
}
