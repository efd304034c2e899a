/*
 * Fills an AdapterView with one tag cell per TagBean and sends a tap on a cell to a different
 * screen depending on the bean's type field. Type 0 opens the bean's url and title in a white
 * web-view screen, and type 1 opens the search detail screen with the url. Any other type opens a
 * reader. For type 0 and for the other types, a null or empty global user id sends the user to a
 * fixed login page instead. Every tap is also logged as an analytics event, with "icon12" as the
 * event name and the bean's url as its value.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iBookStar.views.YmConfig;
import com.orhanobut.logger.Logger;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.TagBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.view.HomeFragmentTagLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeTopTabAdapter extends BaseAdapter {

    private List<TagBean> mTagBeans;
    private Context mContext;

    public HomeTopTabAdapter(Context mContext, List<TagBean> mTagBeans) {
        this.mTagBeans = mTagBeans;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mTagBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mTagBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HomeFragmentTagLayout homeFragmentTagLayout;
        if (convertView==null)
        {
            // The parent is passed only for layout params, and false leaves attaching to the
            // AdapterView. The layout's root must be a HomeFragmentTagLayout, or the cast fails.
            homeFragmentTagLayout = (HomeFragmentTagLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_home_fragment_tab, parent,false);
        }
        else
        {
            // Recycled cells are reused as they are, and visibility, tag data and the click
            // listener are all set again below, so nothing carries over from the row the cell
            // showed before.
            homeFragmentTagLayout = (HomeFragmentTagLayout) convertView;
        }

        final TagBean tagBean=mTagBeans.get(position);
        // A null entry still counts in getCount but is hidden with GONE, so it takes no space in
        // the layout.
        if (tagBean==null)
        {
            homeFragmentTagLayout.setVisibility(View.GONE);
        }
        else
        {
            homeFragmentTagLayout.setVisibility(View.VISIBLE);
        }
        homeFragmentTagLayout.setHomeTags(tagBean);
        homeFragmentTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext,"icon12",tagBean.url);
                // The uid is read at tap time, not at bind time, so signing in or out after the
                // cells are drawn changes where the next tap goes.
                String uid = GuKeApplication.getGlobalvariableUid();
                if (tagBean.type == 0){
                    if (uid == null || uid.equals("")){
                        // Screens for type 0 and the other types are started from the static
                        // MainPagerActivity instance, not from mContext.
                        ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance,  "https://app.example/index.html#/login", "");
                    }else {
                        ActivityUtils.startWhiteCordovaViewActivity(MainPagerActivity.mInstance, tagBean.url,tagBean.title);
                        Logger.d(tagBean.url + "-------------"+ tagBean.title);
                    }

                }else if (tagBean.type == 1){
                    // Type 1 ignores the uid, starts from mContext and passes 2 as the third
                    // argument.
                    ActivityUtils.startSearchDetailActivity(mContext, tagBean.url, 2);
                }else {
                    if (uid == null || uid.equals("")){
                        ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance,  "https://app.example/index.html#/login", "");
                    }else {
                        // The signed-in uid is handed to the reader config before the reader is
                        // opened.
                        YmConfig.setOutUserId(uid);
                        YmConfig.openReader();
                    }

                }
            }
        });

        return homeFragmentTagLayout;
    }
}
