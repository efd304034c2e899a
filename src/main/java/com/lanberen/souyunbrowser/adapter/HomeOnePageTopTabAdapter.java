/*
 * Shows TagBean cells like the grid adapter, plus one trailing cell after the last tag.
 * isShowAddJiaHao decides whether that trailing cell shows the plus sign or hides everything.
 * refData and hideRefData flip this flag and redraw. Tapping the trailing cell opens a custom
 * navigation page in the white Cordova view when a user id is set, and the login page otherwise.
 * Tag cells handle clicks exactly like HomeOnePageGridViewAdapter.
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

public class HomeOnePageTopTabAdapter extends BaseAdapter {

    private List<TagBean> mTagBeans;
    private Context mContext;
    /**
     * Starts false, so the trailing cell is hidden until refData is called.
     */
    private boolean isShowAddJiaHao = false;

    public HomeOnePageTopTabAdapter(Context context, List<TagBean> tagBeans) {
        this.mTagBeans = tagBeans;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // One extra cell is added after the tags: 5 tags give 6 cells, positions 0 to 4 for tags
        // and 5 for the trailing cell.
        return mTagBeans.size()+1;
    }

    @Override
    public Object getItem(int i) {
        return mTagBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HomeFragmentTagLayout homeFragmentTagLayout=null;
        if (view==null) {
            homeFragmentTagLayout=(HomeFragmentTagLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_home_one_page_fragment_tab, viewGroup, false);
        }
        else {
            homeFragmentTagLayout=(HomeFragmentTagLayout)view;
        }
        // The position equal to the tag count is the trailing cell.
        if (i==mTagBeans.size()) {
            if (isShowAddJiaHao) {
                homeFragmentTagLayout.showAddJiaHao();
            }
            else {
                // 隐藏加号
                homeFragmentTagLayout.hideAll();
            }
            // The listener is set again on every bind because views are recycled between tag cells
            // and the trailing cell.
            homeFragmentTagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = GuKeApplication.getGlobalvariableUid();
                    if (uid!=null && !uid.equals("")) {
                        ActivityUtils.startWhiteCordovaViewActivity(MainPagerActivity.mInstance, "https://app.example/#/indexNav2", "自定义");
                    }
                    else {
                        ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://app.example/index.html#/login", "");
                    }
                }
            });
        }
        else {
            // A tag cell clears the plus sign because its recycled view may have been the trailing
            // cell before.
            homeFragmentTagLayout.hideAddJiaHao();
            // 隐藏ICON
            TagBean tagBean=mTagBeans.get(i);
            // A null tag hides its cell, and visibility is set back otherwise, for recycled views
            // that were hidden.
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
                    // The user id is read at click time, and null or empty counts as logged out.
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
                            // The user id is set before the reader is opened.
                            YmConfig.setOutUserId(uid);
                            YmConfig.openReader();
                        }
                        else {
                            ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://app.example/index.html#/login", "");
                        }
                    }
                }
            });
        }
        return homeFragmentTagLayout;
    }

    /**
     * Shows the plus sign on the trailing cell and redraws, and hideRefData below does the
     * reverse.
     */
    public void refData() {
        isShowAddJiaHao = true;
        notifyDataSetChanged();
    }

    public void hideRefData() {
        isShowAddJiaHao = false;
        notifyDataSetChanged();
    }
}
