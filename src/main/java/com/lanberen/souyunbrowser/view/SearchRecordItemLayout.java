/*
 * Fills one search-history row from a SearchRecordBean, using the icon, title and address views of
 * its inflated layout. setData needs onFinishInflate to have run first, since that is where the
 * three child views are looked up.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.SearchRecordBean;

public class SearchRecordItemLayout extends LinearLayout {

    private ImageView mImageView;
    private TextView mTextTitle;
    private TextView mTextUrl;

    public SearchRecordItemLayout(Context context) {
        super(context);
    }

    public SearchRecordItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecordItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageView = (ImageView)findViewById(R.id.layout_search_record_item_icon);
        mTextTitle = (TextView)findViewById(R.id.layout_search_record_item_title);
        mTextUrl = (TextView)findViewById(R.id.layout_search_record_item_url);
    }

    public void setData(SearchRecordBean searchRecordBean) {
        // Type 1 marks an entry with an address: it gets the net icon and a visible address line.
        // Any other type gets the search icon, and its address line is removed from layout with
        // GONE.
        mImageView.setImageResource(searchRecordBean.type==1?R.mipmap.ico_net:R.mipmap.ico_search);
        mTextTitle.setText(searchRecordBean.words);

        mTextUrl.setVisibility(searchRecordBean.type==1?VISIBLE:GONE);
        if (searchRecordBean.type==1) {
            mTextUrl.setText(searchRecordBean.url);
        }
    }

    /**
     * Returns what setData last put in the title, which is the record's words.
     */
    public String getText() {
        return mTextTitle.getText().toString();
    }
}
