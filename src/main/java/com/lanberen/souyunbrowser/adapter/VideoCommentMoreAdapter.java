/*
 * Lists CommentTwoBean.DataBean replies in a flat RecyclerView, one row per entry. Each row shows
 * an avatar, a nickname, an optional reply-to name, and the comment text followed by its time. The
 * layout and text styling match the reply rows of VideoCommentListAdapter, but the comment part is
 * 14dp here. Only whole-row taps are reported, through a setOnClick listener registered with
 * setItemClick.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.CommentTwoBean;

import java.util.List;

public class VideoCommentMoreAdapter extends RecyclerView.Adapter<VideoCommentMoreAdapter.Holder>{

    /**
     * The caller's list, stored by reference; getItemCount and binding read it directly, so
     * changes to it appear only after the adapter is notified.
     */
    private List<CommentTwoBean.DataBean> list;
    private Context context;
    private setOnClick setOnClick;
    public VideoCommentMoreAdapter(List<CommentTwoBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.video_commentmore_adapter,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // CircleCrop makes the avatar round; unlike the classify adapter, this load sets no
        // placeholder.
        Glide.with(context).load(list.get(position).getTou_img()).transform(new CircleCrop()).into(holder.commentImage);
        holder.commentName.setText(list.get(position).getNickname());
        String reply_nickname = list.get(position).getReply_nickname();
        /***
         * 回复人不为空则显示,为空则不显示
         */
        if(reply_nickname==null||reply_nickname.equals("")){
            // The name and the huifuText label are hidden together and shown together; each branch
            // sets both, because a reused holder keeps the visibility left by the last row.
            holder.huifuName.setVisibility(View.GONE);
            holder.huifuText.setVisibility(View.GONE);
        }else{
            holder.huifuName.setVisibility(View.VISIBLE);
            holder.huifuText.setVisibility(View.VISIBLE);
            holder.huifuName.setText(reply_nickname);
        }
        // For example, comment "Ok" and time "09:30" give "Ok  09:30": indexes 0 to 4 get 14dp
        // white and 4 to 9 get 10dp gray. A null value appears as "null".
        String comment = list.get(position).getComment() + "  ";
        String create_time = list.get(position).getCreate_time();
        Spannable sp = new SpannableString(comment+create_time);
        sp.setSpan(new AbsoluteSizeSpan(14,true),0,comment.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)),0,comment.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(10,true),comment.length(),sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_gray_c3)),comment.length(),sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.comment.setText(sp);
        // setOnClick is read at tap time, so a listener registered after binding still receives
        // the tap; position is the index from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick!=null){
                    setOnClick.setItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_image)
        ImageView commentImage;
        @BindView(R.id.comment_name)
        TextView commentName;
        @BindView(R.id.huifu_text)
        TextView huifuText;
        @BindView(R.id.huifu_name)
        TextView huifuName;
        @BindView(R.id.name_layout)
        LinearLayout nameLayout;
        @BindView(R.id.comment)
        TextView comment;
        public Holder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Single callback that receives the tapped row's position.
     */
    public interface setOnClick {
        void setItemClick(int position);
    }
    /**
     * Replaces any earlier listener; null makes taps do nothing.
     */
    public void setItemClick(setOnClick setOnClick){
        this.setOnClick = setOnClick;
    }
}
