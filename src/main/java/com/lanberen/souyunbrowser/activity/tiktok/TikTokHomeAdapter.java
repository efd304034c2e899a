/*
 * Shows a RecyclerView of video thumbnails from VideoClassifyBean.DataBean items, each with its
 * like count, and reports taps to a registered setOnClick listener. onCreateViewHolder inflates
 * the item layout, HomeHolder finds its two views, and onBindViewHolder loads the image with Glide
 * and wires the tap for that row.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;

import java.util.List;

public class TikTokHomeAdapter extends RecyclerView.Adapter<TikTokHomeAdapter.HomeHolder>{

    /**
     * Held by reference, not copied. Callers that change it must notify the adapter, since
     * getItemCount and binding read it live.
     */
    private List<VideoClassifyBean.DataBean> list;
    private Context context;
    private setOnClick setOnClick;

    public TikTokHomeAdapter(List<VideoClassifyBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public HomeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.tiktok_home_adapter_item, null);
        return new HomeHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull HomeHolder holder, final int position) {
        // The placeholder mipmap shows until Glide finishes loading. It also replaces the previous
        // row's image when a recycled holder is rebound.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.placeholder);
        Glide.with(context).load(list.get(position).getInfo_img()).apply(requestOptions).into(holder.homeItemImage);
        holder.homeItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one registered after binding still
                // receives taps. The position passed is the one captured at bind time.
                if (setOnClick != null) {
                    setOnClick.setClick(position);
                }
            }
        });
        holder.likeCount.setText(list.get(position).getLike()+"");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class HomeHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.home_item_image)
        ImageView homeItemImage;

        TextView likeCount;
        public HomeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // likeCount is found by hand, unlike homeItemImage, which ButterKnife.bind fills just
            // above.
            likeCount = itemView.findViewById(R.id.likecount);
        }
    }

    public void setItemClick(setOnClick setOnClick)
    {
        this.setOnClick=setOnClick;
    }

    public interface setOnClick {

        void setClick(int position);
    }

}
