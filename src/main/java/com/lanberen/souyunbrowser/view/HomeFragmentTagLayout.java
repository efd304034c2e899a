/*
 * A home-page tag tile that shows either an image with a title or only the add icon.
 * onFinishInflate finds the three child views and starts in image-and-title mode; showAddJiaHao,
 * hideAddJiaHao and hideAll switch between modes purely by visibility. setHomeTags loads the tag's
 * image through GlideImageLoadUtils and sets its title.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.TagBean;
import com.lanberen.souyunbrowser.utils.GlideImageLoadUtils;

public class HomeFragmentTagLayout extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;
    private ImageView mJiahao;

    public HomeFragmentTagLayout(Context context) {
        super(context);
    }

    public HomeFragmentTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mImageView = (ImageView)findViewById(R.id.layout_home_fragment_tab_image);
        mTextView = (TextView)findViewById(R.id.layout_home_fragment_tab_text);
        mJiahao = (ImageView)findViewById(R.id.layout_home_fragment_addjiahao_image);
        // The tile starts showing image and title, with the add icon hidden.
        hideAddJiaHao();
    }

    public void showAddJiaHao() {
        mJiahao.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        mTextView.setVisibility(View.GONE);
    }

    public void hideAddJiaHao() {
        mJiahao.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        mJiahao.setVisibility(View.GONE);
        mImageView.setVisibility(View.GONE);
        mTextView.setVisibility(View.GONE);
    }

    /**
     * tagBean must be non-null since its image and title fields are read directly; each call
     * replaces the tile's click listener.
     */
    public void setHomeTags(final TagBean tagBean) {
        GlideImageLoadUtils.displayImage(getContext(), tagBean.image, mImageView);
        mTextView.setText(tagBean.title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

}
