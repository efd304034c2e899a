/*
 * Shows the videos the signed-in user has liked as a three-column grid that is loaded one page at
 * a time. onCreateView inflates and binds the layout, and initView hands mList to the adapter,
 * requests page 1 and requests the next page on each scroll to the end. getEditor sends the page
 * to userLikes and, in its callback, replaces or extends mList or shows a hint in place of the
 * grid. The public page counter is shared by the load-more listener and the failure callback.
 */
package com.lanberen.souyunbrowser.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MyHomeVideoActivity;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeAdapter;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPraiseFragment extends BaseFragment {
    @BindView(R.id.user_home_xrecyler)
    XRecyclerView userHomeXrecyler;
    @BindView(R.id.user_home_video_layout)
    LinearLayout userHomeVideoLayout;
    @BindView(R.id.user_video_hint)
    TextView userVideoHint;

    private Unbinder bind;
    private static final String TAG = MyPraiseFragment.class.getSimpleName();
    /**
     * Next page to request. It starts at 1 and only grows, because pull-to-refresh is disabled
     * below, except that a failed request steps it back so that page is asked for again.
     */
    public int page = 1;
    private GridLayoutManager mGridLayoutManager;
    private ArrayList<VideoClassifyBean.DataBean> mList = new ArrayList<>();
    private TikTokHomeAdapter tikTokHomeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.editor_smallvideo_fragment, container, false);
        // The views must be bound before initView touches them. The Unbinder is kept for
        // onDestroy.
        bind = ButterKnife.bind(this, rootView);
        initView();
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

    private void initView() {
        mGridLayoutManager = new GridLayoutManager(getContext(), 3);
        userHomeXrecyler.setLayoutManager(mGridLayoutManager);

        tikTokHomeAdapter = new TikTokHomeAdapter(mList, getContext());
        userHomeXrecyler.setAdapter(tikTokHomeAdapter);
        // Page 1 is requested once the adapter holds mList, so the reply only has to fill the list
        // and notify.
        getEditor(page);
        tikTokHomeAdapter.setItemClick(new TikTokHomeAdapter.setOnClick() {
            @Override
            public void setClick(int position) {
                // Passes only the tapped index and the list type "like" to the activity.
                Intent intent = new Intent(getContext(), MyHomeVideoActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("type", "like");
                startActivity(intent);
            }
        });
        // With refresh off, page 1 is requested again only after a failed first page has moved the
        // counter to 0.
        userHomeXrecyler.setPullRefreshEnabled(false);
        userHomeXrecyler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The counter moves on before the request and steps back if the request fails.
                page++;
                getEditor(page);
                // The footer is reset as soon as the request call returns, not when the reply
                // comes.
                userHomeXrecyler.loadMoreComplete();
            }
        });
    }

    /**
     * The parameter hides the page field. In the callbacks, page is the requested page, and
     * MyPraiseFragment.this.page is the counter.
     */
    public void getEditor(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        HttpUtil.getInstance().userLikes(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String s) {
                // The unbinder has nulled the views after onDestroy, so a late reply is ignored.
                if (userHomeXrecyler == null) {
                    return;
                }
                // A reply for page 1 replaces the list; later pages are appended.
                if (page == 1) {
                    mList.clear();
                }
                VideoClassifyBean videoClassifyBean = new Gson().fromJson(s, VideoClassifyBean.class);
                List<VideoClassifyBean.DataBean> dataBeans = videoClassifyBean.getData();
                int size = dataBeans.size();
                // A ret of 4456 hides the grid and shows the not-signed-in hint, whatever data was
                // returned.
                if (videoClassifyBean.getRet() == 4456) {
                    userHomeXrecyler.setVisibility(View.GONE);
                    userVideoHint.setText("您还未登录哦~");
                    userVideoHint.setVisibility(View.VISIBLE);
                } else {
                    // Only an empty first page shows the no-likes hint. An empty later page
                    // appends nothing and keeps the grid visible.
                    if (page == 1 && size == 0) {
                        userHomeXrecyler.setVisibility(View.GONE);
                        userVideoHint.setText("您暂时没有赞过视频，遇到喜欢的视频记得点收藏哦~");
                        userVideoHint.setVisibility(View.VISIBLE);
                    } else {
                            userHomeXrecyler.setVisibility(View.VISIBLE);
                            userVideoHint.setVisibility(View.GONE);
                            mList.addAll(dataBeans);
                            tikTokHomeAdapter.notifyDataSetChanged();
                        }

                }
            }

            @Override
            public void onFailure(String e) {
                Log.d(TAG, "onFailure: " + e);
                // Only a failure for the newest request rolls the counter back, and there is no
                // floor. A failed first page sets it to 0, so the next scroll asks for page 1
                // again, and that reply goes through the page == 1 branch and replaces the list.
                if (MyPraiseFragment.this.page == page) {
                    MyPraiseFragment.this.page = page - 1;
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: "+hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: "+isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }
}
