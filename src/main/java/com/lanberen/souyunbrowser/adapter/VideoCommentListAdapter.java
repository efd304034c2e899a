/*
 * Renders a two-level comment thread. Each top-level VideoCommentListBean.DataBean gets a row with
 * avatar, nickname and styled comment text, and its reply_list is shown in a nested RecyclerView
 * driven by the inner TwoCommentAdapter. Both levels build their text the same way: the comment,
 * two spaces, then create_time, with the comment part larger and white and the time smaller and
 * gray. Every click, whether on a row, on a reply or on the commentMore label, goes to one
 * setOnClick listener set through setItemClick; reply clicks carry both the parent and the child
 * position. TwoCommentAdapter is a non-static inner class, so it reads the outer mContext and
 * listener fields.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.VideoCommentListBean;

import java.util.List;

public class VideoCommentListAdapter extends RecyclerView.Adapter<VideoCommentListAdapter.CommentHolder> {
    private Context mContext;
    /**
     * The caller's list, stored by reference; getItemCount and binding both read it directly.
     */
    private List<VideoCommentListBean.DataBean> mCommentData;
    private setOnClick setOnClick;
    /**
     * Reassigned on each bind of a row that has replies, so it always refers to the nested adapter
     * created most recently.
     */
    private TwoCommentAdapter twoCommentAdapter;
    private String info_id;
    public VideoCommentListAdapter(Context context, List<VideoCommentListBean.DataBean> data, String info_id) {
        mContext = context;
        mCommentData = data;
        this.info_id = info_id;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row keeps its layout params
        // and RecyclerView does the attaching.
        CommentHolder holder = new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.video_commentlist_adapter,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, final int position) {
        Glide.with(mContext).load(mCommentData.get(position).getTou_img()).transform(new CircleCrop()).into(holder.commentImage);
        holder.commentName.setText(mCommentData.get(position).getNickname());
        // The two trailing spaces separate the comment from the time. For example, "Nice" and
        // "10:00" give "Nice  10:00": indexes 0 to 6 are the comment part and 6 to 11 are the
        // time. A null comment or time appears as the text "null", because string concatenation
        // turns null into "null".
        String comment = mCommentData.get(position).getComment()+"  ";
        String create_time = mCommentData.get(position).getCreate_time();
        Spannable sp = new SpannableString(comment+create_time);
        // The true flag makes the sizes dp: 14 for the comment and 10 for the time.
        // EXCLUSIVE_EXCLUSIVE keeps a span from growing when text is inserted at its edges.
        sp.setSpan(new AbsoluteSizeSpan(14,true),0,comment.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white)),0,comment.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Starts where the comment part ends and runs to sp.length(), so it covers exactly the
        // create_time text.
        sp.setSpan(new AbsoluteSizeSpan(10,true),comment.length(),sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_gray_c3)),comment.length(),sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.comment.setText(sp);
        // getReply_list must not return null, because size() is called on the result directly.
        List<VideoCommentListBean.DataBean.ReplyListBean> reply_list = mCommentData.get(position).getReply_list();
        // This listener is set on every bind, whether or not commentMore ends up visible.
        holder.commentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick!=null){
                    setOnClick.setMore(position);
                }
            }
        });
        // Each branch sets the visibility of the nested list, commentMore and unfoldImg
        // explicitly, because a recycled holder still carries the state left by another comment.
        if (reply_list.size()>0) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            holder.commentTwoRecycler.setLayoutManager(manager);
            // A new nested adapter is built on each bind and given this row's position, so a reply
            // click can report its parent.
            twoCommentAdapter = new TwoCommentAdapter(reply_list, position);
            holder.commentTwoRecycler.setVisibility(View.VISIBLE);
            holder.commentTwoRecycler.setAdapter(twoCommentAdapter);
            // With 1 or 2 replies the more label and unfoldImg are hidden; with 3 or more they are
            // shown. In both cases every reply is still passed to the nested list.
            if (reply_list.size()<3){
                holder.commentMore.setVisibility(View.GONE);
                holder.unfoldImg.setVisibility(View.GONE);
            }else {
                holder.commentMore.setVisibility(View.VISIBLE);
                holder.unfoldImg.setVisibility(View.VISIBLE);
            }
        } else{
           holder.commentTwoRecycler.setVisibility(View.GONE);
           holder.commentMore.setVisibility(View.GONE);
           holder.unfoldImg.setVisibility(View.GONE);
        }
        // A tap elsewhere on the row reports the top-level position; taps that commentMore
        // consumes go to setMore instead.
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
        return mCommentData.size();
    }
    public class CommentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_image)
        ImageView commentImage;
        @BindView(R.id.comment_name)
        TextView commentName;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.comment_two_recycler)
        RecyclerView commentTwoRecycler;
        @BindView(R.id.comment_more)
        TextView commentMore;
        @BindView(R.id.unfold_img)
        ImageView unfoldImg;
        public CommentHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Shows the replies of one top-level comment; mPosition holds the index of the top-level row
     * they belong to.
     */
    public class TwoCommentAdapter extends RecyclerView.Adapter<TwoCommentAdapter.twoHolder> {

        private List<VideoCommentListBean.DataBean.ReplyListBean> list;
        private int mPosition;
        public TwoCommentAdapter(List<VideoCommentListBean.DataBean.ReplyListBean> list, int position) {
            this.list = list;
            mPosition = position;
        }

        @NonNull
        @Override
        public twoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the outer adapter's mContext, using the same parent-and-false pattern
            // as the outer rows.
            twoHolder holder = new twoHolder(LayoutInflater.from(mContext).inflate(R.layout.video_comment_two_adapter,parent,false));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull twoHolder holder, final int position) {
            Glide.with(mContext).load(list.get(position).getTou_img()).transform(new CircleCrop()).into(holder.commentImage);
            holder.commentName.setText(list.get(position).getNickname());
            String reply_nickname = list.get(position).getReply_nickname();
            /***
             * 回复人不为空则显示,为空则不显示
             */
            if(reply_nickname==null||reply_nickname.equals("")){
                // Each branch sets both views, so a recycled reply row that showed a reply name
                // before is hidden again when the new item has none.
                holder.huifuName.setVisibility(View.GONE);
                holder.huifuText.setVisibility(View.GONE);
            }else{
                holder.huifuName.setVisibility(View.VISIBLE);
                holder.huifuText.setVisibility(View.VISIBLE);
                holder.huifuName.setText(reply_nickname);
            }
            // Same format as the top-level text, except that the comment part is 12dp here instead
            // of 14; null values again appear as "null".
            String comment = list.get(position).getComment() + "  ";
            String create_time = list.get(position).getCreate_time();
            Spannable sp = new SpannableString(comment+create_time);
            sp.setSpan(new AbsoluteSizeSpan(12,true),0,comment.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white)),0,comment.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(10,true),comment.length(),sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_gray_c3)),comment.length(),sp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.comment.setText(sp);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick!=null){
                        // Reads the outer setOnClick at tap time. mPosition is the parent row's
                        // index and position is the reply's index within it.
                        setOnClick.setTwoItemClick(mPosition,position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class twoHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.comment_image)
            ImageView commentImage;
            @BindView(R.id.comment_name)
            TextView commentName;
            @BindView(R.id.huifu_text)
            TextView huifuText;
            @BindView(R.id.huifu_name)
            TextView huifuName;
            @BindView(R.id.comment)
            TextView comment;
            public twoHolder(View view) {
                super(view);
                ButterKnife.bind(this,view);
            }
        }
    }
    /**
     * setItemClick reports a tap on a top-level row, setTwoItemClick reports a reply tap with its
     * parent and child indexes, and setMore reports a tap on commentMore.
     */
    public interface setOnClick {
        void setItemClick(int position);
        void setTwoItemClick(int parentPosition, int childPosition);
        void setMore(int position);
    }
    /**
     * Registers the listener and replaces any earlier one; null turns all three callbacks off.
     */
    public void setItemClick(setOnClick setOnClick){
        this.setOnClick = setOnClick;
    }
}
