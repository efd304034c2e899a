/*
 * Shows related-keyword suggestions, one SearchRelationKeyItemLayout per bean, filled through
 * setData. All rows share one click listener passed in through setOnItemClickCall. That listener
 * receives only the clicked view, so whatever identifies the keyword has to come from the item
 * layout. The list and context come from BaseRecyclerViewAdapter.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.base.BaseRecyclerViewAdapter;
import com.lanberen.souyunbrowser.bean.SearchRelationKeyBean;
import com.lanberen.souyunbrowser.view.SearchRelationKeyItemLayout;

import java.util.ArrayList;

public class SearchRelationKeyAdapter extends BaseRecyclerViewAdapter<SearchRelationKeyBean> {

    private View.OnClickListener mOnItemClickCall;

    public SearchRelationKeyAdapter(Context context, ArrayList<SearchRelationKeyBean> list) {
        super(context, list);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new SearchRelationKeyHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_search_relationkey_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder vh, int viewPosition, int itemType, SearchRelationKeyBean mData) {
        SearchRelationKeyHolder searchRelationKeyHolder=(SearchRelationKeyHolder)vh;
        searchRelationKeyHolder.searchRelationItemLayout.setData(mData);
        // The listener is reassigned on every bind. Setting a new one therefore reaches rows that
        // are already visible only once they are bound again. A null value leaves rows with no
        // click handler.
        searchRelationKeyHolder.searchRelationItemLayout.setOnClickListener(mOnItemClickCall);
    }

    public class SearchRelationKeyHolder extends RecyclerView.ViewHolder {

        SearchRelationKeyItemLayout searchRelationItemLayout;

        public SearchRelationKeyHolder(View itemView) {
            super(itemView);

            // The cast covers the whole item view, so the root of the item layout has to be a
            // SearchRelationKeyItemLayout.
            this.searchRelationItemLayout=(SearchRelationKeyItemLayout)itemView;
        }
    }

    public void setOnItemClickCall(View.OnClickListener mOnItemClickCall) {
        this.mOnItemClickCall = mOnItemClickCall;
    }
}
