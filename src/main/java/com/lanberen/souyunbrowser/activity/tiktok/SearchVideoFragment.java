/*
 * Fills the search page's video tab with a fixed no-results message. It reuses the small-video
 * layout, hides its list and shows the hint text, with no request and no data.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanberen.souyunbrowser.R;

/**
 * 搜索页的“视频”标签。服务端没有视频搜索接口，这里只显示无结果提示。
 */
public class SearchVideoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editor_smallvideo_fragment, container, false);
        // The list is hidden so that only the hint is visible.
        view.findViewById(R.id.user_home_xrecyler).setVisibility(View.GONE);
        TextView hint = view.findViewById(R.id.user_video_hint);
        hint.setText("暂无相关视频");
        hint.setVisibility(View.VISIBLE);
        return view;
    }
}
