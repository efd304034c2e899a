/*
 * A list item view holding a ratio image, a title text and a head icon, all found by id after
 * inflation. setData takes an InfoItemBean for the item's content.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.InfoItemBean;

public class MicVideoItemView extends RelativeLayout {
    
    private RatioImageView mRatioImageView;
    
    private TextView mTextViewTitle;
    
    private ImageView mIconImage;
    
    public MicVideoItemView(Context context) {
        super(context);
    }
    
    public MicVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MicVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * The child lookups can only succeed after XML inflation; a view built directly in code keeps
     * all three fields null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRatioImageView = (RatioImageView) findViewById(R.id.layout_mic_video_item_image);
        mTextViewTitle = (TextView) findViewById(R.id.layout_mic_video_item_title);
        mIconImage = (ImageView) findViewById(R.id.layout_mic_video_item_head);
    }
    
    public void setData(InfoItemBean bean) {
    }
}
