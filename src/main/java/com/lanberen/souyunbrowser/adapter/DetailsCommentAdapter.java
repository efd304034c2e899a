/*
 * Shows top-level comments in a RecyclerView, each row with an avatar, name, praise count, text
 * and time, plus a nested list of its replies. onBindViewHolder reads the DrawCommentBean.DataBean
 * at the position and wires praise, row and "more" taps to the optional setClick listener. When
 * replies exist, it builds an inner CommentChildAdapter for that row's reply list, tagged with the
 * comment id. The inner adapter is a non-static member, so it shares this adapter's context and
 * listener, and its reply taps reach setChildClik.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.DrawCommentBean;

import java.util.List;

public class DetailsCommentAdapter extends RecyclerView.Adapter<DetailsCommentAdapter.ParentHolder> {

    private List<DrawCommentBean.DataBean> list;
    private Context context;
    /**
     * Optional listener shared with every inner reply adapter; while it is null, all taps are
     * ignored. Every handler reads this field at click time, so a listener set after binding still
     * receives taps.
     */
    private setClick click;
    private boolean flag=true;

    public DetailsCommentAdapter(List<DrawCommentBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * The first three callbacks receive the parent comment's adapter position. setChildClik
     * receives the reply's uid, the parent comment id and the reply's nickname.
     */
    public interface setClick {
        void setClickPraise(int position);

        void setParentClick(int position);

        void setMoreClick(int position);

        void setChildClik(String uid, String id, String editor_nickname);
    }

    public void setClickItem(setClick click) {
        this.click = click;
    }

    @Override
    public ParentHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View View = LayoutInflater.from(context).inflate(R.layout.item_details_comment, parent, false);
        return new ParentHolder(View);
    }

    @Override
    public void onBindViewHolder(ParentHolder holder, final int position) {

        holder.commentEditor.setText(list.get(position).getNickname());
        holder.commentWord.setText(list.get(position).getComment());
        Glide.with(context)
                .load(list.get(position).getTou_img())
                .transform(new CircleCrop())
                .into(holder.commentHead);
        holder.commentPraiseCount.setText(list.get(position).getGood());
        holder.commentTime.setText(list.get(position).getCreate_time());

        // The handlers capture position as it was at bind time and pass that value unchanged to
        // the listener.
        holder.commentPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.setClickPraise(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.setParentClick(position);
                }
            }
        });

        // getReply_list must not be null, because size() is called on it directly. With one or
        // more replies, the card and spacer are shown and a fresh LinearLayoutManager and inner
        // adapter are attached; with none, both are hidden.
        List<DrawCommentBean.DataBean.ReplyListBean> reply_list = list.get(position).getReply_list();
        if (reply_list.size() > 0) {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.placeHolder.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            holder.commentMoreRecycler.setLayoutManager(manager);
            // Resolves to the inner CommentChildAdapter, because a member class shadows the
            // top-level class of the same name in this package. The second argument is the parent
            // comment id that comes back in setChildClik.
            CommentChildAdapter adapter = new CommentChildAdapter(reply_list,list.get(position).getId());
            holder.commentMoreRecycler.setAdapter(adapter);

            // The "more" label is shown only when exactly three replies are present: 3 gives
            // VISIBLE, while 1, 2 or 4 give GONE.
            if (reply_list.size()==3) {
                holder.commentMoreText.setVisibility(View.VISIBLE);
            }else {
                holder.commentMoreText.setVisibility(View.GONE);
            }
        } else {
            holder.cardView.setVisibility(View.GONE);
            holder.placeHolder.setVisibility(View.GONE);
        }
        // Registered on every row, whether or not the label is visible; a tap reports the parent
        // position to setMoreClick.
        holder.commentMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click!=null) {
                    click.setMoreClick(position);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ParentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.comment_head)
        ImageView commentHead;
        @BindView(R.id.comment_editor)
        TextView commentEditor;
        @BindView(R.id.comment_praise_count)
        TextView commentPraiseCount;
        @BindView(R.id.comment_praise)
        ImageView commentPraise;
        @BindView(R.id.comment_editor_layout)
        RelativeLayout commentEditorLayout;
        @BindView(R.id.comment_word)
        TextView commentWord;
        @BindView(R.id.comment_time)
        TextView commentTime;
        @BindView(R.id.placeholder)
        View placeHolder;
        @BindView(R.id.item_cardview)
        CardView cardView;
        @BindView(R.id.comment_more_recycler)
        RecyclerView commentMoreRecycler;
        @BindView(R.id.comment_more_text)
        TextView commentMoreText;

        public ParentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Inner adapter for one comment's replies. It inflates and loads images with the enclosing
     * adapter's context, reports taps through its click field, and holds the parent comment id to
     * send back with each tap.
     */
    class CommentChildAdapter extends RecyclerView.Adapter<CommentChildAdapter.ChildHolder> {

        private List<DrawCommentBean.DataBean.ReplyListBean> childList;
        /**
         * Id of the parent comment, forwarded unchanged with every reply tap.
         */
        private String id;

        public CommentChildAdapter(List<DrawCommentBean.DataBean.ReplyListBean> childList, String id) {
            this.childList = childList;
            this.id=id;
        }

        @Override
        public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates draw_comment_child_item, not the top-level adapter's layout, but that
            // layout must hold the same seven ids the holder binds.
            View view = LayoutInflater.from(context).inflate(R.layout.draw_comment_child_item, parent, false);
            return new ChildHolder(view);
        }

        @Override
        public void onBindViewHolder(ChildHolder holder, int position) {
            Glide.with(context)
                    .load(childList.get(position).getTou_img())
                    .transform(new CircleCrop())
                    .into(holder.commentChildHead);
            holder.commentChildName.setText(childList.get(position).getNickname());
            String reply_nickname = childList.get(position).getReply_nickname();
            // A null or empty reply-to name hides both reply-to views, and both branches set
            // visibility so a recycled row never keeps an earlier reply's state. For example, ""
            // hides them, while "abc" shows them with "abc".
            if (reply_nickname!=null&&!reply_nickname.equals("")) {
                holder.huifu.setVisibility(View.VISIBLE);
                holder.commentChildReply.setVisibility(View.VISIBLE);
                holder.commentChildReply.setText(childList.get(position).getReply_nickname());
            }else {
                holder.commentChildReply.setVisibility(View.GONE);
                holder.huifu.setVisibility(View.GONE);
            }
            holder.commentWord.setText(childList.get(position).getComment());
            // uid is fixed at bind time, while the nickname is read again from childList on tap,
            // using the captured position.
            String uid = childList.get(position).getUid();
            holder.comemntChildTime.setText(childList.get(position).getCreate_time());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (click != null) {
                        click.setChildClik(uid,id,childList.get(position).getNickname());
                    }
                }
            });
        }

        public class ChildHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.comment_child_name)
            TextView commentChildName;
            @BindView(R.id.huifu)
            TextView huifu;
            @BindView(R.id.comment_child_reply)
            TextView commentChildReply;
            @BindView(R.id.maohao)
            TextView maohao;
            @BindView(R.id.comment_word)
            TextView commentWord;
            @BindView(R.id.comment_child_head)
            ImageView commentChildHead;
            @BindView(R.id.comemnt_child_time)
            TextView comemntChildTime;

            public ChildHolder(View itemView) {
                super(itemView);
                // Fills the @BindView fields through the matching binding class, which writes them
                // directly, so they must stay non-private.
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public int getItemCount() {
            return childList.size();
        }


    }
}
