/*
 * Shows one home-feed column as a paged list whose column id, title and type come from the
 * fragment arguments. loadData fetches page 1, replaces mDrawList and stores the raw data string
 * as the offline cache; loadMoreData appends later pages to the same list, which the adapter
 * renders. Both callbacks end the refresh layout's refresh or load-more state. Taps branch on item
 * type to open a link, the video screen (items handed over as a sticky EventBus event) or a
 * details screen. Scroll and hide events reset web views inside CPUNativeListItemView rows as
 * those rows leave view.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.activity.HomeVideoActivity;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.adapter.home.HomeDrawAdapter;
import com.lanberen.souyunbrowser.bean.HomeCacheBean;
import com.lanberen.souyunbrowser.bean.HomeDrawBean;
import com.lanberen.souyunbrowser.bean.HomeSubCacheBean;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.view.CPUNativeListItemView;
import com.lanberen.souyunbrowser.view.ViewPagerRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSubFragment extends BaseFragment {
    private static final String TAG = "HomeSubFragment";

    private ViewPagerRecyclerView mRecyclerView;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * RecyclerView的LayoutManager
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * RecyclerView的Adapter
     */
    private HomeDrawAdapter mHomeDrawAdapter;

    /**
     * 页面索引
     */
    private int mIndex = 1;
    /**
     * 标题
     */
    private String mTitle;
    /**
     * 分类
     */
    private String mType;
    /**
     * 栏目id
     */
    private String mCateId;
    /**
     * 新闻列表
     */
    private List<HomeDrawBean.DataBean> mDrawList = new ArrayList<>();
    /**
     * Set back to true on every outcome of loadData; nothing in this class sets it to false.
     */
    public boolean mHasRequestCompleted = true;
    /**
     * Assigned in initViews, so it holds whichever instance ran initViews most recently.
     */
    public static HomeSubFragment instance;
    public ClassicsHeader header;
    /**
     * Child views that were first and last on screen at the previous tracked scroll step; the one
     * that has scrolled out is handed to outView.
     */
    private View fistView, lastView;
    /**
     * Starts at -1 so the first scroll, with first visible position 0, takes the downward branch
     * and captures fistView and lastView.
     */
    private int _firstItemPosition = -1;
    private int _lastItemPosition;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_sub;
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return mRootView.findViewById(R.id.fragment_home_sub_content);
    }

    @Override
    public void loadData(Context context) {
        // Resetting the page to 1 makes the next loadMoreData ask for page 2.
        mIndex = 1;
        if (HttpUtil.getInstance().isNetworkConnected(context)) {
            Map<String, Object> map = new HashMap<>();
            map.put("cate_id", mCateId);
            map.put("page", String.valueOf(mIndex));
            // Page size goes in as an int while the other parameters are strings; each page asks
            // for 15 items.
            map.put("size", 15);
            map.put("version", MainPagerActivity.getVersionCode(context) + "");
            HttpUtil.getInstance().homeDraw(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject object = new JSONObject(json);
                        object.optString("msg");
                        String data = object.optString("data");
                        object.optInt("ret");
                        // Deleting old records before saving keeps a single HomeSubCacheBean,
                        // which the offline branch reads as all.get(0).
                        List<HomeSubCacheBean> all2 = HomeCacheBean.findAll(HomeSubCacheBean.class);
                        if (all2.size()>0){
                            HomeSubCacheBean.deleteAll(HomeSubCacheBean.class);
                        }
                        HomeSubCacheBean homeSubCacheBean = new HomeSubCacheBean();
                        homeSubCacheBean.setData(data);
                        homeSubCacheBean.save();
                        // Clearing before addAll makes pull-to-refresh replace the list rather
                        // than append to it.
                        mDrawList.clear();
                        mSmartRefreshLayout.finishRefresh();
                        // The data field is a bare JSON array, so it is wrapped as {"data": ...}
                        // for Gson to map onto HomeDrawBean's data list; for example
                        // "[{...},{...}]" becomes { "data":[{...},{...}]}.
                        HomeDrawBean homeDrawBean = new Gson().fromJson("{ \"data\":" + data + "}", HomeDrawBean.class);
                        List<HomeDrawBean.DataBean> list = homeDrawBean.getData();
                        mDrawList.addAll(list);
                        for (int i=0;i<mDrawList.size();i++){
                            Log.d(TAG, "mDrawList: "+mDrawList.get(i).getInfo_title()+"----"+mDrawList.get(i).getType());
                        }
                        mHomeDrawAdapter.notifyDataSetChanged();
                        mHasRequestCompleted = true;
                    } catch (Exception e) {
                        Log.e(TAG, "loadData parse failed", e);
                        // If parsing failed after the clear, the list may now be empty; notifying
                        // keeps the view in step with whatever mDrawList holds.
                        mSmartRefreshLayout.finishRefresh();
                        mHomeDrawAdapter.notifyDataSetChanged();
                        mHasRequestCompleted = true;
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    Log.d(TAG, "onFailure: "+errMsg);
                    mSmartRefreshLayout.finishRefresh();
                    mHasRequestCompleted = true;
                }
            });
        } else {
            // Offline: shows a toast, ends the refresh spinner and, if a cached page exists, shows
            // it in place of the current list.
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
            mSmartRefreshLayout.finishRefresh();
            List<HomeSubCacheBean> all = HomeSubCacheBean.findAll(HomeSubCacheBean.class);
            if (all.size()>0){
                String data = all.get(0).getData();
                try {
                    HomeDrawBean homeDrawBean = new Gson().fromJson("{ \"data\":" + data + "}", HomeDrawBean.class);
                    List<HomeDrawBean.DataBean> list1 = homeDrawBean.getData();
                    mDrawList.clear();
                    mDrawList.addAll(list1);
                    mHomeDrawAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, "cache parse failed", e);
                }
            }
        }
    }

    private void loadMoreData() {
        // The page number is raised before the request and lowered again on failure or a parse
        // error, so a retry asks for the same page. Example: after page 1, load-more asks for page
        // 2; if it fails mIndex returns to 1 and the next attempt asks for 2 again.
        mIndex++;
        Map<String, Object> map = new HashMap<>();
        map.put("cate_id", mCateId);
        map.put("page", String.valueOf(mIndex));
        map.put("size", 15);
        map.put("version", MainPagerActivity.getVersionCode(getContext()) + "");
        HttpUtil.getInstance().homeDraw(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    object.optString("msg");
                    String data = object.optString("data");
                    object.optInt("ret");
                    mSmartRefreshLayout.finishLoadMore();
                    // Parsed as a JSONArray only to check for emptiness; a non-array or empty
                    // string leaves this null or zero-length and ends paging.
                    JSONArray newsArray = null;
                    try {
                        newsArray = new JSONArray(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (newsArray != null && newsArray.length() != 0) {
                        HomeDrawBean homeDrawBean = new Gson().fromJson("{ \"data\":" + data + "}", HomeDrawBean.class);
                        List<HomeDrawBean.DataBean> list = homeDrawBean.getData();
                        mDrawList.addAll(list);
                        // Tells the adapter how many pages are now loaded.
                        mHomeDrawAdapter.setPage(mIndex);
                        mHomeDrawAdapter.notifyDataSetChanged();
                    } else {
                        // Called after finishLoadMore above; it marks the footer so no further
                        // load-more is triggered.
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadMoreData parse failed", e);
                    mIndex--;
                    mSmartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                Log.d(TAG, "onFailure: "+errMsg);
                ToastUtils.showShortToast(getContext(), "加载失败，请重试!");
                mIndex--;
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.fragment_home_sub_recycler_view);
        mSmartRefreshLayout = rootView.findViewById(R.id.fragment_home_sub_refresh_layout);
        header = rootView.findViewById(R.id.header_refresh);
        // Content is disabled while refreshing or loading, so the list can't be touched while
        // mDrawList is being replaced or extended.
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setDisableContentWhenLoading(true);
        instance = this;
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(getContext());
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter shares mDrawList itself, so every change to that list must be followed by
        // notifyDataSetChanged.
        mHomeDrawAdapter = new HomeDrawAdapter(mDrawList, getContext());
        mRecyclerView.setAdapter(mHomeDrawAdapter);
        // Requires an arguments bundle; getArguments() returning null would throw here.
        mTitle = getArguments().getString("title");
        mType = getArguments().getString("type");
        mCateId = getArguments().getString("cateId");
        // Compares the visible range with the one stored at the last step to find which edge view
        // has scrolled away.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // 通过LayoutManager找到当前显示的最后的item的position
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    int itemCount = linearManager.getChildCount();
                    // The first visible position grew, so the list moved down and the previous top
                    // view has left. Example: stored first 3, now 4, so outView gets the old child
                    // 0.
                    if (_firstItemPosition < firstItemPosition) {
                        _firstItemPosition = firstItemPosition;
                        _lastItemPosition = lastItemPosition;
                        outView(fistView);

                        fistView = recyclerView.getChildAt(0);
                        // getChildCount counts attached children, so itemCount - 1 is the last
                        // attached view.
                        lastView = recyclerView.getChildAt(itemCount - 1);

                    } else if (_lastItemPosition > lastItemPosition) {// 向上滚动
                        _firstItemPosition = firstItemPosition;
                        _lastItemPosition = lastItemPosition;
                        outView(lastView);
                        fistView = recyclerView.getChildAt(0);
                        lastView = recyclerView.getChildAt(itemCount - 1);

                    }
                }
            }
        });
        // With the union flag set, pull-to-refresh is disabled; otherwise nested scrolling is
        // turned off and pull-to-refresh enabled.
        if (getArguments().containsKey("union") && getArguments().getBoolean("union", false)) {
            mSmartRefreshLayout.setEnableRefresh(false);
        } else {
            mRecyclerView.setNestedScrollingEnabled(false);
            mSmartRefreshLayout.setEnableRefresh(true);
            "news".equals(mType);
        }

        mHomeDrawAdapter.setItemClick(new HomeDrawAdapter.setOnClick() {
            @Override
            public void setItemClick(int i) {
                setClickItem(i);
            }

            @Override
            public void SetClickVideo(int position, int index) {
                Log.d(TAG, "SetClickVideo: position"+position);
                Intent intent = new Intent(getActivity(),HomeVideoActivity.class);
                List<HomeDrawBean.DataBean.ListBean> list = mDrawList.get(index).getList();
                EventBus.getDefault().postSticky(list);
                intent.putExtra("cate_id",mCateId);
                intent.putExtra("position",position);
                intent.putExtra("type","videoList");
                startActivity(intent);
            }
        });
    }
    /**
     * Chooses the target by the row's type: 1 opens its URL, 4 opens the video screen with that
     * single row, any other type opens the details screen by info_id.
     */
    private void setClickItem(int i) {
        List<HomeDrawBean.DataBean.ListBean> listBeans = new ArrayList<>();
        int type = mDrawList.get(i).getType();
        if(type==1){
            String url = mDrawList.get(i).getUrl();
            // Any URL starting with "http" (https too) opens in the app's own web activity;
            // anything else goes to the system as ACTION_VIEW.
            if(url.startsWith("http")){
                Log.i("open_ad","匹配到了http");
                ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance,url,"");
            }else{
                try{
                    Log.i("open_ad","没有匹配到"+url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                }catch(Exception e){
                    // Reached when startActivity throws, for example when no installed app handles
                    // the URI.
                    Toast.makeText(getActivity(), "未安装", Toast.LENGTH_SHORT).show();
                }

            }
        }else if(type==4){
            listBeans.clear();
            HomeDrawBean.DataBean dataBean = mDrawList.get(i);
            String uid = dataBean.getUid();
            String info_title = dataBean.getInfo_title();
            String create_time = dataBean.getCreate_time();
            String info_img = dataBean.getInfo_img();
            String video_url = dataBean.getVideo_url();
            String info_visitors = dataBean.getInfo_visitors();
            String like = dataBean.getLike();
            String comment = dataBean.getComment();
            String reward_gold = dataBean.getReward_gold();
            String info_id = dataBean.getInfo_id();
            dataBean.getType();
            int is_good = dataBean.getIs_good();
            int is_stars = dataBean.getIs_stars();
            String info_editor = dataBean.getInfo_editor();
            String info_editor_headimg = dataBean.getInfo_editor_headimg();
            String info_img_kuan = dataBean.getInfo_img_kuan();
            String info_img_shu = dataBean.getInfo_img_shu();
            // Copies the row's fields into a one-element ListBean list, the form the video screen
            // receives through the sticky event.
            listBeans.add(new HomeDrawBean.DataBean.ListBean(uid,info_title,create_time,info_img,video_url ,info_visitors,
                    like,comment,reward_gold,info_id,type,info_img_kuan,info_img_shu,info_editor,info_editor_headimg,is_good,is_stars));
            Intent intent = new Intent(getActivity(),HomeVideoActivity.class);
            EventBus.getDefault().postSticky(listBeans);//发送事件
            intent.putExtra("cate_id",mCateId);
            // Passes i, the row's index in mDrawList, as the position extra.
            intent.putExtra("position",i);
            intent.putExtra("type","video");
            startActivity(intent);
        }else{
            String info_id = mDrawList.get(i).getInfo_id();
            Intent intent = new Intent(getActivity(),HomeDrawDetailsActivity.class);
            intent.putExtra("info_id",info_id);
            startActivity(intent);
        }
        
    }

    /**
     * 判断应用是否已安装
     */
    private boolean isAppInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that isn't installed, which
        // maps to false; any other result is true.
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Acts only on a CPUNativeListItemView whose web view exists: it replaces the page through
     * loadUrl, then calls setData with the row's own bean so the row is rebuilt.
     */
    public void outView(View child) {
        if (child != null) {
            if (child instanceof CPUNativeListItemView) {
                CPUNativeListItemView bfjl = (CPUNativeListItemView) child;
                if (bfjl.mWebView != null) {
                    bfjl.mWebView.loadUrl("");
                    bfjl.setData(bfjl.mInfoItemBean);
                }
            }
        }
    }

    @Override
    public String setPagerName() {
        return "首页新闻 " + mTitle;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, only rows whose bean type is "video" get their web view reset; the adapter is
        // then notified so all visible rows rebind.
        if (hidden) {
            if (mRecyclerView != null) {
                for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                    if (mRecyclerView.getChildAt(i) instanceof CPUNativeListItemView) {
                        CPUNativeListItemView infoItemView
                                = (CPUNativeListItemView) mRecyclerView.getChildAt(i);
                        if ("video".equals(infoItemView.mInfoItemBean.type)) {
                            if (infoItemView.mWebView != null) {
                                infoItemView.mWebView.loadUrl("");
                            }
                        }
                    }
                }
                mHomeDrawAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The null check allows calls before initViews has created the layout.
     */
    public void setRefreshable(boolean refreshable) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableRefresh(refreshable);
        }
    }

    /**
     * Besides ending the refresh spinner, jumps the list back to the first item.
     */
    public void finishRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
            mRecyclerView.scrollToPosition(0);
        }
    }

    public ViewPagerRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return mSmartRefreshLayout;
    }
}
