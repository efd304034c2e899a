/*
 * Shows one small-video category as a two-column grid with pull-to-refresh and load-more paging.
 * initViews sets up the refresh layout, the grid and the adapter over mDatas, then reads the
 * title, type and category id from the fragment arguments. loadData replaces the list with page
 * one; loadMoreData appends the next page and moves the page counter only when items arrive.
 * Tapping an item posts it as a sticky event and opens the detail activity; tapping the author
 * image opens that user's page.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeActivity;
import com.lanberen.souyunbrowser.activity.tiktok.VideoParticularsActivity;
import com.lanberen.souyunbrowser.adapter.VideoClassifyRecyclerAdapter;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;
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

/**
 * 小视频 首页顶部导航分类 列表布局
 * */
public class VideoRecyclerFragment extends BaseFragment {
    private static final String TAG=VideoRecyclerFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private GridLayoutManager mGridLayoutManager;
    private VideoClassifyRecyclerAdapter mVideoAdapter; //小视频的
    /**
     * Last page loaded into mDatas, counted from 1.
     */
    private int mIndex=1;
    private String mCateId;
    private String mTitle; //顶部导航标题名称
    private String mType;
    /**
     * Both loads change this list in place rather than replacing it, then call
     * notifyDataSetChanged on the adapter built from it.
     */
    private ArrayList<VideoClassifyBean.DataBean> mDatas=new ArrayList<>();
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_list_recyclerview;
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        Log.i(TAG,"getLoadingParentView: ");
        return (ViewGroup)mRootView.findViewById(R.id.fragment_video_classify_list_content);
    }

    @Override
    public void loadData(Context context) {
        // Paging starts over, so a later load-more asks for page 2.
        mIndex=1;
        Map<String, Object> params=new HashMap<>();
        // mCateId comes from the arguments read at the end of initViews, so this must run after
        // that.
        params.put("cate_id",mCateId);
        params.put("page",mIndex);
        // Each request asks for 15 items, which fill seven full rows of the two-column grid plus
        // one item.
        params.put("size",15);
        HttpUtil.getInstance().smallVideoList(params, new ResponseCallBack() {
            @Override
            public void onFailure(String msg) {
                // A failed refresh only logs, and the current list stays on screen.
                Log.d(TAG,"onFailure: "+msg);
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    // Cleared after parsing so that the first page replaces the list instead of
                    // adding to it.
                    Gson gson=new Gson();
                    VideoClassifyBean info=gson.fromJson(msg, VideoClassifyBean.class);
                    List<VideoClassifyBean.DataBean> data=  new ArrayList<>(info.getData());
                    mDatas.clear();
                    mDatas.addAll(data);
                    mVideoAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    // Any parse error, including a null result or data list, lands here and leaves
                    // mDatas unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadMoreData() {
        // Advanced only once a page's items are added. After a failure or an empty page,
        // the next load-more asks for the same page again.
        Map<String, Object> params=new HashMap<>();
        params.put("cate_id",mCateId);
        // For example, after a refresh mIndex is 1, so this asks for page 2; when that page has
        // items mIndex becomes 2 and the next call asks for page 3.
        params.put("page",mIndex+1);
        params.put("size",15);
        HttpUtil.getInstance().smallVideoList(params, new ResponseCallBack() {
            @Override
            public void onFailure(String msg) {
                ToastUtils.showShortToast(VideoRecyclerFragment.this.getContext(),"加载失败，请重试!");
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    Gson gson=new Gson();
                    VideoClassifyBean info=gson.fromJson(msg, VideoClassifyBean.class);
                    // A null result or an empty page adds nothing and leaves mIndex as it is.
                    if (info!=null&&info.getData().size()!=0) {
                        List<VideoClassifyBean.DataBean> data=  info.getData();
                        mDatas.addAll(data);
                        mIndex++;
                        mVideoAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String setPagerName() {

        return "小视频推荐 "+mTitle;
    }

    @Override
    protected void initViews(View mRootView) {

        recyclerView=mRootView.findViewById(R.id.recyclerView);
        /**刷新控件实现**/
        RefreshLayout refreshLayout = mRootView.findViewById(R.id.refreshLayout);
        ClassicsHeader classicsHeader=mRootView.findViewById(R.id.classics_header);
        ClassicsFooter classicsFooter = mRootView.findViewById(R.id.classics_footer);
        //刷新和加载控件颜色
        refreshLayout.setPrimaryColorsId(android.R.color.black, android.R.color.white); //全局设置主题颜色
        //设置 刷新 Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //设置 加载 Footer 加载
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        //设置 下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh spinner is closed after 100 ms whatever the request's outcome; the
                // list changes later, when the reply arrives.
                refreshlayout.finishRefresh(100);
                loadData(getContext());
            }
        });
        //设置 上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() { //加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The load-more footer is likewise closed after 100 ms, before the next page
                // arrives.
                refreshlayout.finishLoadMore(100);
                loadMoreData();
            }
        });

        //创建布局管理器的对象  参数1：上下文对象 参数2：一行显示多少列
        mGridLayoutManager=new GridLayoutManager(getActivity(),2);
        //设置布局管理器
        recyclerView.setLayoutManager(mGridLayoutManager);
        mVideoAdapter=new VideoClassifyRecyclerAdapter(getActivity(),mDatas);
        recyclerView.setAdapter(mVideoAdapter);
        mVideoAdapter.setItemClick(new VideoClassifyRecyclerAdapter.setOnClick() {
            @Override
            public void setClick(int position, ArrayList<VideoClassifyBean.DataBean> data) {
                VideoClassifyBean.DataBean dataBean=data.get(position);
                // Posted as sticky so the activity started next can still receive the clicked item
                // after it registers.
                EventBus.getDefault().postSticky(dataBean);
                Intent intent=new Intent(getActivity(), VideoParticularsActivity.class);
                // The detail screen gets the category id, a start position of 0 and type
                // "classify".
                intent.putExtra("mCateId",mCateId); //cateid是具体哪一个小类
                intent.putExtra("position",0);  //初始播放第一个
                intent.putExtra("type","classify");
                getActivity().startActivity(intent);
            }

            @Override
            public void setEditorImg(int position) {
                // Reads the author id from mDatas at the tapped position and opens that user's
                // page with type 0.
                String uid=mDatas.get(position).getUid();
                Intent intent=new Intent(getActivity(), TikTokHomeActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("type",0);
                startActivity(intent);

            }
        });
        // Arguments are read last, so mCateId and mTitle are null until initViews has run.
        mTitle=getArguments().getString("title"); //标题名称
        mType=getArguments().getString("type");
        mCateId=getArguments().getString("cateId"); //分类id
    }

    public VideoClassifyRecyclerAdapter getAdapter() {
        return mVideoAdapter;
    }
}
