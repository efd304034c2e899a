/*
 * Shows a two-column grid of videos from followed accounts, loaded page by page through
 * HttpUtil.videoFollow. loadData resets to page 1 and replaces the list; pull-to-load-more calls
 * loadMoreData, which appends the next page. Both write the shared mIndex and mDatas, and the
 * adapter reads mDatas directly. A signed-out user, or a ret of 4456 from the server, shows the
 * login prompt instead of the grid. Tapping a video posts it as a sticky event and opens
 * SubscribeVideoActivity; tapping the author image opens TikTokHomeActivity for that uid.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.tiktok.SubscribeVideoActivity;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeActivity;
import com.lanberen.souyunbrowser.adapter.VideoClassifyRecyclerAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SubscribeFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private static final String TAG = "SubscribeFragment";
    /**
     * Page number of the latest request, counted from 1.
     */
    private int mIndex = 1;
    private GridLayoutManager mGridLayoutManager;
    private VideoClassifyRecyclerAdapter mVideoAdapter;
    private HttpUtil mHttpUtils;
    /**
     * This same list instance is handed to the adapter, so it is changed in place and must not be
     * reassigned; each change needs notifyDataSetChanged.
     */
    private ArrayList<VideoClassifyBean.DataBean> mDatas = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private TextView login_text;
    private RelativeLayout relativeLayout;
    /**
     * Set true only after a successful first-page response; failures leave it as it was.
     */
    public boolean mHasRequestCompleted = true;
    /**
     * Static, so one value is shared by every instance; onResume reloads page 1 whenever it is
     * true.
     */
    public static boolean loginFlag=true;

    @Override
    protected int getLayoutRes() {
        return R.layout.subscribe_fragment;
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return null;
    }

    @Override
    public String setPagerName() {
        return "关注";
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        login_text = view.findViewById(R.id.text_id);
        relativeLayout = view.findViewById(R.id.recycler_view_layout);

        refreshLayout.setPrimaryColorsId(android.R.color.black, android.R.color.white);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        mHttpUtils = HttpUtil.getInstance();

        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh animation closes after a 100 ms delay without waiting for the
                // response.
                refreshLayout.finishRefresh(100);
                loadData(getContext());
            }
        });

        // 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(100);
                loadMoreData();
            }
        });

        // The grid shows by default; with no uid, the login prompt replaces it and no request is
        // made.
        login_text.setVisibility(View.GONE);
        relativeLayout.setVisibility(View.VISIBLE);
        String uid = GuKeApplication.getGlobalvariableUid();
        if (uid==null||uid.equals("")) {
            login_text.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);

        } else {
            loadData(getActivity());
        }

        login_text.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ActivityUtils.startCordovaViewActivity(getActivity(),"https://app.example/index.html#/login","");
                // Setting the flag makes onResume reload the list after the user comes back from
                // the login page.
                loginFlag = true;
            }
        });

        // Two columns per row.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mGridLayoutManager);
        mVideoAdapter = new VideoClassifyRecyclerAdapter(getActivity(), mDatas);
        recyclerView.setAdapter(mVideoAdapter);
        mVideoAdapter.setItemClick(new VideoClassifyRecyclerAdapter.setOnClick() {
            @Override
            public void setClick(int position, ArrayList<VideoClassifyBean.DataBean> mDatas) {
                // The clicked item goes to SubscribeVideoActivity as a sticky event and plays
                // first (start index 0), with category 0 and type "subscribe".
                EventBus.getDefault().postSticky(mDatas.get(position));
                Intent intent = new Intent(getActivity(), SubscribeVideoActivity.class);
                intent.putExtra("mCateId", 0);
                intent.putExtra("position", 0);
                intent.putExtra("type", "subscribe");
                getActivity().startActivity(intent);
            }

            @Override
            public void setEditorImg(int position) {
                // Position indexes this fragment's mDatas, since this callback receives no list.
                String comment_uid = mDatas.get(position).getUid();
                Intent intent = new Intent(getActivity(), TikTokHomeActivity.class);
                intent.putExtra("uid",comment_uid);
                intent.putExtra("type",0);
                intent.putExtra("type",0);
                startActivity(intent);
            }
        });
    }


    @Override
    public void loadData(Context context) {
        // 第一次默认加載第一頁
        mIndex = 1;
        Map<String, Object> param = new HashMap<>();
        param.put("page", mIndex);
        mHttpUtils.videoFollow(param, new ResponseCallBack() {
            @Override
            public void onSuccess(String message) {
                try {
                    // The list is cleared before parsing, so if parsing throws, the catch below
                    // refreshes the adapter onto an empty grid.
                    mDatas.clear();

                    final Gson gson = new Gson();
                    VideoClassifyBean videoCategoryBean = gson.fromJson(message, VideoClassifyBean.class);
                    // A ret of 4456 shows the login prompt and leaves the list empty.
                    if (videoCategoryBean.getRet() == 4456){
                        login_text.setVisibility(View.VISIBLE);
                        relativeLayout.setVisibility(View.GONE);
                    }else{
                        List<VideoClassifyBean.DataBean> datas = videoCategoryBean.getData();
                        mDatas.addAll(datas);
                        // An empty page adds nothing and keeps whichever layout is showing.
                        if (mDatas.size()!=0){
                            login_text.setVisibility(View.GONE);
                            relativeLayout.setVisibility(View.VISIBLE);
                        }
                        mVideoAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mVideoAdapter.notifyDataSetChanged();
                }
                mHasRequestCompleted = true;

            }

            @Override
            public void onFailure(String message) {
                Log.d(TAG, "onFailure: " + message);
            }

        });
    }

    private void loadMoreData() {
        // The page number advances before the request and is stepped back if the request fails.
        // After a refresh (page 1), the first load-more asks for page 2.
        mIndex++;
        Map<String, Object> param = new HashMap<>();
        param.put("page", mIndex);
        mHttpUtils.videoFollow(param, new ResponseCallBack() {
            @Override
            public void onSuccess(String message) {
                try {
                    final Gson gson = new Gson();
                    VideoClassifyBean videoCategoryBean = gson.fromJson(message, VideoClassifyBean.class);
                    // A null body or an empty page appends nothing, but mIndex keeps its advanced
                    // value; if page 3 comes back empty, the next load-more asks for page 4.
                    if (videoCategoryBean != null && videoCategoryBean.getData().size() != 0) {
                        List<VideoClassifyBean.DataBean> datas = videoCategoryBean.getData();
                        mDatas.addAll(datas);
                        mVideoAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                mIndex--;
                Log.d(TAG, "onFailure: " + message);
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible, the list resets to page 1 and any further pages
        // loaded are dropped.
        if (isVisibleToUser) {
            loadData(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because loginFlag starts true and is set again when the login text is tapped, resume
        // normally reloads page 1.
        if (loginFlag) {
            loadData(getActivity());
        }
    }
}
