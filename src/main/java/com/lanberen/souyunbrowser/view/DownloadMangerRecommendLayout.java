/*
 * A LinearLayout section that looks up its item container and title view after inflation;
 * getStaticData asks HttpUtil for the game list through a ResponseCallBack.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;

public class DownloadMangerRecommendLayout extends LinearLayout {

    /**
     * Despite its name, this field holds a plain LinearLayout, not a RecyclerView, so it has no
     * adapter or layout manager.
     */
    private LinearLayout mRecyclerView;
    private View mTitleView;

    public DownloadMangerRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups happen here because child views exist only once inflation has finished.
        mRecyclerView=findViewById(R.id.layout_download_manager_recommend_recyclerview);
        mTitleView=findViewById(R.id.layout_download_manager_recommend_title);
    }

    private void getStaticData() {
        HttpUtil.getInstance().gameList(new ResponseCallBack() {
            @Override
            public void onFailure(String text) {

            }

            @Override
            public void onSuccess(String text) {

            }
        });
    }
}
