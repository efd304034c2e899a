/*
 * Shows a tab strip and a swipeable pager of small-video category pages, built from a category
 * list the server returns. initViews finds the tab layout, lets the base class set up the pager
 * and adapter, links tab taps to pager pages and then requests the categories at once. Each
 * successful reply clears and rebuilds the titles, child fragments and tabs at matching indexes,
 * binds the adapter and opens the first page. The mLoadFinish flag keeps tab callbacks from acting
 * while that rebuild is under way.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import cn.jzvd.JzvdStd;

import com.google.android.material.tabs.TabLayout;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.base.FragmentAdapter;
import com.lanberen.souyunbrowser.bean.HomeTitleBean;
import com.lanberen.souyunbrowser.fragment.base.BaseListFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.view.CustomViewPager;
import com.lanberen.souyunbrowser.view.VideoTopTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoClassifyFragment extends BaseListFragment {

    private static final String TAG=VideoClassifyFragment.class.getName();
    /**
     * False while categories are being fetched and pages built; tab-selection callbacks do nothing
     * until it turns true, including the one TabLayout fires when the first tab is added to an
     * empty strip.
     */
    private boolean mLoadFinish=false;
    /**
     * Category beans in server order; entry i matches tab i and mFragments entry i, which is how a
     * tab position maps to a pager page.
     */
    private List<HomeTitleBean> videoTitles=new ArrayList<>();
    private TabLayout mTabLayout;

    @Override
    protected void initViews(View mRootView) {
        Log.i(TAG,"initViews: ");
        mTabLayout=mRootView.findViewById(R.id.activity_video_classify_tablayout);
        super.initViews(mRootView);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both checks must pass: loading finished and the adapter has pages, so a tap
                // never asks for a page that does not exist.
                if (mLoadFinish) {
                    // viewpager中的适配器有数据
                    if (mAdapter.getCount()>0) {
                        selectTab(tab.getPosition()); //选中某一项
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPager.setOnViewPagerScrollAction(new CustomViewPager.setOnViewPagerScrollAction() {
            @Override
            public boolean unAbleScroll() {
                return false;
            }
        });
        // The category request starts as soon as the views exist; loadData below is empty, so this
        // is the only place categories are fetched here.
        this.initData();
    }

    // 获取小视频分类
    public void initData(){
        mLoadFinish=false;
        Map<String, Object> params=new HashMap<>();
        params.put("type","2");
        // A failed request leaves the current tabs and pages as they were.
        HttpUtil.getInstance().videoCates(params, new ResponseCallBack() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(String msg) {
                // videoTitles, mFragments and the tabs are all cleared, so each successful call
                // builds a full new set in their place.
                videoTitles.clear();
                mFragments.clear();
                mTabLayout.removeAllTabs();
                try {
                    JSONObject jsonObject=new JSONObject(msg);
                    String code=jsonObject.optString("msg");
                    String data=jsonObject.optString("data");

                    // data must hold a JSON array string; if it is missing or malformed this
                    // throws, the catch below runs, mLoadFinish stays false and the tabs just
                    // cleared stay empty.
                    JSONArray jsonArray=new JSONArray(data);

                    for(int i=0;i<jsonArray.length();i++){
                        HomeTitleBean homeTitleBean=new HomeTitleBean(jsonArray.optJSONObject(i));
                        videoTitles.add(homeTitleBean);
                    }
                    // 根据小视频有多少个分类添加多少个tabLayout fragment
                    for (int i=0;i<videoTitles.size();i++){
                        // For example, three categories give three VideoRecyclerFragment pages
                        // with type "smallVideo" and three custom tabs at text size 15, each pair
                        // built in the same pass so their indexes match.
                        VideoRecyclerFragment newsSubFragment=new VideoRecyclerFragment();
                        Bundle bundle=new Bundle();
                        final TabLayout.Tab tab = mTabLayout.newTab(); //创建tab

                        bundle.putString("title",videoTitles.get(i).cname);
                        bundle.putString("cateId",videoTitles.get(i).cate_id);
                        bundle.putString("type","smallVideo");
                        newsSubFragment.setArguments(bundle);
                        mFragments.add(newsSubFragment);//添加到list当中的fragment
                        //给tab设置布局
                        tab.setCustomView(LayoutInflater.from(getContext()).inflate(R.layout.layout_video_top_tab,null,false));
                        ((VideoTopTab)tab.getCustomView()).setText(videoTitles.get(i).cname);
                        ((VideoTopTab)tab.getCustomView()).setTextSize(15);
                        mTabLayout.addTab(tab);
                    }
                    // adapter绑定到viewpager
                    mViewPager.setAdapter(mAdapter);
                    if(mAdapter.getCount()>0){

                        // Opened directly because the automatic selection of the first added tab
                        // happened while mLoadFinish was still false and was ignored.
                        selectTab(0);

                    }
                    // Set only after every tab, page and the adapter are in place, which opens tab
                    // taps to the pager.
                    mLoadFinish=true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void addFragments() {
        Log.i(TAG,"addFragments: ");
        super.addFragments();
    }

    @Override
    public FragmentManager getManager() {
        Log.i(TAG,"getManager: ");
        // The pages are nested fragments, so they go through this fragment's child manager rather
        // than the activity's.
        return getChildFragmentManager();
    }

    @Override
    public String setPagerName() {

        return null;
    }

    @Override
    public void setSelected(boolean isVisibleToUser, int position) {
        Log.i(TAG,"setSelected: ");
        // position must be a valid index in both mFragments and the tab strip; getTabAt returns
        // null past the end.
        if (isVisibleToUser) {
            mFragments.get(position).lazyLoadData();
            // Selecting only when not already selected keeps the strip in step with the pager
            // without firing a reselect callback.
            if (!mTabLayout.getTabAt(position).isSelected()) {
                mTabLayout.getTabAt(position).select();
            }
        }
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        Log.i(TAG,"getLoadingParentView: ");
        return (ViewGroup)mRootView.findViewById(R.id.fragment_video_classify_content);
    }

    @Override
    public void loadData(Context context) {
        Log.i(TAG,"loadData: ");

    }

    @Override
    protected int getLayoutRes() {
        Log.i(TAG,"getLayoutRes: ");
        return R.layout.video_classify_fragment;
    }

    public FragmentAdapter getAdapter() {
        Log.i(TAG,"getAdapter: ");
        return mAdapter;
    }

    //停止视频播放
    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases any video playing in the nested pages once this fragment leaves the
        // foreground.
        JzvdStd.releaseAllVideos();
    }

}
