/*
 * Shows a video detail list in a RecyclerView. Position 0 is a header row for the current video
 * with author, counts and follow, like, collect, comment and share controls, and every later
 * position is a plain recommended-video row. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it from the shared
 * list of VideoListBean.DataBean. Taps go to one registered setOnClick callback. For follow, like
 * and collect, the adapter first flips the flag and count on the list item and on screen, then
 * calls back so the caller can sync the change.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.lanberen.souyunbrowser.bean.VideoListBean;

import java.util.List;

public class VideoDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, kept by reference; the click handlers write follow, like and collect
     * state back into its items, so the caller sees the new values.
     */
    private List<VideoListBean.DataBean> list;
    private Context context;

    /**
     * The raw List is stored as-is in the typed field, so it must hold VideoListBean.DataBean
     * items or the first list.get in onBindViewHolder fails with a ClassCastException.
     */
    public VideoDetailsAdapter(List list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Type 0 comes only from position 0 (see getItemViewType), so exactly one header row uses
        // the item2 layout, and every other row gets the recommended-item layout.
        if (i == 0) {
            return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.video_activity_adapter_item2, viewGroup, false));
        }
        return new Holder(LayoutInflater.from(context).inflate(R.layout.video_adapter_details_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The index is copied into a final local so the anonymous listeners can capture it; each
        // listener acts on the item at that index as of this bind, so rows must be rebound after
        // items move.
        final int position = i;
        // The listeners below are set again on every bind and replace those left from an earlier
        // item this holder showed.
        if (getItemViewType(i) == 0) {
            final TitleHolder holder1 = (TitleHolder) viewHolder;
            holder1.videoAuthor.setText(list.get(i).getInfo_editor());
            holder1.videoCommentNum.setText(list.get(i).getComments());
            holder1.videoCreateTime.setText(list.get(i).getCreate_time());
            holder1.videoPraiseNum.setText(list.get(i).getGood());
            holder1.videoTitle.setText(list.get(i).getInfo_title());
            // The visitor count gets a suffix here, while the recommended rows further down show
            // the raw value.
            holder1.visitorNum.setText(list.get(i).getInfo_visitors() + "次观看");


            Glide.with(context).load(list.get(i).getInfo_editor_avatar()).transform(new CircleCrop()).into(holder1.videoAuthorImg);
            //点赞
            if (list.get(i).getIs_good() == 0) {
                Glide.with(context).load(R.mipmap.xin).into(holder1.videoPraiseImg);
            } else {
                Glide.with(context).load(R.drawable.tiktok_star_selected).into(holder1.videoPraiseImg);
            }
            //收藏
            holder1.collectNum.setText(list.get(i).getCollects());
            if (list.get(i).getIs_collect() == 0) {
                Glide.with(context).load(R.mipmap.video_detail_collect).into(holder1.collectImg);
            } else {
                Glide.with(context).load(R.mipmap.mune_ico03_added).into(holder1.collectImg);
            }

            //是否已订阅
            //0的时候是没关注，1的时候是关注
            if (list.get(i).getIs_stars() == 1) {
                // The button look and text follow is_stars: exactly 1 shows the followed state,
                // and any other value shows the follow prompt.
                holder1.videoSubscribe.setBackground(context.getResources().getDrawable(R.drawable.details_input));
                holder1.videoSubscribe.setText("已关注");
            } else {
                holder1.videoSubscribe.setBackground(context.getResources().getDrawable(R.drawable.details_title_btn));
                holder1.videoSubscribe.setText("+ 关注");
            }

            //头像点击
            holder1.videoAuthorImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback registered, the tap does nothing; the same guard wraps
                    // every handler, including the local toggles of follow, like and collect.
                    if (setOnClick != null) {
                        setOnClick.setEditorImgClick(position);
                    }
                }
            });

            //作者名点击
            holder1.videoAuthor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        setOnClick.setEditorImgClick(position);
                    }
                }
            });
            //订阅按钮点击
            holder1.videoSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state changes only when a callback exists: the button, its text and
                    // is_stars flip first, then setSubscribeClick reports the position, so the
                    // callback reads the new is_stars value.
                    if (setOnClick != null) {
                        if (list.get(position).getIs_stars() == 0) {
                            holder1.videoSubscribe.setBackground(context.getResources().getDrawable(R.drawable.details_input));
                            holder1.videoSubscribe.setText("已关注");
                            list.get(position).setIs_stars(1);
                        } else {
                            holder1.videoSubscribe.setBackground(context.getResources().getDrawable(R.drawable.details_title_btn));
                            holder1.videoSubscribe.setText("+ 关注");
                            list.get(position).setIs_stars(0);
                        }
                        setOnClick.setSubscribeClick(position);
                    }
                }
            });

            //点赞按钮点击
            holder1.videoPraiseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        if (list.get(position).getIs_good() == 0) {
                            Glide.with(context).load(R.drawable.tiktok_star_selected).into(holder1.videoPraiseImg);
                            // The count is stored as a string and parsed on each tap. For example,
                            // good "12" with is_good 0 becomes "13" with is_good 1, and a second
                            // tap goes back to "12". A non-numeric count makes parseInt throw
                            // NumberFormatException.
                            int s = Integer.parseInt(list.get(position).getGood()) + 1;
                            list.get(position).setGood("" + s);
                            list.get(position).setIs_good(1);
                            holder1.videoPraiseNum.setText(String.valueOf(s));
                        } else {
                            Glide.with(context).load(R.mipmap.xin).into(holder1.videoPraiseImg);
                            int s = Integer.parseInt(list.get(position).getGood()) - 1;
                            list.get(position).setGood("" + s);
                            list.get(position).setIs_good(0);
                            holder1.videoPraiseNum.setText(String.valueOf(s));
                        }
                        // Called after the item is updated, so the callback sees the toggled
                        // is_good and count.
                        setOnClick.setLikeVideoClick(position);
                    }
                }
            });

            //点赞数字点击
            holder1.videoPraiseNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        // Same toggle as on the like icon, so tapping either the icon or the
                        // number changes the like; the two copies must be changed together.
                        if (list.get(position).getIs_good() == 0) {
                            Glide.with(context).load(R.drawable.tiktok_star_selected).into(holder1.videoPraiseImg);
                            int s = Integer.parseInt(list.get(position).getGood()) + 1;
                            list.get(position).setGood("" + s);
                            list.get(position).setIs_good(1);
                            holder1.videoPraiseNum.setText(String.valueOf(s));
                        } else {
                            Glide.with(context).load(R.mipmap.xin).into(holder1.videoPraiseImg);
                            int s = Integer.parseInt(list.get(position).getGood()) - 1;
                            list.get(position).setGood("" + s);
                            list.get(position).setIs_good(0);
                            holder1.videoPraiseNum.setText(String.valueOf(s));
                        }
                        setOnClick.setLikeVideoClick(position);
                    }
                }
            });

            //评论数字点击
            holder1.videoCommentNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        setOnClick.setCommentClick(position);
                    }
                }
            });

            // The comment icon, and the container below, report the same setCommentClick as the
            // count, giving three tap targets for one action.
            holder1.videoCommentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        setOnClick.setCommentClick(position);
                    }
                }
            });

            holder1.videoCommentBg002.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        setOnClick.setCommentClick(position);
                    }
                }
            });

            //点击分享
            holder1.videoShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        setOnClick.setShareClick(position);
                    }
                }
            });

            //点击收藏
            holder1.collectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        if (list.get(position).getIs_collect() == 0) {
                            Glide.with(context).load(R.mipmap.mune_ico03_added).into(holder1.collectImg);
                            // Same toggle pattern as the like, applied to collects and is_collect.
                            int s = Integer.parseInt(list.get(position).getCollects()) + 1;
                            list.get(position).setCollects("" + s);
                            list.get(position).setIs_collect(1);
                            holder1.collectNum.setText(String.valueOf(s));
                        } else {
                            Glide.with(context).load(R.mipmap.video_detail_collect).into(holder1.collectImg);
                            int s = Integer.parseInt(list.get(position).getCollects()) - 1;
                            list.get(position).setCollects("" + s);
                            list.get(position).setIs_collect(0);
                            // A count that drops to zero shows the label text instead of a number.
                            // For example, collects "1" with is_collect 1 gives s = 0: the item
                            // stores "0" and the view shows the label.
                            if (s == 0) {
                                holder1.collectNum.setText("收藏");
                            } else {
                                holder1.collectNum.setText(String.valueOf(s));
                            }
                        }
                        // setCollect is reported after the local flip, in either direction.
                        setOnClick.setCollect(position);
                    }
                }
            });
        } else {
            // Recommended rows show cover, title, author and the raw visitor value; only avatar
            // taps and whole-row taps are reported.
            Holder holder = (Holder) viewHolder;
            holder.videoTitle.setText(list.get(i).getInfo_title());
            holder.videoAuthor.setText(list.get(i).getInfo_editor());
            holder.videoVisitorNum.setText(list.get(i).getInfo_visitors());

            // A failed cover load shows load_error in place of the image.
            Glide.with(context).load(list.get(i).getInfo_img()).error(R.mipmap.load_error).into(holder.toolImage);
            // The avatar is cropped to a circle, as in the header.
            Glide.with(context).load(list.get(i).getInfo_editor_avatar()).transform(new CircleCrop()).into(holder.videoEditorImg);

            //作者头像点击事件
            holder.videoEditorImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        setOnClick.setEditorImgClick(position);
                    }
                }
            });

            //推荐视频item点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A whole-row tap reports the position through setItemClick; the header row
                    // has no whole-row handler.
                    if (setOnClick != null) {
                        setOnClick.setItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per list item, header included, so an empty list shows nothing and a one-item
        // list shows only the header.
        return list.size();
    }

    /**
     * A single callback serves all rows; it stays null until setItemClick is called.
     */
    private setOnClick setOnClick;

    /**
     * Registers or replaces the callback; passing null turns every tap handler into a no-op.
     */
    public void setItemClick(setOnClick setOnClick) {
        this.setOnClick = setOnClick;
    }

    /**
     * Position-based callbacks fired by the rows; each receives the adapter position captured at
     * bind time.
     */
    public interface setOnClick {//接口
        //item点击
        void setItemClick(int position);

        //订阅按钮点击
        void setSubscribeClick(int position);

        //作者头像点击
        void setEditorImgClick(int position);

        //视频点赞点击
        void setLikeVideoClick(int position);

        /**
         * Fired by the header's comment count, comment icon or their container.
         */
        void setCommentClick(int position);

        /**
         * Fired by the header's share icon.
         */
        void setShareClick(int position);

        /**
         * Fired after the header's collect toggle has updated the item.
         */
        void setCollect(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is type 1.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Row holder for recommended videos; ButterKnife.bind fills the annotated fields from the item
     * layout.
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

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header holder; its fields are filled from the item2 layout during construction.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_author_img)
        ImageView videoAuthorImg;
        @BindView(R.id.video_author)
        TextView videoAuthor;
        @BindView(R.id.video_create_time)
        TextView videoCreateTime;
        @BindView(R.id.video_subscribe)
        Button videoSubscribe;
        @BindView(R.id.video_title)
        TextView videoTitle;
        @BindView(R.id.video_comment_num)
        TextView videoCommentNum;
        @BindView(R.id.video_comment_img)
        ImageView videoCommentImg;
        @BindView(R.id.video_comment_bg002)
        LinearLayout videoCommentBg002;
        @BindView(R.id.video_praise_num)
        TextView videoPraiseNum;
        @BindView(R.id.video_share)
        ImageView videoShare;
        @BindView(R.id.collect_num)
        TextView collectNum;
        @BindView(R.id.collect_img)
        ImageView collectImg;
        @BindView(R.id.visitor_num)
        TextView visitorNum;
        @BindView(R.id.video_praise_img)
        ImageView videoPraiseImg;

        public TitleHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
