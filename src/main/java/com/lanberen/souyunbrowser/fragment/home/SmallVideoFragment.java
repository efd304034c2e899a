/*
 * Hosts the small-video home page: a top tab bar over a ViewPager of three child pages (follow,
 * category, featured), plus an avatar button that opens the profile screen and a search button
 * that opens user search. The ViewPager opens on the featured page. When the fragment is hidden,
 * it uploads any locally stored watch-history rows and stops all players. When it is shown again,
 * it reloads the avatar and, on the featured page, posts a sticky "1" event.
 * VideoRecommendFragment's static isPause and mVideoItemPosition are shared with this class and
 * decide how playback is paused or released.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.material.tabs.TabLayout;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MyHomeActivity;
import com.lanberen.souyunbrowser.activity.tiktok.SearchAllUserActivity;
import com.lanberen.souyunbrowser.activity.tiktok.VideoPageAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.HistoryVideoBean;
import com.lanberen.souyunbrowser.fragment.base.BaseListFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.view.VideoTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SmallVideoFragment extends BaseListFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> mTitleList;
    private List<Fragment> mList;

    private ImageView myHead;
    private ImageView mSearch;
    private static final String TAG = "SmallVideoFragment";

    private boolean isSelector ;
    /**
     * Holds the index of the last selected page, written by the page-change listener in initView.
     */
    private int mViewpagerPosition;

    @Override
    public void setSelected(boolean isSelected, int type) {
    }

    @Override
    public String setPagerName() {
        return "小视频";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.small_video_fragment,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        Log.i(TAG, "initView: ");
        mTabLayout = view.findViewById(R.id.activity_video_fragment_tab_layout);
        mViewPager = view.findViewById(R.id.activity_video_viewpager);
        myHead = view.findViewById(R.id.my_head);
        mSearch = view.findViewById(R.id.video_search);
        String uid = GuKeApplication.getGlobalvariableUid();
        // The avatar loads only for a signed-in uid; otherwise myHead keeps its layout image until
        // onResume or onHiddenChanged sets the default drawable.
        if (uid!=null&&!uid.equals("")){
            Glide.with(this.getActivity()).load(GuKeApplication.getGlobalvariableHeadImg()).transform(new CircleCrop()).into(myHead);
        }

        myHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyHomeActivity.class);
                startActivity(intent);
            }
        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchAllUserActivity.class);
                startActivity(intent);
            }
        });

        // mTitleList and mList are parallel lists: the title at index i labels the fragment at
        // index i, so both must keep the same length and order.
        mTitleList = new ArrayList<>();
        mList = new ArrayList<>();
        mTitleList.add("关注");
        mTitleList.add("分类");
        mTitleList.add("精选");
        mList.add(new SubscribeFragment());
        mList.add(new VideoClassifyFragment());
        mList.add(new VideoRecommendFragment());

        // Tabs the TabLayout builds from the adapter are removed below and rebuilt with custom
        // views, one per title in mTitleList order, so tab i still maps to page i.
        mTabLayout.setupWithViewPager(mViewPager);
        // Colour 0 is fully transparent, so pressing a tab shows no ripple.
        mTabLayout.setTabRippleColor(ColorStateList.valueOf(0));
        VideoPageAdapter adapter = new VideoPageAdapter(getChildFragmentManager(),mTitleList,mList);
        mViewPager.setAdapter(adapter);
        // With three pages and a limit of 2, all three child fragments stay created from any
        // current page; for example, from page 2 both pages 0 and 1 are within reach.
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout.removeAllTabs();
        for(int i=0;i<mTitleList.size();i++){
            TabLayout.Tab tab = mTabLayout.newTab();
            // The inflated root is cast to VideoTabLayout, so the root view of
            // layout_video_tablayout must be that class.
            tab.setCustomView(LayoutInflater.from(getContext()).inflate(R.layout.layout_video_tablayout,null,false));
            ((VideoTabLayout)tab.getCustomView()).setText(mTitleList.get(i));
            ((VideoTabLayout)tab.getCustomView()).setTextSize(20);
            mTabLayout.addTab(tab);
        }

        // Index 2 is the third title added, the featured page.
        mViewPager.setCurrentItem(2);
        mViewPager.getCurrentItem();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewpagerPosition= position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint: "+isVisibleToUser);
        // Pages that swipe out of view stop every player, so playback does not continue offscreen.
        if (!isVisibleToUser){
            JzvdStd.releaseAllVideos();
        }
    }

    /**
     * Uploads the history string. A failure is only logged, and the rows stay for the next upload.
     */
    private void sendHistory(String history){
        // The whole history goes to the server as one string under the single key "history".
        Map<String,Object> map = new HashMap<>();
        map.put("history",history);
        HttpUtil.getInstance().videoHistory(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String message) {
                // Local rows are deleted only after the upload succeeds.
                HistoryVideoBean.deleteAll(HistoryVideoBean.class);//删除本地数据库
            }

            @Override
            public void onFailure(String message) {
                Log.d(TAG, "onFailure: "+message);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged: "+hidden);

        // Hidden means another home page was chosen; the else branch runs on the way back to this
        // page.
        if (hidden){//切换到别的页面
            List<HistoryVideoBean> historyVideoBeans = HistoryVideoBean.findAll(HistoryVideoBean.class);
            // An empty table sends no request.
            if (historyVideoBeans.size()!=0){
                // The payload is List.toString of the beans, so it looks like "[a, b]", where each
                // element is that bean's own toString.
                String history=historyVideoBeans.toString();
                sendHistory(history);
            }

            Jzvd.releaseAllVideos();
            // isPause is set true on both branches, before any play event is posted.
            VideoRecommendFragment.isPause = true;
        }else{//回到小视频页面
            String uid = GuKeApplication.getGlobalvariableUid();
            if (uid!=null&&!uid.equals("")){
                Glide.with(this.getActivity()).load(GuKeApplication.getGlobalvariableHeadImg()).transform(new CircleCrop()).into(myHead);
            }else{
                Glide.with(this.getActivity()).load(R.drawable.images_setting_ico_avatar_d).into(myHead);
            }

            VideoRecommendFragment.isPause = true;
            // This checks the ViewPager's current item, not mViewpagerPosition.
            if (mViewPager.getCurrentItem()==2){
                // As a sticky event, the String stays stored in EventBus, so a subscriber that
                // registers later still receives it.
                EventBus.getDefault().postSticky("1");
            }
        }
    }

    @Override
    public FragmentManager getManager() {
        // Returns the parent's manager.
        return getFragmentManager();
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "wf+onResume: ");
        // Each resume redraws the avatar, so a sign-in or sign-out made on another screen shows on
        // return.
        String uid = GuKeApplication.getGlobalvariableUid();
        if (uid!=null&&!uid.equals("")){
            Glide.with(this.getActivity()).load(GuKeApplication.getGlobalvariableHeadImg()).transform(new CircleCrop()).into(myHead);
        }else{
            Glide.with(this.getActivity()).load(R.drawable.images_setting_ico_avatar_d).into(myHead);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ");
        // Players are released on pause only when mVideoItemPosition is -1; for any other value
        // they are left as they are.
        if (VideoRecommendFragment.mVideoItemPosition == -1) {
            JzvdStd.releaseAllVideos();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        JzvdStd.releaseAllVideos();
    }

    /**
     * Only logs the current uid; it changes no state.
     */
    public void gotask() {
        Log.i("zzzzzzzuser2","tasktab");
        String uid = GuKeApplication.getGlobalvariableUid();
        Log.i(TAG, "uid:"+uid);
    }
}
