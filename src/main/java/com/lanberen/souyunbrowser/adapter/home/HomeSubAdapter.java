/*
 * Shows InfoItemBean entries as CPUNativeListItemView rows and routes each tap by the item's type.
 * News opens a Cordova view, video presses the row's own start image, and any other type opens the
 * search detail screen. Both page-opening branches prefer video_url and fall back to url when it
 * is empty. The context passed in must be an Activity, because the news branch casts it.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.adapter.base.BaseRecyclerViewAdapter;
import com.lanberen.souyunbrowser.bean.InfoItemBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.view.CPUNativeListItemView;

import java.util.ArrayList;

public class HomeSubAdapter extends BaseRecyclerViewAdapter<InfoItemBean> {
    private Context mContext;

    public HomeSubAdapter(Context context, ArrayList<InfoItemBean> arrayList) {
        super(context, arrayList);
        mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new HomeSubHolder(LayoutInflater.from(mContext).inflate(R.layout.cpu_native_list_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, int realPosition, final InfoItemBean data) {
        // The cast holds because getViewHolder creates only HomeSubHolder.
        final HomeSubHolder holder = (HomeSubHolder) viewHolder;
        holder.cpuNativeListItemView.setData(data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("HomeSubAdapter", "data-->" + data.type);
                // The literal comes first, so a null type does not throw and falls through to the
                // search detail branch.
                if ("news".equals(data.type)) {
                    // With video_url "" or null, url is opened instead; otherwise video_url wins.
                    ActivityUtils.startCordovaViewActivity((Activity) mContext, TextUtils.isEmpty(data.video_url) ? data.url : data.video_url, " ");
                } else if ("video".equals(data.type)) {
                    // Video items start playback inside the row itself instead of opening another
                    // screen.
                    holder.cpuNativeListItemView.getImageStart().performClick();
                } else {
                    ActivityUtils.startSearchDetailActivity(mContext, TextUtils.isEmpty(data.video_url) ? data.url : data.video_url, SearchDetailActivity.FROM_NEWS);
                }
            }
        });
    }

    public class HomeSubHolder extends RecyclerView.ViewHolder {
        CPUNativeListItemView cpuNativeListItemView;

        public HomeSubHolder(View itemView) {
            super(itemView);
            // The root of cpu_native_list_item must be a CPUNativeListItemView, or this cast
            // throws.
            cpuNativeListItemView = (CPUNativeListItemView) itemView;
        }
    }
}
