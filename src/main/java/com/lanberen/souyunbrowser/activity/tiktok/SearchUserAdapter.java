/*
 * Shows user search results in a RecyclerView, one row per item with avatar, name, fan count, user
 * id and exactly one of two follow buttons. The adapter keeps the caller's list by reference, so
 * the owner changes that list and then notifies the adapter. onBindViewHolder reads the item at
 * the bound position, and each click reports that position to the single listener set through
 * setItemClick. Holder fills its view fields through ButterKnife when it is created.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.SearchUserBean;

import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.Holder> {

    /**
     * Same list object the owner passed in, not a copy; getItemCount and binding read it directly.
     */
    private List<SearchUserBean.DataBean> mList;
    private Context mContext;
    private SearchUserAdapter.setOnClick setOnClick;

    public SearchUserAdapter(List<SearchUserBean.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.search_user_adapter, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The avatar is loaded asynchronously by Glide and cropped to a circle.
        Glide.with(mContext).load(mList.get(position).getTou_img()).optionalCircleCrop().into(holder.searchUserImage);
        holder.searchUserName.setText(mList.get(position).getNickname());
        holder.searchUserFans.setText("粉丝：" + mList.get(position).getFans());
        holder.searchUserId.setText("用户ID：" + mList.get(position).getUid());
        // A value of 1 shows the unfollow button and any other value shows the follow button, so
        // exactly one of the two is visible per row.
        if (mList.get(position).getIs_stars() == 1) {
            holder.searchUserNosubscribe.setVisibility(View.VISIBLE);
            holder.searchUserSubscribe.setVisibility(View.GONE);
        } else {
            holder.searchUserNosubscribe.setVisibility(View.GONE);
            holder.searchUserSubscribe.setVisibility(View.VISIBLE);
        }
        // The listeners capture the position given at bind time, and a click does nothing while no
        // listener is set.
        holder.searchUserSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick != null) {
                    setOnClick.setSubscribeClick(position);
                }
            }
        });
        // The unfollow button reports through setClick, not through a separately named callback.
        holder.searchUserNosubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick != null) {
                    setOnClick.setClick(position);
                }
            }
        });
        // A tap on the row area outside the buttons reports through setUserClick.
        holder.searchUserItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick != null) {
                    setOnClick.setUserClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_user_image)
        ImageView searchUserImage;
        @BindView(R.id.search_user_name)
        TextView searchUserName;
        @BindView(R.id.search_user_fans)
        TextView searchUserFans;
        @BindView(R.id.search_user_id)
        TextView searchUserId;
        @BindView(R.id.search_user_subscribe)
        Button searchUserSubscribe;
        @BindView(R.id.search_user_nosubscribe)
        Button searchUserNosubscribe;
        @BindView(R.id.search_user_item)
        RelativeLayout searchUserItem;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the three clickable parts of a row; each receives the adapter position the row
     * was bound with.
     */
    public interface setOnClick {
        void setClick(int index);
        void setUserClick(int index);
        void setSubscribeClick(int index);
    }

    /**
     * Replaces any earlier listener; passing null makes all row clicks do nothing.
     */
    public void setItemClick(SearchUserAdapter.setOnClick setOnClick) {
        this.setOnClick = setOnClick;
    }
}
