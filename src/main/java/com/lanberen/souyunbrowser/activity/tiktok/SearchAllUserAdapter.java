/*
 * RecyclerView adapter that lists searched users from a list of SearchUserBean.DataBean. For each
 * row it loads the avatar with Glide as a circle, sets the nickname, and shows exactly one of two
 * buttons based on is_stars. Clicks on either button or on the whole row are passed, with the
 * row's position, to one optional listener set through setItemClick. When no listener is set,
 * clicks do nothing.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.SearchUserBean;

import java.util.List;

public class SearchAllUserAdapter extends RecyclerView.Adapter<SearchAllUserAdapter.Holder> {

    /**
     * Held by reference. After the caller changes this list, it must call a notify method for the
     * rows to update.
     */
    private List<SearchUserBean.DataBean> mList;
    private Context mContext;
    private setOnClick setOnClick;

    public SearchAllUserAdapter(List<SearchUserBean.DataBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public SearchAllUserAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means layout_ attributes on the root of
        // search_all_user_adapter are not applied.
        Holder holder = new Holder(
                View.inflate(mContext, R.layout.search_all_user_adapter, null)
        );
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(mContext).load(mList.get(position).getTou_img()).optionalCircleCrop().into(holder.searchUserImage);
        holder.searchUserName.setText(mList.get(position).getNickname());
        // An is_stars value of exactly 1 shows searchUserNosubscribe. Any other value, such as 0
        // or 2, shows searchUserSubscribe. Both visibilities are set on every bind because holders
        // are reused across rows.
        if (mList.get(position).getIs_stars() == 1) {
            holder.searchUserNosubscribe.setVisibility(View.VISIBLE);
            holder.searchUserSubscribe.setVisibility(View.GONE);
        } else {
            holder.searchUserNosubscribe.setVisibility(View.GONE);
            holder.searchUserSubscribe.setVisibility(View.VISIBLE);
        }

        // Each listener captures the position passed to this bind. The listener field is read at
        // click time, so a listener set after binding still receives clicks.
        holder.searchUserSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick!=null) {
                    setOnClick.setSubscribeClick(position);
                }
            }
        });

        holder.searchUserNosubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick!=null) {
                    setOnClick.setClick(position);
                }
            }
        });

        holder.searchUserItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick!=null) {
                    setOnClick.setUserClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Row views are filled by ButterKnife from the item view in the constructor.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.search_user_image)
        ImageView searchUserImage;
        @BindView(R.id.search_user_name)
        TextView searchUserName;
        @BindView(R.id.search_user_subscribe)
        Button searchUserSubscribe;
        @BindView(R.id.search_user_nosubscribe)
        Button searchUserNosubscribe;
        @BindView(R.id.search_user_item)
        RelativeLayout searchUserItem;

        public Holder(View v) {

            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes every click a no-op.
     */
    public void setItemClick(setOnClick mClick) {
        this.setOnClick = mClick;
    }

    /**
     * setSubscribeClick comes from searchUserSubscribe, setClick comes from searchUserNosubscribe,
     * and setUserClick comes from a tap on the whole row.
     */
    public interface setOnClick {
        void setSubscribeClick(int position);
        void setClick(int position);
        void setUserClick(int position);
    }
}
