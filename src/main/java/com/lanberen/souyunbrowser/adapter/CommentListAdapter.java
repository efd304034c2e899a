/*
 * Displays a read-only list of video comments. Each row shows a round-cropped avatar, the
 * nickname, the comment text and the creation time, taken from the VideoCommentListBean.DataBean
 * at its position. The adapter keeps the caller's list as given and registers no click handling,
 * so its count and content follow that list.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.VideoCommentListBean;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentHolder> {

    private Context mContext;
    /**
     * Must be non-null, because getItemCount calls size() on it directly.
     */
    private List<VideoCommentListBean.DataBean> mCommentData;

    public CommentListAdapter(Context mContext,List<VideoCommentListBean.DataBean> mCommentData){
        this.mContext=mContext;
        this.mCommentData=mCommentData;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View commentView = LayoutInflater.from(mContext).inflate(R.layout.video_comment_list_item, parent, false);
        return new CommentHolder(commentView);

    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        // Glide loads the avatar asynchronously into the recycled ImageView, and CircleCrop crops
        // it to a circle before display.
        Glide.with(mContext)
                .load(mCommentData.get(position).getTou_img())
                .transform(new CircleCrop())
                .into(holder.commentImage);
        holder.commentName.setText(mCommentData.get(position).getNickname());
        holder.comment.setText(mCommentData.get(position).getComment());
        holder.commentTime.setText(mCommentData.get(position).getCreate_time());

    }

    @Override
    public int getItemCount() {
        return mCommentData.size();
    }

    public class CommentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.comment_image)
        ImageView commentImage;
        @BindView(R.id.comment_name)
        TextView commentName;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.comment_time)
        TextView commentTime;
        @BindView(R.id.comment_like)
        ImageView commentLike;

        public CommentHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching binding class, which assigns them
            // from outside the holder, so they must not be private.
            ButterKnife.bind(this,itemView);

        }
    }
}
