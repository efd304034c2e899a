/*
 * Shows saved search records. Each row is a SearchRecordItemLayout filled from its bean through
 * setData. Every row shares the single click listener set with setOnItemClickCall, and that
 * listener receives only the clicked view, never a position. The list and context are held by
 * BaseRecyclerViewAdapter.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.base.BaseRecyclerViewAdapter;
import com.lanberen.souyunbrowser.bean.SearchRecordBean;
import com.lanberen.souyunbrowser.view.SearchRecordItemLayout;

import java.util.ArrayList;

public class SearchRecordAdapter extends BaseRecyclerViewAdapter<SearchRecordBean> {

    private View.OnClickListener mOnItemClickCall;

    public SearchRecordAdapter(Context context, ArrayList<SearchRecordBean> list) {
        super(context, list);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new SearchRecordHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_search_record_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder vh, int viewPosition, int itemType, SearchRecordBean mData) {
        SearchRecordHolder searchRecordHolder=(SearchRecordHolder)vh;
        searchRecordHolder.searchRecordItemLayout.setData(mData);
        // The listener is applied on each bind. A listener set after rows are on screen reaches a
        // row only when that row is bound again. While it is null, rows get no click handler.
        searchRecordHolder.searchRecordItemLayout.setOnClickListener(mOnItemClickCall);
    }

    public class SearchRecordHolder extends RecyclerView.ViewHolder {

        SearchRecordItemLayout searchRecordItemLayout;

        public SearchRecordHolder(View itemView) {
            super(itemView);

            // The whole inflated item view is cast, so the root of the item layout must itself be
            // a SearchRecordItemLayout.
            this.searchRecordItemLayout=(SearchRecordItemLayout)itemView;
        }
    }

    public void setOnItemClickCall(View.OnClickListener mOnItemClickCall) {
        this.mOnItemClickCall = mOnItemClickCall;
    }
}
