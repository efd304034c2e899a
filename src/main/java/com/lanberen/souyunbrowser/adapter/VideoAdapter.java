/*
 * Shows a list of videos, each row with a cover picture, title, author name, author avatar and
 * visitor count. Cover and avatar are loaded with Glide, and the avatar is cropped to a circle. A
 * tap on the avatar goes to the listener's setImgClick and a tap elsewhere on the row to
 * setItemClick, each with the row position. The list is kept as passed in, not copied.
 */
package com.lanberen.souyunbrowser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.VideoListBean;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {

    private List<VideoListBean.DataBean> list;
    private Context context;

    /**
     * Takes a raw List and assigns it to the typed field, so its elements must be
     * VideoListBean.DataBean or the bind step throws a ClassCastException.
     */
    public VideoAdapter(List list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.video_adapter_item, parent, false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Every field is set on each bind since holders are reused. A failed cover load shows
        // load_error, while the avatar load sets no error image.
        holder.videoTitle.setText(list.get(position).getInfo_title());


        //视频作者
        holder.videoAuthor.setText(list.get(position).getInfo_editor());
        //访问数
        holder.videoVisitorNum.setText((list.get(position).getInfo_visitors()));
        //视频图片
        Glide.with(context).load(list.get(position).getInfo_img()).error(R.mipmap.load_error).into(holder.toolImage);

        //视频作者头像
        Glide.with(context).load(list.get(position).getInfo_editor_avatar()).transform(new CircleCrop()).into(holder.videoEditorImg);

        holder.videoEditorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar has its own click listener, so a tap there reaches setImgClick and
                // not the row's setItemClick.
                if (setOnClick != null) {
                    setOnClick.setImgClick(position);
                }

            }

        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time; with no listener set, a tap does
                // nothing.
                if (setOnClick != null) {
                    setOnClick.setItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * ButterKnife.bind in the constructor fills the seven annotated fields from the row view.
     */
    public class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_image)
        ImageView toolImage;

        @BindView(R.id.video_title)
        TextView videoTitle;

        @BindView(R.id.video_editor_img)
        ImageView videoEditorImg;

        @BindView(R.id.video_author)
        TextView videoAuthor;

        @BindView(R.id.author_subscribe)
        TextView authorSubscribe;

        @BindView(R.id.video_visitor_num)
        TextView videoVisitorNum;

        @BindView(R.id.video_visitor_img)
        ImageView videoVisitorImg;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface setOnClick {
        void setItemClick(int position);
        void setImgClick(int position);
    }

    /**
     * Holds the listener given to setItemClick; a later call replaces it, and null turns both taps
     * into no-ops.
     */
    private setOnClick setOnClick;
    public void setItemClick(setOnClick setOnClick) {
        this.setOnClick = setOnClick;
    }
}
