/*
 * Fills a grid-style AdapterView with one HomeFragmentTagLayout per TagBean and routes taps by tag
 * type. A click logs an analytics event with the tag's url and then reads the global user id. Type
 * 0 opens the tag's page in the white Cordova view, type 1 opens the search detail screen, and any
 * other type opens the reader. Types 0 and other fall back to the Cordova login page when the user
 * id is null or empty.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iBookStar.views.YmConfig;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.TagBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.view.HomeFragmentTagLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeOnePageGridViewAdapter extends BaseAdapter {

    private List<TagBean> mTagBeans;
    private Context mContext;

    public HomeOnePageGridViewAdapter(Context context, List<TagBean> tagBeans) {
        this.mTagBeans = tagBeans;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mTagBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return mTagBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused as is, and only a null view inflates a new cell.
        HomeFragmentTagLayout homeFragmentTagLayout=null;
        if (view==null) {
            homeFragmentTagLayout=(HomeFragmentTagLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_home_fragment_tab, viewGroup, false);
        }
        else {
            homeFragmentTagLayout=(HomeFragmentTagLayout)view;
        }
        // 隐藏ICON
        TagBean tagBean=mTagBeans.get(i);
        // A null entry hides its cell. Visibility is set back for non-null entries because the
        // recycled view may have been hidden by an earlier null entry.
        if (tagBean==null) {
            homeFragmentTagLayout.setVisibility(View.GONE);
        }
        else {
            homeFragmentTagLayout.setVisibility(View.VISIBLE);
        }
        homeFragmentTagLayout.setHomeTags(tagBean);
        homeFragmentTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "icon12", tagBean.url);
                // The user id is read at click time, not at bind time, so a login after the grid
                // was drawn is picked up. Null and empty both count as logged out.
                String uid = GuKeApplication.getGlobalvariableUid();
                if (tagBean.type==0) {
                    // 站内网页视频类链接，启动Cordova
                    if (uid!=null && !uid.equals("")) {
                        ActivityUtils.startWhiteCordovaViewActivity(MainPagerActivity.mInstance, tagBean.url, tagBean.title);
                    }
                    else {
                        ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://app.example/index.html#/login", "");
                    }
                }
                else if (tagBean.type==1) {
                    // 站内分类视频链接，通过SearchActivity加载
                    // 置为搜索视频标签
                    ActivityUtils.startSearchDetailActivity(mContext, tagBean.url, 2);
                }
                else {
                    // 阅读器
                    if (uid!=null && !uid.equals("")) {
                        // The user id is passed in before the reader is opened.
                        YmConfig.setOutUserId(uid);
                        YmConfig.openReader();
                    }
                    else {
                        ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://app.example/index.html#/login", "");
                    }
                }
            }
        });
        return homeFragmentTagLayout;
    }
}
