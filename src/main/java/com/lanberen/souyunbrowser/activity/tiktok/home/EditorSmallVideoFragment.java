/*
 * Shows an author's small videos in a paged three-column grid. onCreateView reads sub_uid, binds
 * mList to a TikTokHomeAdapter and requests page 1 from editorVideo. Every load-more requests the
 * page after the last one that loaded. A successful reply stores its page number in the field and
 * appends the parsed items; an empty page 1 instead hides the grid behind a no-videos hint. A
 * failure leaves the field unchanged, so the same page is requested again. Tapping an item posts a
 * sticky copy of mList to EventBus and opens TikTokHomeVideoActivity with the position and
 * sub_uid.
 */
package com.lanberen.souyunbrowser.activity.tiktok.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeAdapter;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeVideoActivity;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作者主页的“小视频”标签：按 sub_uid 分页加载作者的小视频（editorVideo），三列网格，点击进入竖屏播放。
 */
public class EditorSmallVideoFragment extends BaseFragment {

    private static final String TAG = EditorSmallVideoFragment.class.getSimpleName();
    private XRecyclerView userHomeXrecyler;
    private TextView userVideoHint;
    /**
     * The last page that loaded; it is 0 before any reply arrives, so the first request is for
     * page 1.
     */
    private int page = 0;
    private ArrayList<VideoClassifyBean.DataBean> mList = new ArrayList<>();
    private TikTokHomeAdapter tikTokHomeAdapter;
    private String sub_uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.editor_smallvideo_fragment, container, false);
        userHomeXrecyler = rootView.findViewById(R.id.user_home_xrecyler);
        userVideoHint = rootView.findViewById(R.id.user_video_hint);
        // Arguments are required here; a fragment created without them fails on this line with a
        // NullPointerException.
        sub_uid = getArguments().getString("sub_uid");
        userHomeXrecyler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        tikTokHomeAdapter = new TikTokHomeAdapter(mList, getContext());
        userHomeXrecyler.setAdapter(tikTokHomeAdapter);
        // Requests page 1, since page starts at 0.
        getEditor(page + 1);
        tikTokHomeAdapter.setItemClick(new TikTokHomeAdapter.setOnClick() {
            @Override
            public void setClick(int position) {
                // 播放页从粘性事件取列表，从 position 开始播放
                EventBus.getDefault().postSticky(new ArrayList<>(mList));
                // The list goes to the player as a copied sticky event, and the start position and
                // sub_uid go as extras. The copy is not changed by later load-more appends.
                Intent intent = new Intent(getContext(), TikTokHomeVideoActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("sub_uid", sub_uid);
                startActivity(intent);
            }
        });
        // Pull-to-refresh is off, so only load-more triggers requests and onRefresh stays empty.
        userHomeXrecyler.setPullRefreshEnabled(false);
        userHomeXrecyler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The next page comes from the last page that loaded, not from a counter raised
                // here. After page 2 loads this asks for 3, and after a failed page 3 it asks for
                // 3 again.
                getEditor(page + 1);
            }
        });
        return rootView;
    }

    /**
     * The parameter shadows the field. The callbacks use this per-request value and write it back
     * through EditorSmallVideoFragment.this.
     */
    private void getEditor(final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("sub_uid", sub_uid);
        map.put("page", page);
        HttpUtil.getInstance().editorVideo(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String s) {
                // The load-more indicator is ended before parsing, so it stops even when the page
                // turns out empty.
                userHomeXrecyler.loadMoreComplete();
                List<VideoClassifyBean.DataBean> data = new Gson().fromJson(s, VideoClassifyBean.class).getData();
                // Stored before the emptiness check, so even an empty reply moves the counter to
                // this page.
                EditorSmallVideoFragment.this.page = page;
                // Only an empty first page shows the hint; later empty pages add nothing to the
                // list.
                if (page == 1 && data.size() == 0) {
                    userHomeXrecyler.setVisibility(View.GONE);
                    userVideoHint.setText("暂无小视频");
                    userVideoHint.setVisibility(View.VISIBLE);
                } else {
                    mList.addAll(data);
                    tikTokHomeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String e) {
                Log.d(TAG, "onFailure: " + e);
                // page is not changed on failure, so the next load-more repeats the same request.
                userHomeXrecyler.loadMoreComplete();
            }
        });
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
