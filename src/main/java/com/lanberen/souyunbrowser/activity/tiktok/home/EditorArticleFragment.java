package com.lanberen.souyunbrowser.activity.tiktok.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;

/**
 * 作者主页的“文章”标签。服务端没有按作者取文章的接口，这里只显示提示。
 */
public class EditorArticleFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.editor_smallvideo_fragment, container, false);
        rootView.findViewById(R.id.user_home_xrecyler).setVisibility(View.GONE);
        TextView hint = rootView.findViewById(R.id.user_video_hint);
        hint.setText("暂无文章");
        hint.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    public void loadData(Context context) {
    }

    @Override
    public String setPagerName() {
        return null;
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return null;
    }
}
