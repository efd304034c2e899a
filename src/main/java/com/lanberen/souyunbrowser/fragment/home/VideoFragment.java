/*
 * Shows the main video section as a tab strip of categories over a pager of VideoSubFragment
 * pages. initViews finds the tab layout, lets the base class build the pager, and links tab taps
 * to pages. loadData shows a loading state, fetches the categories, then builds one page and one
 * custom tab for each category, binds the adapter, selects the first page and shows the content.
 * Any failed request or parse error shows a retry view whose click starts loadData again.
 * mLoadFinish keeps tab callbacks from acting until a load has fully finished.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.adapter.base.FragmentAdapter;
import com.lanberen.souyunbrowser.bean.HomeTitleBean;
import com.lanberen.souyunbrowser.fragment.VideoSubFragment;
import com.lanberen.souyunbrowser.fragment.base.BaseListFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.view.CustomViewPager;
import com.lanberen.souyunbrowser.view.HomeSubTopTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragment extends BaseListFragment {
    private static final String TAG=VideoFragment.class.getName();
    /**
     * False while a load is under way or after it failed; tab-selection callbacks do nothing until
     * it is true.
     */
    private boolean mLoadFinish=false;
    private List<HomeTitleBean> videoTitles=new ArrayList<>();
    private TabLayout mTabLayout;

    @Override
    public void onResume() {
        super.onResume();
    }

    MainPagerActivity mainPagerActivity;

    /**
     * Only this constructor sets mainPagerActivity; an instance the system recreates through the
     * no-argument constructor keeps it null.
     */
    public VideoFragment(MainPagerActivity mainPagerActivity) {
        this.mainPagerActivity = mainPagerActivity;

    }

    //必须写出无参构造方法
    public VideoFragment() {

    }

    @Override
    protected void initViews(View mRootView) {
        Log.i(TAG,"initViews: ");
        mTabLayout=mRootView.findViewById(R.id.fragment_video_tab_layout);

        super.initViews(mRootView);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //在标签被选中的时候进入这个函数
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Ignores the selection that fires when the first tab is added during a load, and
                // any tap while the adapter has no pages.
                if (mLoadFinish) {
                    // viewpager中的适配器有数据
                    if (mAdapter.getCount()>0) {
                        selectTab(tab.getPosition()); //选中某一项
                    }
                }
            }

            //在标签取消选中的时候进入这个函数
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            //标签重新选中的调用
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
    }

    //当该Fragment被添加、显示到ui上的时  hidden值为false
    //当该Fragment从ui移除时，hidden值为true
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i(TAG,"onHiddenChanged: ");
        super.onHiddenChanged(hidden);
        // Only hiding is passed on, and only to the page under the selected tab; the checks cover
        // a fragment not yet shown, views not built, no pages, and getSelectedTabPosition
        // returning -1 when no tab is selected.
        if (hidden&&isHasShowed()&&mTabLayout!=null&&mFragments.size()>0&&mTabLayout.getSelectedTabPosition()>=0) {

            mFragments.get(mTabLayout.getSelectedTabPosition()).onHiddenChanged(hidden);

        }
    }

    @Override
    public void addFragments() {
        Log.i(TAG,"addFragments: ");
        super.addFragments();
    }

    @Override
    public FragmentManager getManager() {
        Log.i(TAG,"getManager: ");
        // Pages are nested fragments, so they belong to this fragment's child manager.
        return getChildFragmentManager();
    }

    @Override
    public String setPagerName() {
        Log.i(TAG,"setPagerName: ");
        return "视频";
    }

    @Override
    public void setSelected(boolean isVisibleToUser, int position) {

        Log.i(TAG,"setSelected: ");
        Log.i("zzzzzzzvideo","usertab");
        if (isVisibleToUser) {
            // Loads the page's data when it becomes visible, then selects the matching tab if
            // needed; position must be valid for both mFragments and the tab strip.
            mFragments.get(position).lazyLoadData();
            if (!mTabLayout.getTabAt(position).isSelected()) {
                mTabLayout.getTabAt(position).select();

            }
        }
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        Log.i(TAG,"getLoadingParentView: ");
        return (ViewGroup)mRootView.findViewById(R.id.fragment_video_content);
    }

    @Override
    public void loadData(Context context) {
        Log.i(TAG,"loadData: ");
        Log.d("videoload","execute LoadData");
        // Success ends with showData, and failure shows a retry view. If parsing throws, the
        // retry view is shown as well.
        showLoading();
        // Reset here so tab taps are ignored until this load completes.
        mLoadFinish=false;
        Map<String, Object> params=new HashMap<>();
        // The category type is sent as the integer 2.
        params.put("type",2);
        HttpUtil.getInstance().videoClassify(params, new ResponseCallBack() {
            @Override
            public void onFailure(String msg) {
                // The retry view calls loadData again, which starts over with showLoading.
                showLoadFail(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        loadData(getContext());

                    }
                });
            }

            @Override
            public void onSuccess(String msg) {
                videoTitles.clear();
                try {
                    JSONObject jsonObject=new JSONObject(msg);
                    String code=jsonObject.optString("msg");
                    String data=jsonObject.optString("data");

                    // If data is missing or is not a JSON array this throws and the catch shows
                    // the retry view.
                    JSONArray jsonArray=new JSONArray(data);

                    for(int i=0;i<jsonArray.length();i++){
                        HomeTitleBean homeTitleBean=new HomeTitleBean(jsonArray.optJSONObject(i));
                        videoTitles.add(homeTitleBean);
                    }

                    // For example, four categories give four VideoSubFragment pages with type
                    // "video" and four tabs at text size 16, created in the same pass so tab i and
                    // page i line up.
                    for (int i=0;i<videoTitles.size();i++){
                        VideoSubFragment videoSubFragment=new VideoSubFragment();
                        Bundle bundle=new Bundle();
                        final TabLayout.Tab tab = mTabLayout.newTab(); //创建tab

                        bundle.putString("title",videoTitles.get(i).cname);
                        bundle.putString("cateId",videoTitles.get(i).cate_id);
                        bundle.putString("type","video");
                        videoSubFragment.setArguments(bundle);
                        mFragments.add(videoSubFragment);//添加到list当中
                        //给tab设置布局
                        tab.setCustomView(LayoutInflater.from(getContext()).inflate(R.layout.layout_home_sub_top_tab,null,false));
                        ((HomeSubTopTab)tab.getCustomView()).setText(videoTitles.get(i).cname);
                        ((HomeSubTopTab)tab.getCustomView()).setTextSize(16);
                        mTabLayout.addTab(tab);// 加载视频分类页面tab
                    }
                    // adapter绑定到viewpager
                    mViewPager.setAdapter(mAdapter);
                    if(mAdapter.getCount()>0){

                        // Called directly because the automatic selection of the first added tab
                        // came while mLoadFinish was still false.
                        selectTab(0);

                    }
                    // Set before showData and only after all tabs, pages and the adapter are in
                    // place.
                    mLoadFinish=true;
                    showData();
                }catch (Exception e){                     e.printStackTrace();
                    // mLoadFinish is still false here, so tab taps stay ignored until a retry
                    // succeeds.
                    showLoadFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(getContext());
                        }
                    });
                }

            }
        });

    }

    @Override
    protected int getLayoutRes() {
        Log.i(TAG,"getLayoutRes: ");
        return R.layout.fragment_video;
    }

    public FragmentAdapter getAdapter() {
        Log.i(TAG,"getAdapter: ");
        return mAdapter;
    }
}
