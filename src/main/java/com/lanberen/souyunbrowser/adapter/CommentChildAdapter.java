/*
 * Shows a flat list of reply comments in a RecyclerView. Each row gets a round-cropped avatar, the
 * author's name, an optional reply-to name, the comment text and its creation time, all read from
 * the CommentMoreBean.DataBean at that position. The list and context are kept as given in the
 * constructor, so the item count follows whatever the caller later does to that list. A row tap
 * goes to an optional listener registered through setClickItem, carrying that row's uid and
 * nickname.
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
import com.lanberen.souyunbrowser.bean.CommentMoreBean;

import java.util.List;

public class CommentChildAdapter extends RecyclerView.Adapter<CommentChildAdapter.ChildHolder> {

    private List<CommentMoreBean.DataBean> childList;
    private Context context;
    /**
     * Optional and null until setClickItem is called; taps are ignored while it is null.
     */
    private setClick click;

    public CommentChildAdapter(List<CommentMoreBean.DataBean> childList, Context context){
        this.childList=childList;
        this.context=context;
    }

    public interface setClick{
        void setChildClik(String uid,String editor_nickname);
    }
    public void setClickItem(setClick click){
        this.click=click;
    }

    @Override
    public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row itself; passing
        // parent still lets the layout params be resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.draw_comment_more_item, parent, false);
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
        // Null and empty reply names both hide the reply-to label and name: "" sets both to GONE,
        // while "abc" shows both with "abc". Both branches set visibility because a recycled
        // holder keeps the state of the row it showed before.
        if (reply_nickname!=null&&!reply_nickname.equals("")) {
            holder.huifu.setVisibility(View.VISIBLE);
            holder.commentChildReply.setVisibility(View.VISIBLE);
            holder.commentChildReply.setText(childList.get(position).getReply_nickname());
        }else {
            holder.commentChildReply.setVisibility(View.GONE);
            holder.huifu.setVisibility(View.GONE);
        }
        holder.commentWord.setText(childList.get(position).getComment());
        // uid is read at bind time, while the nickname in the click handler is read again from
        // childList when the row is tapped, using the position captured here.
        String uid = childList.get(position).getUid();
        holder.comemntChildTime.setText(childList.get(position).getCreate_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click!=null) {
                    click.setChildClik(uid,childList.get(position).getNickname());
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
            // directly, so these fields must stay non-private.
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, since size() is called on it
        // directly.
        return childList.size();
    }


}
