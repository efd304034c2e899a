/*
 * Lists the videos of one category, set by the cateId argument, in a vertical list with
 * pull-to-refresh and pull-up paging of 15 items per request. initViews reads the arguments, sets
 * up the refresh layout and the adapter over mDatas, and registers for sticky EventBus lists.
 * loadData reloads page 1 into mDatas, and loadMoreData appends the page after mIndex. Taps open
 * VideoActivity for an item or TikTokHomeActivity for its uid, and sticky [position, is_good,
 * good, id] lists update one row's like state.
 */
package com.lanberen.souyunbrowser.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.VideoActivity;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeActivity;
import com.lanberen.souyunbrowser.adapter.VideoAdapter;
import com.lanberen.souyunbrowser.bean.VideoListBean;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ToastUtils;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoSubFragment extends BaseFragment {
    private String mTitle;
    private String mType;
    private String mCateId;
    private HttpUtil mHttpUtils;
    /**
     * The last page merged into mDatas. It is reset to 1 on every reload and raised only by a
     * successful load-more.
     */
    private int mIndex = 1;
    private List<VideoListBean.DataBean> mDatas = new ArrayList<>();
    private VideoAdapter videoAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_sub;
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        // Looks the view up inside mRootView, so it works only once the root view exists.
        return mRootView.findViewById(R.id.fragment_home_sub_content);
    }

    @Override
    public void loadData(final Context context) {
        // A reload always starts over, so the next load-more asks for page 2 however far the list
        // had grown.
        mIndex = 1;
        //开始加载数据
        Map<String, Object> map = new HashMap<>();
        map.put("cate_id", mCateId);
        map.put("page", String.valueOf(mIndex));
        map.put("size", 15);
        mHttpUtils.videoList(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String s) {
                // The list is cleared only when the reply arrives, so a failed reload keeps the
                // old items and only shows a toast.
                mDatas.clear();
                VideoListBean videoListBean = new Gson().fromJson(s, VideoListBean.class);
                List<VideoListBean.DataBean> data = videoListBean.getData();
                mDatas.addAll(data);
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String e) {
                Toast.makeText(context, "加载失败，请下拉刷新重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadMoreData() {
        // The index moves on only when the page loads. A failed page is asked for again on the
        // next pull.
        final int page = mIndex + 1;
        Map<String, Object> map = new HashMap<>();
        map.put("cate_id", mCateId);
        map.put("page", String.valueOf(page));
        map.put("size", 15);
        mHttpUtils.videoList(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String s) {
                // Commits the page before parsing. Each success moves mIndex on by one, so two
                // successes in a row ask for pages 2 and then 3.
                mIndex = page;
                VideoListBean videoListBean = new Gson().fromJson(s, VideoListBean.class);
                List<VideoListBean.DataBean> data = videoListBean.getData();
                mDatas.addAll(data);
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String e) {
                ToastUtils.showShortToast(getContext(), "加载失败，请重试!");
            }
        });
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setPrimaryColorsId(android.R.color.black, android.R.color.white);//设置主题颜色
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));//指定为经典Header
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Registering delivers the most recent sticky List at once. mDatas is still empty at that
        // point, so getPosition's range check drops it.
        EventBus.getDefault().register(this);
        // The arguments must be present. The cateId read here goes into every list request.
        mTitle = getArguments().getString("title");
        mType = getArguments().getString("type");
        mCateId = getArguments().getString("cateId");
        mHttpUtils = HttpUtil.getInstance();
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        videoAdapter = new VideoAdapter(mDatas, getActivity());
        recyclerView.setAdapter(videoAdapter);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the spinner after 100 ms, whether or not the reload has answered.
                refreshLayout.finishRefresh(100);
                loadData(getContext());
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Closes the footer after 100 ms, independent of the load-more reply.
                refreshLayout.finishLoadMore(100);
                loadMoreData();
            }
        });
        videoAdapter.setItemClick(new VideoAdapter.setOnClick() {
            @Override
            public void setItemClick(int position) {
                VideoListBean.DataBean dataBean = mDatas.get(position);
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("id", dataBean.getId());
                intent.putExtra("position", position);
                startActivity(intent);
                // Called after startActivity so that the custom animations apply to this
                // transition.
                getActivity().overridePendingTransition(R.anim.in_from_button, R.anim.out_to_top);
            }

            @Override
            public void setImgClick(int position) {
                Intent intent = new Intent(getActivity(), TikTokHomeActivity.class);
                intent.putExtra("uid", mDatas.get(position).getUid());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * Expects exactly [position, is_good, good, id]. Lists of any other size or element type (every
     * sticky ArrayList reaches a List subscriber) are ignored, and so is a position outside mDatas
     * or one that holds another video than id (another tab's, or another list's, position).
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getPosition(List<Integer> p) {
        // Generics are erased, so a sticky list of another element type still arrives here.
        // Checking element 0 through List<?> avoids a ClassCastException when it is unboxed.
        if (p.size() == 4 && ((List<?>) p).get(0) instanceof Integer) {
            int position = p.get(0);
            // Element 3 is compared with equals against the row's id, so it only matches when it
            // has the same type and value as getId's result.
            if (position < 0 || position >= mDatas.size() || !mDatas.get(position).getId().equals(((List<?>) p).get(3))) {
                return;
            }
            int is_good = p.get(1);
            int good = p.get(2);
            mDatas.get(position).setIs_good(is_good);
            // The bean stores the count as a String. For example, [2, 1, 57, row 2's id] sets row
            // 2 to is_good 1 and good "57", and redraws only that row.
            mDatas.get(position).setGood(String.valueOf(good));
            videoAdapter.notifyItemChanged(position);
        }

    }

    @Override
    public String setPagerName() {
        // A null title gives the prefix followed by "null".
        return "首页新闻 " + mTitle;
    }

    /**
     * Null until initViews has run.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RefreshLayout getSmartRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews. Without it, EventBus would keep the destroyed
        // fragment as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
