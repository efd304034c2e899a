/*
 * Maps adapter positions onto a bean list, with at most one header at the top and one footer at
 * the bottom. getItemCount, getItemViewType and onBindViewHolder each check whether mHeaderView
 * and mFooterView are null, so the three stay in step. Setting either view refreshes the whole
 * list. Header and footer rows get a plain holder around the given view and are never passed to
 * bindView.
 */
package com.lanberen.souyunbrowser.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of beans, with an optional header and footer view. Subclasses
 * make the holders and bind one bean; realPosition is the bean's index in mBeans.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are negative, so they cannot equal the 0 that getItemViewType returns for every bean
     * row.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    protected Context mContext;
    protected List<T> mBeans;
    private View mHeaderView;
    private View mFooterView;

    public BaseRecyclerViewAdapter(Context context, List<T> beans) {
        mContext = context;
        mBeans = beans;
    }

    protected abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindView(RecyclerView.ViewHolder holder, int position, int realPosition, T data);

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is always the header. For example, with a header, a footer and
        // 3 beans the count is 5: 0 is the header, 1 to 3 are beans and 4 is the footer.
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? mHeaderView : mFooterView;
            // A view can have only one parent, so the old parent must let go before the view goes
            // into a new holder; adding it again while attached throws.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }
        // Shifts past the header: with a header, position 1 maps to mBeans index 0; without one,
        // the two are equal.
        int realPosition = position - headerCount();
        bindView(holder, position, realPosition, mBeans.get(realPosition));
    }

    @Override
    public int getItemCount() {
        // A null bean list counts as empty, so only the header and footer rows show.
        return (mBeans == null ? 0 : mBeans.size()) + headerCount() + (mFooterView == null ? 0 : 1);
    }
}
