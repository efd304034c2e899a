/*
 * Shows one of three placeholder states (loading, load failed, no data) by attaching itself to a
 * parent ViewGroup and covering it. setParentView must be called before any show method, and
 * showData detaches the overlay again. A loading animation is started in showLoading and stopped
 * when switching to the failure or empty state.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanberen.souyunbrowser.R;

public class LoadDataLayout extends RelativeLayout {
    
    /**
     * Host the overlay attaches to; stays null until setParentView, and every show method
     * dereferences it.
     */
    private ViewGroup mParentView;
    
    private View mLoadingView;
    
    private View mLoadFailView;
    
    private View mNoDataView;
    
    public LoadDataLayout(Context context) {
        super(context);
    }
    
    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public LoadDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadingView = findViewById(R.id.layout_load_data_view_loading);
        mLoadFailView = findViewById(R.id.layout_load_data_view_load_fail);
        mNoDataView = findViewById(R.id.layout_load_data_view_no_data);
    }
    
    public void setParentView(ViewGroup parentView) {
        mParentView = parentView;
    }
    
    public void showLoading() {
        // The overlay is added only when it is not already a child, so repeated show calls switch
        // state without adding it twice. MATCH_PARENT makes it cover the whole parent.
        if (mParentView.indexOfChild(this)==-1) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParentView.addView(this, params);
        }
        // Each show method leaves exactly one of the three state views visible.
        mLoadingView.setVisibility(VISIBLE);
        mLoadFailView.setVisibility(GONE);
        mNoDataView.setVisibility(GONE);
        // 启动loading动画
        mAnimation = (AnimationDrawable) mLoadingView.findViewById(R.id.layout_load_data_view_loading_image).getBackground();
        // The animation is kept in mAnimation so the other states can stop it. The image's
        // background must be an AnimationDrawable, or the cast above throws.
        mAnimation.start();
    }

    public void showLoadFail(OnClickListener clickListener) {
        if (mParentView.indexOfChild(this)==-1) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParentView.addView(this, params);
        }
        mLoadingView.setVisibility(GONE);
        mLoadFailView.setVisibility(VISIBLE);
        mNoDataView.setVisibility(GONE);
        // Each call replaces the retry button's previous listener.
        findViewById(R.id.layout_load_data_view_load_fail_button).setOnClickListener(clickListener);
        // mAnimation is still null if showLoading has never run, hence the check.
        if (mAnimation!=null) {
            mAnimation.stop();
        }
    }

    public void showNoData() {
        if (mParentView.indexOfChild(this)==-1) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mParentView.addView(this, params);
        }
        mLoadingView.setVisibility(GONE);
        mLoadFailView.setVisibility(GONE);
        mNoDataView.setVisibility(VISIBLE);
        if (mAnimation!=null) {
            mAnimation.stop();
        }
    }

    public void showData() {
        // Detaches the overlay; any later show call adds it back.
        mParentView.removeView(this);
    }
    
    private AnimationDrawable mAnimation;
    
}
