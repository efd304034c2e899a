/*
 * Shows one row per favourite from the caller's list, which the adapter keeps by reference. A
 * caller that changes a bean's collect value and then notifies the adapter sees the new icon on
 * rebind. Row taps and icon taps are not handled here; both go to the one setOnClick listener set
 * through setSetOnClick, and taps do nothing until a listener is set.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.GetUserCollectBean;

import java.util.List;

/**
 * 作者公开的收藏列表：标题一行，右侧图标表示自己是否也收藏了（点按切换）。
 */
public class UserCollectAdapter extends RecyclerView.Adapter<UserCollectAdapter.Holder> {

    /**
     * This is the caller's list, not a copy, and its size is the item count.
     */
    private List<GetUserCollectBean.DataBean> mList;
    private Context mContext;
    private setOnClick mSetOnClick;

    public UserCollectAdapter(List<GetUserCollectBean.DataBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.layout_user_collect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        GetUserCollectBean.DataBean bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        // A collect value of 0 shows the plain icon; any other value, such as 1, shows the added
        // icon.
        holder.icon.setImageResource(bean.getCollect() == 0 ? R.mipmap.mune_ico03 : R.mipmap.mune_ico03_added);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetOnClick != null) {
                    // Passes the position captured when the row was bound.
                    mSetOnClick.setItemClick(position);
                }
            }
        });
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetOnClick != null) {
                    // Passes the icon view too, so the listener can swap its image directly
                    // without waiting for a rebind.
                    mSetOnClick.setIconClick(position, holder.icon);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setSetOnClick(setOnClick setOnClick) {
        mSetOnClick = setOnClick;
    }

    /**
     * Callbacks for the two tap targets in a row, the whole row and its icon.
     */
    public interface setOnClick {
        void setItemClick(int position);

        void setIconClick(int position, ImageView icon);
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        Holder(View itemView) {
            super(itemView);
            // The row layout uses the record item ids.
            icon = itemView.findViewById(R.id.layout_record_item_icon);
            title = itemView.findViewById(R.id.layout_record_item_text);
        }
    }
}
