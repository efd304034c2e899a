/*
 * Supplies RecyclerView rows for a list of video items. Each row binds a player, a cover image,
 * author and title text, like/comment/reward counters and action buttons. Button clicks are
 * forwarded with the row position to a `setOnClick` listener registered through `setItemClick`.
 * `getItemViewType` chooses between an ad row and a content row, and as shown it returns
 * `VIDEO_CONTENT` for every position, so only the content holder is created and bound. The ad path
 * depends on call order: constructing an `AdViewHolder` sets `mExpressContainer` and creates
 * `mTTAdNative`, which `loadExpressDrawNativeAd` then uses when an ad row is bound, and a rendered
 * ad view replaces the frame's children.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.application.TTAdManagerHolder;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;
import com.lanberen.souyunbrowser.utils.UIUtils;
import com.lanberen.souyunbrowser.view.JzvdStdTikTok;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TikTokRecyclerandAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "TikTokRecyclerandAdAdapter";
    // 内容类型
    private final int VIDEO_AD = 0 ;
    private final int VIDEO_CONTENT = 1;

    /**
     * The caller's list, held by reference rather than copied. Row positions and every callback
     * position index into it, and `getItemCount` follows its current size.
     */
    private ArrayList<VideoClassifyBean.DataBean> mDatas;
    private Context context;
    /**
     * Null until `setItemClick` is called. Every content-row click handler checks it and does
     * nothing while it is null.
     */
    private setOnClick setOnClick;

    //广告
    private TTDrawFeedAd ad;
    /**
     * Assigned in the `AdViewHolder` constructor and dereferenced by `loadExpressDrawNativeAd`, so
     * an ad holder has to exist before an ad row is bound.
     */
    private TTAdNative mTTAdNative;
    /**
     * Points at the frame of the most recently constructed `AdViewHolder`, shared by all ad loads.
     * `onRenderSuccess` places the rendered ad here, whichever ad row triggered the request.
     */
    private FrameLayout mExpressContainer;

    public TikTokRecyclerandAdAdapter(ArrayList<VideoClassifyBean.DataBean> list , Context context){
        this.mDatas = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `viewType` comes from `getItemViewType`. Any value other than `VIDEO_AD` gets the
        // content layout.
        if (viewType == VIDEO_AD) {
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_ad_tiktok_adapter, parent, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tiktok, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIDEO_AD) {
            // 开始加载
            loadExpressDrawNativeAd("945535682");
            // A new ad request is started on every bind of an ad row, and the avatar is a random
            // pick, so rebinding the same position can show a different head image.
            String imageURL = getImageView();

            AdViewHolder adViewHolder = (AdViewHolder) holder;
            Glide.with(context).load(imageURL).transform(new CircleCrop()).into(adViewHolder.info_head);
            // The four action buttons on an ad row only show a toast. None of them reaches
            // `setOnClick`.
            adViewHolder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"广告不支持该功能",Toast.LENGTH_SHORT).show();

                }
            });
            adViewHolder.commentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"广告不支持该功能",Toast.LENGTH_SHORT).show();
                }
            });
            adViewHolder.reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"广告不支持该功能",Toast.LENGTH_SHORT).show();
                }
            });
            adViewHolder.transmitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"广告不支持该功能",Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;

            // 原生视频加载
            //全屏显示
            JzvdStd.setVideoImageDisplayType(2);
            // `setUp` runs on every bind with the video URL of the item at `position`, so a
            // recycled holder switches to the new item's video instead of keeping the old one.
            JZDataSource s = new JZDataSource(mDatas.get(position).getVideo_url());
            myViewHolder.jzvdStd.setUp(s,0);
            // The cover is centred unscaled before Glide loads the item's `info_img` into the same
            // view.
            myViewHolder.jzvdStd.posterImageView.setScaleType(ImageView.ScaleType.CENTER);
            // 页面的封面图显示
            Glide.with(context).load(mDatas.get(position).getInfo_img()).into(myViewHolder.jzvdStd.posterImageView);

            // A tap on the video surface is forwarded as `setClickAward` with this row's bind-time
            // position.
            myViewHolder.jzvdStd.textureViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        setOnClick.setClickAward(position);
                    }

                }
            });
            // The like text is set again below after the zero check, so this raw value does not
            // survive the bind.
            myViewHolder.like_count.setText(mDatas.get(position).getLike());

            // comment and like are expected as decimal integer strings. Null, empty or non-numeric
            // values are treated as 0. A value of zero shows the label instead of the count.
            String comment = mDatas.get(position).getComment();

            // `reward_gold` is shown exactly as received, with no zero check or fallback label.
            myViewHolder.rewardText.setText(mDatas.get(position).getReward_gold());
            // For example, a comment value of "0" shows the label 评论, "12" shows 12, and null
            // shows the label.
            if (isZeroCount(comment)){
               myViewHolder.tv_comment.setText("评论");
            }else {
                myViewHolder.tv_comment.setText(mDatas.get(position).getComment());
            }
            String likeLsit = mDatas.get(position).getLike();

            if (isZeroCount(likeLsit)){
                myViewHolder.like_count.setText("点赞");
            }else {
                myViewHolder.like_count.setText(likeLsit);
            }
            // 点赞 0未点击 1已点击
            if (mDatas.get(position).getIs_good() == 0) {
                // An `is_good` of 0 selects the normal star. Any other value, not only 1, selects
                // the selected star.
                Glide.with(context).load(R.drawable.tiktok_star_normal).into(myViewHolder.like);
            } else {
                Glide.with(context).load(R.drawable.tiktok_star_selected).into(myViewHolder.like);
            }

            // The like state is not toggled here. The listener only reports the position, so the
            // icon changes only when the item data changes and the row is bound again.
            myViewHolder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        setOnClick.setLickClick(position);
                    }
                }
            });

            //未关注时显示关注按钮
            if (mDatas.get(position).getIs_stars() == 0) {
                // An `is_stars` of 0 shows the subscribe frame. Any other value hides it with
                // `GONE`, so it takes no space.
                myViewHolder.frameLayout.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.frameLayout.setVisibility(View.GONE);
            }

            // The listener is attached in both cases, but a `GONE` frame receives no taps, so
            // `setClick` fires only for rows showing the subscribe button.
            myViewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null) {
                        setOnClick.setClick(position);
                    }
                }
            });
            //编辑者头像
            Glide.with(context).load(mDatas.get(position).getInfo_editor_headimg()).transform(new CircleCrop()).into(myViewHolder.info_head);

            // 编辑者名
            String info_title = mDatas.get(position).getInfo_title();
            // A null or empty `info_title` uses the author-only layout; otherwise the title layout
            // shows both author and title. Exactly one layout is made visible on each bind, which
            // matters because holders are reused between items with and without titles. String
            // concatenation turns a null editor into "@null".
            if (info_title == null || info_title.equals("")){
                myViewHolder.videoAuthorLayout.setVisibility(View.VISIBLE);
                myViewHolder.videoAuthorTitleLayout.setVisibility(View.GONE);
                myViewHolder.videoAuthorNoTitile.setText("@" + mDatas.get(position).getInfo_editor());
            }else {
                myViewHolder.videoAuthorTitleLayout.setVisibility(View.VISIBLE);
                myViewHolder.videoAuthorLayout.setVisibility(View.GONE);
                myViewHolder.videoAuthor.setText("@" + mDatas.get(position).getInfo_editor());
                myViewHolder.videoTitle.setText(info_title);
            }

            // 点击评论
            myViewHolder.commentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null){
                        setOnClick.getCommentList(position);
                    }
                }
            });
            // 点击编辑者头像
            myViewHolder.info_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null){
                        setOnClick.setEditorImageClick(position);
                    }
                }
            });
            // 点击打赏
            myViewHolder.reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null){
                        setOnClick.setClickReward(position);
                    }
                }
            });
            // 点击分享
            myViewHolder.transmitImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setOnClick != null){
                        setOnClick.setShareClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Every list item is one row, and no extra positions are reserved for ads.
        return mDatas.size();
    }

    /**
     * Returns true for zero and for anything `Integer.parseInt` rejects. For example, "0" and "-0"
     * give true and "7" gives false. " 5", "" and null all give true because they throw
     * `NumberFormatException`, as does "99999999999", which overflows `int`.
     */
    private static boolean isZeroCount(String count) {
        try {
            return Integer.parseInt(count) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }
    /**
     * 加载Draw信息流广告
     */
    private void loadExpressDrawNativeAd(String IdCode) {
        // Width is the screen width in dp from `UIUtils`. Height is measured through the static
        // `MainPagerActivity.mInstance` rather than this adapter's context.
        float expressWidth = UIUtils.getScreenWidthDp(context);
        float expressHeight = UIUtils.getHeight(MainPagerActivity.mInstance);
        // Builds a request for a single ad under the given code id, sized to the dimensions
        // measured above.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(IdCode) //广告集sdk的广告代码位
                .setSupportDeepLink(true)		//是否支持deeplink
                .setExpressViewAcceptedSize(expressWidth, expressHeight) //期望个性化模板广告view的size ,单位dp
                .setAdCount(1) //请求广告数量
                .build();
        //调用feed广告异步请求接口
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load failure is logged and the SDK's message is shown as a toast. No retry is
                // attempted.
                Log.d(TAG, s);
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result only shows a toast and leaves the container's current
                // content in place.
                if (ads == null || ads.isEmpty()) {
                    Toast.makeText(context, "ad is null!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each returned ad gets its listeners before `render` is called. All ads share
                // `mExpressContainer` and `onRenderSuccess` clears it first, so only the last view
                // to finish rendering remains.
                for (TTNativeExpressAd ad1 : ads) {
                    ad1.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                            //视频加载完成回调
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            //视频加载失败回调
                        }

                        @Override
                        public void onVideoAdStartPlay() {
                            //视频开始播放回调
                        }

                        @Override
                        public void onVideoAdPaused() {
                            //视频暂停回调
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                            //视频恢复播放
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            //视频的播放进度回调，单位ms
                        }

                        @Override
                        public void onVideoAdComplete() {
                            //视频播放结束回调
                        }

                        @Override
                        public void onClickRetry() {
                            //视频点重试点击回调
                            Toast.makeText(context, "onClickRetry !", Toast.LENGTH_SHORT).show();
                            Log.d("drawss", "onClickRetry!");
                        }
                    });
                    ad1.setCanInterruptVideoPlay(true); // 设置点击视频是否暂停
                    ad1.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            // 点击广告
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            // 广告展示
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // Clearing first keeps the container to one ad view when an ad row is
                            // bound again.
                            mExpressContainer.removeAllViews();
                            mExpressContainer.addView(view);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }
                    });
                    ad1.render();
                }
            }
        });
    }

    /**
     * `nextInt(18)` yields 0 to 17, so any of the eighteen URLs can be returned, with a fresh pick
     * on every call.
     */
    private String getImageView(){
        // 设置数据
        List<String> imgView = new ArrayList<>();
        imgView.clear();
        imgView.add("https://img.avatars.example/avatar/1.jpg");
        imgView.add("https://img.avatars.example/avatar/2.jpg");
        imgView.add("https://img.avatars.example/avatar/3.jpg");
        imgView.add("https://img.avatars.example/avatar/4.jpg");
        imgView.add("https://img.avatars.example/avatar/5.jpg");
        imgView.add("https://img.avatars.example/avatar/6.jpg");
        imgView.add("https://img.avatars.example/avatar/7.jpg");
        imgView.add("https://img.avatars.example/avatar/8.jpg");
        imgView.add("https://img.avatars.example/avatar/9.jpg");
        imgView.add("https://img.avatars.example/avatar/10.jpg");
        imgView.add("https://img.avatars.example/avatar/11.jpg");
        imgView.add("https://img.avatars.example/avatar/12.jpg");
        imgView.add("https://img.avatars.example/avatar/13.jpg");
        imgView.add("https://img.avatars.example/avatar/14.jpg");
        imgView.add("https://img.avatars.example/avatar/15.jpg");
        imgView.add("https://img.avatars.example/avatar/16.jpg");
        imgView.add("https://img.avatars.example/avatar/17.jpg");
        imgView.add("https://img.avatars.example/avatar/18.jpg");
        return imgView.get(new Random().nextInt(imgView.size())+0);
    }

    /**
     * Holds the ad row's views. Its constructor also overwrites the adapter-wide
     * `mExpressContainer` and `mTTAdNative`, so creating one changes where and how every later ad
     * load renders.
     */
    class AdViewHolder extends  RecyclerView.ViewHolder{
        public FrameLayout mFrameLayout;
        ImageView like;
        ImageView info_head;
        ImageView reward;
        ImageView commentImageView;
        ImageView transmitImageView;

        public AdViewHolder(View itemView) {
            super(itemView);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.tiktok_ad_video);

            like = (ImageView) itemView.findViewById(R.id.like);
            info_head = (ImageView) itemView.findViewById(R.id.iv_avatar);
            reward = (ImageView) itemView.findViewById(R.id.reward);
            commentImageView = (ImageView) itemView.findViewById(R.id.comment_image_view);
            transmitImageView = (ImageView) itemView.findViewById(R.id.transmit_image_view);

            // 将布局的引用传递给外部类
            mExpressContainer = mFrameLayout;

            // A new ad loader is created for every ad holder, replacing the adapter's previous
            // one. The permission request runs in the same construction.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);

            TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        }
    }

    //    原生视频
    class MyViewHolder extends RecyclerView.ViewHolder {
        JzvdStdTikTok jzvdStd;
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
        @BindView(R.id.comment_image_view) // 评论
        ImageView commentImageView;
        @BindView(R.id.transmit_image_view) // 分享
        ImageView transmitImageView;
        @BindView(R.id.reward) // 打赏
        ImageView reward;
        @BindView(R.id.tiktok_reward)
        ChristmasView tiktokReward; // 打赏动画

        ImageView info_head;
        FrameLayout frameLayout;
        ImageView like;
        TextView like_count,tv_comment,rewardText;

        public MyViewHolder(View itemView) {
            super(itemView);
            jzvdStd = (JzvdStdTikTok) itemView.findViewById(R.id.videoplayer);
            info_head = (ImageView)itemView.findViewById(R.id.iv_avatar);
            frameLayout = (FrameLayout)itemView.findViewById(R.id.subscribe);
            like = (ImageView)itemView.findViewById(R.id.like);
            like_count = (TextView)itemView.findViewById(R.id.like_count);
            tv_comment = (TextView)itemView.findViewById(R.id.tv_comment);
            rewardText = (TextView)itemView.findViewById(R.id.reward_text);

            // Runs after the manual lookups and fills only the `@BindView` fields, through the
            // binding class in the first file. That class throws if any of those ids is missing
            // from the item layout.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns the content-row click forwarding off.
     */
    public void setItemClick(com.lanberen.souyunbrowser.activity.tiktok.TikTokRecyclerandAdAdapter.setOnClick setOnClick){
        this.setOnClick = setOnClick;
    }

    /**
     * Each callback receives the position the row had when it was bound. If the list changes
     * without a rebind, that index may refer to a different item.
     */
    public interface setOnClick{
        void setClick(int position);
        void setLickClick(int position);
        void setEditorImageClick(int position);
        void setClickReward(int position);
        void setShareClick(int position);
        void setClickAward(int position);
        void getCommentList(int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns `VIDEO_CONTENT` for every position, so `onCreateViewHolder` and
        // `onBindViewHolder` take the content branch for all rows.
        return VIDEO_CONTENT;
    }
}
