/*
 * Binds each VideoClassifyBean.DataBean to a full item: a JzvdStdTikTok video player, poster
 * image, author avatar, author and title text, like, comment and reward counts, and action icons.
 * onBindViewHolder fills every view on each bind and attaches click listeners that pass the bound
 * position to one registered setOnClick callback. Every branch that changes visibility or an icon
 * sets both outcomes, so a recycled holder never keeps the previous item's state. Only one view
 * type is produced.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;
import com.lanberen.souyunbrowser.view.JzvdStdTikTok;

import java.util.ArrayList;

public class TikTokRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "AdapterTikTokRecyclerView";
    private final int VIDEO_AD = 0;
    private final int VIDEO_CONTENT = 1;
    /**
     * Held by reference. Callers that change it must notify the adapter, since size and items are
     * read on every call.
     */
    private ArrayList<VideoClassifyBean.DataBean> mDatas;
    private Context context;
    private setOnClick setOnClick;

    public TikTokRecyclerViewAdapter(ArrayList<VideoClassifyBean.DataBean> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tiktok, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds because onCreateViewHolder only returns MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // This is a static setting on the player class, so it applies to all players, not just
        // this holder. It is reapplied on each bind.
        JzvdStd.setVideoImageDisplayType(2);
        // A fresh data source is built from the item's video URL on every bind, replacing whatever
        // the recycled player was set up with.
        JZDataSource jzDataSource = new JZDataSource(mDatas.get(position).getVideo_url());
        myViewHolder.jzvdStd.setUp(jzDataSource, 0);
        myViewHolder.jzvdStd.posterImageView.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(context).load(mDatas.get(position).getInfo_img()).into(myViewHolder.jzvdStd.posterImageView);
        // Taps on the video surface report setClickAward, not setClickReward, which belongs to the
        // reward icon further down.
        myViewHolder.jzvdStd.textureViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick != null) {
                    setOnClick.setClickAward(position);
                }
            }
        });
        myViewHolder.like_count.setText(mDatas.get(position).getLike());
        String comment = mDatas.get(position).getComment();
        myViewHolder.rewardText.setText(mDatas.get(position).getReward_gold());
        // comment and like are expected as decimal integer strings. Null, empty or other text is
        // treated as 0. A count of "0" shows the label 评论 (or 点赞 for likes) instead of the
        // number; "12" shows 12.
        if (isZeroCount(comment)) {
            myViewHolder.tv_comment.setText("评论");
        } else {
            myViewHolder.tv_comment.setText(mDatas.get(position).getComment());
        }
        String like = mDatas.get(position).getLike();
        if (isZeroCount(like)) {
            myViewHolder.like_count.setText("点赞");
        } else {
            myViewHolder.like_count.setText(like);
        }
        // is_good 0 shows the normal star; any other value shows the selected star.
        if (mDatas.get(position).getIs_good() == 0) {
            Glide.with(context).load(R.drawable.tiktok_star_normal).into(myViewHolder.like);
        } else {
            Glide.with(context).load(R.drawable.tiktok_star_selected).into(myViewHolder.like);
        }
        myViewHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick != null) {
                    setOnClick.setLickClick(position);
                }
            }
        });


        // The subscribe frame is shown only when is_stars is 0. Its listener below is attached
        // either way, but a GONE view receives no taps.
        if (mDatas.get(position).getIs_stars() == 0) {
            myViewHolder.frameLayout.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.frameLayout.setVisibility(View.GONE);
        }
        myViewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick != null) {
                    setOnClick.setClick(position);
                }
            }
        });
        // CircleCrop makes the author head image round before it appears in info_head.
        Glide.with(context).load(mDatas.get(position).getInfo_editor_headimg()).transform(new CircleCrop()).into(myViewHolder.info_head);

        // A null or empty title shows the author-only layout as @editor, e.g. @abc. Otherwise the
        // title layout shows @abc and the title. Each branch sets both layouts' visibility because
        // a recycled holder may have shown the other one.
        String info_title = mDatas.get(position).getInfo_title();
        if (info_title == null || info_title.equals("")) {
            myViewHolder.videoAuthorLayout.setVisibility(View.VISIBLE);
            myViewHolder.videoAuthorTitleLayout.setVisibility(View.GONE);
            myViewHolder.videoAuthorNoTitile.setText("@" + mDatas.get(position).getInfo_editor());
        } else {
            myViewHolder.videoAuthorTitleLayout.setVisibility(View.VISIBLE);
            myViewHolder.videoAuthorLayout.setVisibility(View.GONE);
            myViewHolder.videoAuthor.setText("@" + mDatas.get(position).getInfo_editor());
            myViewHolder.videoTitle.setText(info_title);
        }

        myViewHolder.commentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick != null) {
                    setOnClick.getCommentList(position);
                }
            }
        });
        myViewHolder.info_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick != null) {
                    setOnClick.setEditorImageClick(position);
                }
            }
        });
        myViewHolder.reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick != null) {
                    setOnClick.setClickReward(position);
                }
            }
        });

        myViewHolder.transmitImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick != null) {
                    setOnClick.setShareClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
     * surrounding spaces, and values outside int range such as 3000000000; each of those returns
     * true. "007" parses to 7 and returns false; "-0" parses to 0 and returns true.
     */
    private static boolean isZeroCount(String count) {
        try {
            return Integer.parseInt(count) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }


    /**
     * Seven views are found with findViewById and the nine annotated ones by ButterKnife.bind. The
     * two sets do not overlap, so the order of lookups does not matter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        JzvdStdTikTok jzvdStd;
        ImageView info_head;
        FrameLayout frameLayout;
        ImageView like;
        TextView like_count;
        TextView tv_comment;
        TextView rewardText;

        @BindView(R.id.video_author)
        TextView videoAuthor;
        @BindView(R.id.video_title)
        TextView videoTitle;
        @BindView(R.id.video_author_title_layout)
        LinearLayout videoAuthorTitleLayout;
        @BindView(R.id.video_author_no_titile)
        TextView videoAuthorNoTitile;
        @BindView(R.id.video_author_layout)
        LinearLayout videoAuthorLayout;
        @BindView(R.id.comment_image_view)
        ImageView commentImageView;
        @BindView(R.id.transmit_image_view)
        ImageView transmitImageView;
        @BindView(R.id.reward)
        ImageView reward;
        @BindView(R.id.tiktok_reward)
        ChristmasView tiktokReward;

        public MyViewHolder(View itemView) {
            super(itemView);
            jzvdStd = itemView.findViewById(R.id.videoplayer);
            info_head = itemView.findViewById(R.id.iv_avatar);
            frameLayout = itemView.findViewById(R.id.subscribe);
            like = itemView.findViewById(R.id.like);
            like_count = itemView.findViewById(R.id.like_count);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            rewardText = itemView.findViewById(R.id.reward_text);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * item点击事件
     */
    public interface setOnClick {
        /**
         * Fired by the subscribe frame, which is shown only for items with is_stars 0.
         */
        void setClick(int position);

        /**
         * Fired by the star icon, whatever its current is_good state.
         */
        void setLickClick(int position);

        /**
         * Fired by the share icon, transmitImageView.
         */
        void setShareClick(int position);

        /**
         * Fired by the comment icon.
         */
        void getCommentList(int position);

        /**
         * Fired by the author head image.
         */
        void setEditorImageClick(int position);

        /**
         * Fired by the reward icon.
         */
        void setClickReward(int postion);

        /**
         * Fired by a tap on the video surface, textureViewContainer.
         */
        void setClickAward(int postion);
    }

    /**
     * Until this is called, taps are ignored. Passing null turns them off again, since every
     * listener checks for null at click time.
     */
    public void setItemClick(setOnClick setOnClick) {
        this.setOnClick = setOnClick;
    }

}
