/*
 * Feeds a RecyclerView from a list of HomeDrawBean.DataBean rows, choosing a row layout from each
 * bean's type code. getItemViewType maps the code to a view type, and onCreateViewHolder inflates
 * a matching holder whose fields ButterKnife fills. onBindViewHolder then casts the holder back
 * and writes text, images or an ad into it. Rows holding a video strip get a new HomeVideoAdapter
 * on every bind. Taps on rows and on child videos go to the single setOnClick listener, if one is
 * set. Ad holders also write to container fields shared by the whole adapter, which loadExpressAd
 * and refreshAd read.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.adcdn.sdk.kit.ad.listener.AdcdnNativeExpressAdListener;
import com.android.adcdn.sdk.kit.ad.nativemodel.AdcdnNativeExpressView;
import com.android.adcdn.sdk.kit.helper.NativeExpressADDatas;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.application.TTAdManagerHolder;
import com.lanberen.souyunbrowser.bean.HomeDrawBean;
import com.lanberen.souyunbrowser.utils.GlideImageLoadUtils;
import com.lanberen.souyunbrowser.view.RatioImageView;
import com.lanberen.souyunbrowser.view.ViewPagerRecyclerView;
import com.lanberen.souyunbrowser.view.WrapHeightImageView;

import java.util.List;

/**
 * 首页draw适配器，此Draw适配器继承RecyclerView.Adapter
 */
public class HomeDrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag for the ad callbacks; it is the simple class name.
     */
    private static final String TAG = HomeDrawAdapter.class.getSimpleName();
    /**
     * Used for image loading, for inflating child video rows and, in ad rows, cast to
     * MainPagerActivity. It must be that activity for ad rows to bind.
     */
    private Context context;
    /**
     * Kept as the caller's list, so the row count and every bind read it directly; changes to it
     * appear only after the RecyclerView is notified.
     */
    private List<HomeDrawBean.DataBean> list;
    /**
     * yunxia
     */
    private final int YUNXIA_VIEW = 8;
    public static String APPID="YOUR_APP_ID";
    public static String AD_BANNER="YOUR_BANNER_AD_ID";
    public static String AD_INSTERST="YOUR_INTERSTITIAL_AD_ID";
    public static String AD_VIDEOFULL="YOUR_FULL_VIDEO_AD_ID";
    public static String AD_SPLASH="YOUR_SPLASH_AD_ID";
    public static String AD_VIDEOREWARD="YOUR_REWARD_VIDEO_AD_ID";
    public static String AD_NATIVE_3IMG="YOUR_NATIVE_AD_ID";
    public static String AD_NATIVE_1IMG_L="YOUR_NATIVE_AD_ID";
    public static String AD_NATIVE_1IMG_F="YOUR_NATIVE_AD_ID";
    public static String AD_NATIVE_1IMG_R="YOUR_NATIVE_AD_ID";
    public static String AD_NATIVE_1IMG_SF="YOUR_NATIVE_AD_ID";
    public static String AD_NATIVE_1IMG="YOUR_NATIVE_AD_ID";

    /**
     * 信息流三张图
     */
    private final int DRAW_IMAGE_THREE_IMAGE_VIEW = 0;
    /**
     * 信息流一张图
     **/
    private final int MY_AD_VIEW = 1;
    /**
     * 原本是Draw一张图
     */
    private final int DRAW_IMAGE_ONE_IMAGE_VIEW = 2;
    /**
     * Draw右侧一张图
     */
    private final int DRAW_IMAGE_RIGHT_ONE_IMAGE_VIEW = 3;
    /**
     * 原本是Draw一张视频
     */
    private final int VIDEO_ONE_VIEW = 4;
    /**
     * Draw多张视频
     */
    private final int VIDEO_VIEW = 5;
    /**
     * 穿山甲广告
     */
    private final int AD_VIEW = 6;
    /**
     * 广点通广告
     */
    private final int GDT_VIEW = 7;

    /**
     * Stores both arguments as given. A null list makes getItemCount throw a NullPointerException
     * the first time the RecyclerView asks for the count.
     */
    public HomeDrawAdapter(List<HomeDrawBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes 0 to 6 each map to the view type of the same number, and any other code falls
        // through to GDT_VIEW (7). For example, a bean of type 8, the YUNXIA_VIEW value, gets view
        // type 7, and so does an unexpected code such as 12. getType is read again for each
        // comparison.
        if (list.get(position).getType() == DRAW_IMAGE_THREE_IMAGE_VIEW) {
            //信息流 三张图
            return DRAW_IMAGE_THREE_IMAGE_VIEW;
        } else if (list.get(position).getType() == MY_AD_VIEW) {
            //信息流 一张图
            return MY_AD_VIEW;
        } else if (list.get(position).getType() == DRAW_IMAGE_ONE_IMAGE_VIEW) {
            //原本是Draw一张图
            return DRAW_IMAGE_ONE_IMAGE_VIEW;
        } else if (list.get(position).getType() == DRAW_IMAGE_RIGHT_ONE_IMAGE_VIEW) {
            //Draw右侧一张图
            return DRAW_IMAGE_RIGHT_ONE_IMAGE_VIEW;
        } else if (list.get(position).getType() == VIDEO_ONE_VIEW) {
            //原本是Draw一张视频
            return VIDEO_ONE_VIEW;
        } else if (list.get(position).getType() == VIDEO_VIEW) {
            //Draw多张视频
            return VIDEO_VIEW;
        } else if (list.get(position).getType() == AD_VIEW) {
            //穿山甲广告
            return AD_VIEW;
        }
        // Catch-all for code 7 and for every code outside 0 to 6.
        return GDT_VIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 0 to 5 each get their own holder. MY_AD_VIEW and DRAW_IMAGE_ONE_IMAGE_VIEW inflate
        // the same layout, but their view types differ, so a recycled holder of one is never
        // handed to the other.
        if (viewType == DRAW_IMAGE_THREE_IMAGE_VIEW) {
            holder = new DrawThreeImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_draw_threeimage, parent, false));
        } else if (viewType == MY_AD_VIEW) {
            holder = new MyAdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_draw_oneimage, parent, false));
        } else if (viewType == DRAW_IMAGE_ONE_IMAGE_VIEW) {
            holder = new DrawOneImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_draw_oneimage, parent, false));
        } else if (viewType == DRAW_IMAGE_RIGHT_ONE_IMAGE_VIEW) {
            holder = new DrawRightImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_draw_right_oneimage, parent, false));
        } else if (viewType == VIDEO_ONE_VIEW) {
            holder = new OneVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_one_video, parent, false));
        } else if (viewType == VIDEO_VIEW) {
            holder = new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_video_recycler_layout, parent, false));
        }
        else {
            // Every other view type, which covers AD_VIEW (6) and GDT_VIEW (7), gets a
            // YunXiaHolder. The last branch of onBindViewHolder relies on this when it casts the
            // holder.
            holder =new YunXiaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_yunxia_ad, parent, false));
            //获取夜间模式状态
            GuKeApplication.getNightMode("night");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the list rather than read from the holder. Both agree
        // only as long as the item at this position has not changed type since the holder was
        // created.
        int type = getItemViewType(position);
        if (type == DRAW_IMAGE_THREE_IMAGE_VIEW) {
            //信息流 三张图
            //标题
            ((DrawThreeImageHolder) holder).homeThreeImageTitleItem.setText(list.get(position).getInfo_title());
            //第一个图
            List<HomeDrawBean.DataBean.ImgUrlsBean> img_url = list.get(position).getImg_urls();
            // The row takes as many images as the list has, up to three: size 1 fills the first
            // slot, size 2 the first two, and 3 or more the first three. Slots beyond the list
            // size are cleared in this bind. A null or empty list throws inside the try block.
            // The exception is printed, and the text fields below are still set.
            try {
                if (img_url.size() == 1) {
                    GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(0).getImg_url(), ((DrawThreeImageHolder) holder).homeThreeImageOneItem);
                    ((DrawThreeImageHolder) holder).homeThreeImageTweItem.setImageDrawable(null);
                    ((DrawThreeImageHolder) holder).homeThreeImageThreeItem.setImageDrawable(null);
                } else if (img_url.size() == 2) {
                    GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(0).getImg_url(), ((DrawThreeImageHolder) holder).homeThreeImageOneItem);
                    GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(1).getImg_url(), ((DrawThreeImageHolder) holder).homeThreeImageTweItem);
                    ((DrawThreeImageHolder) holder).homeThreeImageThreeItem.setImageDrawable(null);
                } else {
                    GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(0).getImg_url(), ((DrawThreeImageHolder) holder).homeThreeImageOneItem);
                    GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(1).getImg_url(), ((DrawThreeImageHolder) holder).homeThreeImageTweItem);
                    GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(2).getImg_url(), ((DrawThreeImageHolder) holder).homeThreeImageThreeItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((DrawThreeImageHolder) holder).homeThreeImageAuthItem.setText(list.get(position).getInfo_editor());
            ((DrawThreeImageHolder) holder).homeThreeImageViewsItem.setText(list.get(position).getFabulous());
            ((DrawThreeImageHolder) holder).homeThreeImageTimeItem.setText(list.get(position).getCreate_time());

        } else if (type == MY_AD_VIEW) {
            //信息流 自己广告
            ((MyAdHolder) holder).myAdText.setVisibility(View.VISIBLE);
            ((MyAdHolder) holder).mLayoutNoAd.setVisibility(View.GONE);
            ((MyAdHolder) holder).homeOneImageTitleItem.setText(list.get(position).getInfo_title());
            // The image comes from getInfo_img, not from img_urls, so this row does not touch an
            // img_urls list.
            GlideImageLoadUtils.displayImage(context, list.get(position).getInfo_img(), ((MyAdHolder) holder).homeOneImageItem);
            ((MyAdHolder) holder).homeOneImageAuthItem.setText(list.get(position).getInfo_editor());
            ((MyAdHolder) holder).homeOneImageTimeItem.setText(list.get(position).getCreate_time());

        } else if (type == DRAW_IMAGE_ONE_IMAGE_VIEW) {
            //原本是Draw一张图
            ((DrawOneImageHolder) holder).myAdText.setVisibility(View.GONE);
            ((DrawOneImageHolder) holder).mLayoutNoAd.setVisibility(View.VISIBLE);
            ((DrawOneImageHolder) holder).homeOneImageTitleItem.setText(list.get(position).getInfo_title());
            // The visibilities set above are the reverse of the MY_AD_VIEW branch and are set on
            // every bind, because holders of this type are reused across rows. The image is the
            // first entry of img_urls, read outside any try block. This row therefore needs at
            // least one entry; an empty list throws IndexOutOfBoundsException from the bind.
            GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(0).getImg_url(), ((DrawOneImageHolder) holder).homeOneImageItem);
            ((DrawOneImageHolder) holder).homeOneImageAuthItem.setText(list.get(position).getInfo_editor());
            ((DrawOneImageHolder) holder).homeOneImageTimeItem.setText(list.get(position).getCreate_time());

        } else if (type == DRAW_IMAGE_RIGHT_ONE_IMAGE_VIEW) {
            //Draw右侧一张图
            ((DrawRightImageHolder) holder).homeRightImageTitleItem.setText(list.get(position).getInfo_title());
            // Same rule as the one-image row: img_urls must hold at least one entry, and its URL
            // goes into the RatioImageView.
            GlideImageLoadUtils.displayImage(context, list.get(position).getImg_urls().get(0).getImg_url(), ((DrawRightImageHolder) holder).homeRightImageThreeItem);
            ((DrawRightImageHolder) holder).homeRightImageAuthItem.setText(list.get(position).getInfo_editor());
            ((DrawRightImageHolder) holder).homeRightImageViewsItem.setText(list.get(position).getFabulous());
            ((DrawRightImageHolder) holder).homeRightImageTimeItem.setText(list.get(position).getCreate_time());

        } else if (type == VIDEO_ONE_VIEW) {
            //原本是Draw一张视频
            ((OneVideoHolder) holder).homeOneVideoTitle.setText(list.get(position).getInfo_title());
            //第一个图
            GlideImageLoadUtils.displayImage(context, list.get(position).getInfo_img_kuan(), ((OneVideoHolder) holder).homeOneVideoImage);
            ((OneVideoHolder) holder).homeOneImageAuthItem.setText(list.get(position).getInfo_editor());
            ((OneVideoHolder) holder).homeOneImageTimeItem.setText(list.get(position).getCreate_time());
            ((OneVideoHolder) holder).homeVideoNumber.setText(list.get(position).getInfo_visitors() + "次播放");

        } else if (type == VIDEO_VIEW) {
            //Draw多张视频
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // A new horizontal manager is made on each bind. One LinearLayoutManager instance
            // cannot be attached to two RecyclerViews at once, so a single shared instance could
            // not serve several video rows.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((VideoHolder) holder).homeVideoRecycler.setLayoutManager(linearLayoutManager);
            // The child adapter gets this row's getList() and its position, which it passes back
            // as the second argument of SetClickVideo. A fresh adapter replaces the previous one
            // on every bind, so scrolling back to this row rebuilds the strip.
            HomeVideoAdapter homeVideoAdapter = new HomeVideoAdapter(list.get(position).getList(), position);
            ((VideoHolder) holder).homeVideoRecycler.setAdapter(homeVideoAdapter);
            ((VideoHolder) holder).homeVideoRecycler.setNestedScrollingEnabled(false);
        }
        else {
            // Each bind of this type runs on the UI thread and creates a new AdcdnNativeExpressView.
            // The new view replaces the one stored on the holder.
            new Runnable() {
                @Override
                public void run() {
                    // run() is called directly, so this body executes at once inside
                    // onBindViewHolder. The cast holds because onCreateViewHolder gives every view
                    // type outside 0 to 5 a YunXiaHolder.
                    final YunXiaHolder videoHolder = ((YunXiaHolder) holder);

                    // The context must be a MainPagerActivity here, otherwise this cast throws
                    // ClassCastException during the bind.
                    videoHolder.adcdnNativeExpressView = new AdcdnNativeExpressView((MainPagerActivity)context, "YOUR_NATIVE_EXPRESS_AD_ID");
                    // Asks for three ads per load; onADLoaded renders only the first one
                    // delivered.
                    videoHolder.adcdnNativeExpressView.setAdCount(3);
                    videoHolder.adcdnNativeExpressView.loadAd(new AdcdnNativeExpressAdListener() {
                        @Override
                        public void onADLoaded(List<NativeExpressADDatas> list) {
                            Log.e(TAG, "广告下载成功 ::::: ");
                            // An empty result renders nothing and leaves the frame as it was.
                            if (list.size() > 0) {
                                list.get(0).render();
                            }
                        }

                        @Override
                        public void onRenderSuccess(View paramAdcdnNativeAdView) {
                            Log.e(TAG, "广告渲染成功 ::::: ");
                            // Clearing first keeps the frame at a single ad view, since a recycled
                            // holder may still show the ad rendered for an earlier row.
                            videoHolder.frameLayout.removeAllViews();
                            videoHolder.frameLayout.addView(paramAdcdnNativeAdView);
                        }

                        @Override
                        public void onADError(String errcode, String errmsg) {
                            Log.e(TAG, "广告下载失败::::: " + errmsg + "----" + errcode);
                        }

                        @Override
                        public void onExposured(View paramAdcdnNativeAdView) {
                            Log.e(TAG, "广告展示曝光回调::::: ");
                        }

                        @Override
                        public void onClicked(View paramAdcdnNativeAdView) {
                            Log.e(TAG, "广告被点击了 ::::: ");
                        }

                        @Override
                        public void onAdClose(View paramAdcdnNativeAdView) {

                        }
                    });
                }
            }.run();
        }

        // Set for every row type, ad rows included, and reports the position as captured at this
        // bind. With no listener registered through setItemClick, a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HomeDrawAdapter.this.setOnClick != null) {
                    HomeDrawAdapter.this.setOnClick.setItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list must not be null.
        return list.size();
    }

    /**
     * 视图
     */
    class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.ChildHolder> {
        /**
         * The video entries of one parent row, kept as the reference returned by getList().
         */
        private List<HomeDrawBean.DataBean.ListBean> mlist;
        /**
         * Index of the parent row in the outer list, fixed when this adapter is built.
         */
        private int parentPosition;

        public HomeVideoAdapter(List<HomeDrawBean.DataBean.ListBean> mlist, int parentPosition) {
            this.mlist = mlist;
            this.parentPosition = parentPosition;
        }

        @Override
        public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the outer adapter's context rather than parent.getContext().
            ChildHolder holder = new ChildHolder(LayoutInflater.from(context).inflate(R.layout.home_video_adapter, parent, false));
            return holder;
        }

        /**
         * Fills one child video card: title, editor, visitor count, the portrait image, and the
         * editor's head image cropped to a circle by Glide. Only the portrait image takes taps,
         * which call SetClickVideo with the child index and the parent row's index.
         */
        @Override
        public void onBindViewHolder(final ChildHolder holder, final int position) {
            //标题
            holder.mVideoTitle.setText(mlist.get(position).getInfo_title());

            //作者
            holder.mVideoEditor.setText(mlist.get(position).getInfo_editor());

            //播放量
            holder.mVideoViewsNum.setText(mlist.get(position).getInfo_visitors());
            //图片
            Glide.with(context).load(mlist.get(position).getInfo_img_shu()).into(holder.mVideoImage);
            //作者图片
            Glide.with(context).load(mlist.get(position).getInfo_editor_headimg()).transform(new CircleCrop()).into(holder.mEditorImg);

            //点击事件
            holder.mVideoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HomeDrawAdapter.this.setOnClick != null) {
                        HomeDrawAdapter.this.setOnClick.SetClickVideo(position, parentPosition);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // A null mlist, when a row's getList() returns none, throws here as soon as the inner
            // RecyclerView asks for its count.
            return mlist.size();
        }

        /**
         * Finds its five views with plain findViewById. A missing id leaves the field null and
         * fails only when onBindViewHolder writes to it.
         */
        public class ChildHolder extends RecyclerView.ViewHolder {
            private TextView mVideoTitle;
            private TextView mVideoEditor;
            private ImageView mVideoImage;
            private ImageView mEditorImg;
            private TextView mVideoViewsNum;

            public ChildHolder(View itemView) {
                super(itemView);

                //图片
                mVideoImage = itemView.findViewById(R.id.home_video_img);
                //作者
                mVideoEditor = itemView.findViewById(R.id.home_video_editor);
                //标题
                mVideoTitle = itemView.findViewById(R.id.home_video_title);
                //作者照片
                mEditorImg = itemView.findViewById(R.id.home_video_editor_img);
                //播放量
                mVideoViewsNum = itemView.findViewById(R.id.home_video_views_num);
            }
        }
    }

    /**
     * 原VIDEO 一张图片
     */
    class OneVideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_one_video_layout)
        LinearLayout homeOneVideoLayout;
        @BindView(R.id.home_one_video_title)
        TextView homeOneVideoTitle;
        @BindView(R.id.home_one_video_image)
        ImageView homeOneVideoImage;
        @BindView(R.id.home_one_image_auth_item)
        TextView homeOneImageAuthItem;
        @BindView(R.id.home_video_number_text)
        TextView homeVideoNumber;
        @BindView(R.id.home_one_image_time_item)
        TextView homeOneImageTimeItem;
        @BindView(R.id.layout_no_ad)
        LinearLayout layoutNoAd;

        public OneVideoHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    /**
     * 视频
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_video_recycler)
        ViewPagerRecyclerView homeVideoRecycler;

        public VideoHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    /**
     * Draw 三张图
     */
    class DrawThreeImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_three_image_layout)
        LinearLayout homeThreeImageLayout;
        @BindView(R.id.home_three_image_title_item)
        TextView homeThreeImageTitleItem;
        @BindView(R.id.home_three_image_one_item)
        RatioImageView homeThreeImageOneItem;
        @BindView(R.id.home_three_image_twe_item)
        RatioImageView homeThreeImageTweItem;
        @BindView(R.id.home_three_image_three_item)
        RatioImageView homeThreeImageThreeItem;
        @BindView(R.id.home_three_image_auth_item)
        TextView homeThreeImageAuthItem;
        @BindView(R.id.home_three_image_views_item)
        TextView homeThreeImageViewsItem;
        @BindView(R.id.home_three_image_time_item)
        TextView homeThreeImageTimeItem;

        public DrawThreeImageHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    /**
     * 信息流自己的广告
     */
    class MyAdHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_one_image_layout)
        RelativeLayout homeAdLayout;
        @BindView(R.id.home_one_image_title_item)
        TextView homeOneImageTitleItem;
        @BindView(R.id.home_one_image_item)
        WrapHeightImageView homeOneImageItem;
        @BindView(R.id.my_ad_text)
        TextView myAdText;
        @BindView(R.id.home_one_image_auth_item)
        TextView homeOneImageAuthItem;
        @BindView(R.id.home_one_image_time_item)
        TextView homeOneImageTimeItem;
        @BindView(R.id.layout_no_ad)
        RelativeLayout mLayoutNoAd;

        public MyAdHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    /**
     * Draw 一张图
     */
    class DrawOneImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_one_image_layout)
        RelativeLayout homeOneImageLayout;
        @BindView(R.id.home_one_image_title_item)
        TextView homeOneImageTitleItem;
        @BindView(R.id.home_one_image_item)
        WrapHeightImageView homeOneImageItem;
        @BindView(R.id.my_ad_text)
        TextView myAdText;
        @BindView(R.id.home_one_image_auth_item)
        TextView homeOneImageAuthItem;
        @BindView(R.id.home_one_image_time_item)
        TextView homeOneImageTimeItem;
        @BindView(R.id.layout_no_ad)
        RelativeLayout mLayoutNoAd;

        public DrawOneImageHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    /**
     * Draw右侧一张图
     */
    class DrawRightImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_right_image_layout)
        RelativeLayout homeRightImageLayout;
        @BindView(R.id.home_right_image_title_item)
        TextView homeRightImageTitleItem;
        @BindView(R.id.home_right_image_three_item)
        RatioImageView homeRightImageThreeItem;
        @BindView(R.id.home_right_image_auth_item)
        TextView homeRightImageAuthItem;
        @BindView(R.id.home_right_image_views_item)
        TextView homeRightImageViewsItem;
        @BindView(R.id.home_right_image_time_item)
        TextView homeRightImageTimeItem;

        public DrawRightImageHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
        }
    }

    /**
     * 广告
     */

    class AdHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_container)
        FrameLayout frameLayout;

        public AdHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
            // Besides binding, it publishes its frame to the adapter-wide mExpressContainer and
            // creates the TTAdNative that loadExpressAd uses. An AdHolder must therefore be
            // constructed before loadExpressAd runs, and a later AdHolder replaces both fields.
            mExpressContainer = frameLayout;
            tTAdNative = TTAdManagerHolder.get().createAdNative(context);
        }
    }

    /**
     * 广告
     */

    class GDTHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_gdt_ad_image_item)
        FrameLayout frameLayout;

        public GDTHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
            // Shares its frame through mGDTFramelayout, the container refreshAd fills. Whichever
            // GDTHolder or YunXiaHolder was built last owns that field.
            mGDTFramelayout = frameLayout;
        }
    }

    /**
     * yunxia
     */

    class YunXiaHolder extends RecyclerView.ViewHolder {
        /**
         * Assigned on the UI thread on each bind. It is null until the first bind of
         * this holder.
         */
        AdcdnNativeExpressView adcdnNativeExpressView;
        @BindView(R.id.home_yunxia_ad_image_item)
        FrameLayout frameLayout;

        public YunXiaHolder(View inflate) {
            super(inflate);
            ButterKnife.bind(this, inflate);
            // Like GDTHolder, it overwrites mGDTFramelayout with its own frame, so refreshAd would
            // then place its ad in this row.
            mGDTFramelayout = frameLayout;
        }
    }

    /**
     * 保存父VIEW传递过来的页码
     */
    private int Page;

    public void setPage(int page) {
        this.Page = page;
    }

    /**
     * 点击事件的接口
     **/
    private setOnClick setOnClick;
    /**
     * Created in the AdHolder constructor and null until one exists.
     */
    private TTAdNative tTAdNative;
    /**
     * Set from the latest AdHolder's frame; loadExpressAd and its callbacks clear and fill it.
     */
    private FrameLayout mExpressContainer;
    /**
     * The ad most recently taken in onNativeExpressAdLoad.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Only one listener is held: a new call replaces the old one, and passing null turns the click
     * callbacks off.
     */
    public void setItemClick(setOnClick setOnClick) {
        this.setOnClick = setOnClick;
    }

    /**
     * SetClickVideo receives the child index within the strip and the parent row index;
     * setItemClick receives the row index.
     */
    public interface setOnClick {
        //子视频的item点击事件
        void SetClickVideo(int position, int superposition);

        //整个item的点击事件
        void setItemClick(int position);
    }

    /**
     * 加载广告
     */
    private void loadExpressAd(String Code) {
        // Clears the container, then requests one ad for the given code id, with deep links
        // allowed and an accepted express size of 450 by 0. On load it takes the first ad and
        // binds the listener before render(), so the render result reaches onRenderSuccess, which
        // puts the view into the container. tTAdNative and mExpressContainer must already have
        // been set by an AdHolder.
        mExpressContainer.removeAllViews();
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Code)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(450, 0)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        tTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed request leaves the container empty.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is ignored, leaving the container as it was cleared above.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        // Only render success has an effect: it swaps the ad view into mExpressContainer. Clicks,
        // shows and render failures are ignored.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //只有下载类广告才设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        // Every download callback is empty, so the listener is attached but reacts to nothing.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });

    }

    private NativeExpressAD nativeExpressAD;
    private FrameLayout mGDTFramelayout;
    /**
     * Kept so that the next load can destroy the ad view shown before a new one replaces it.
     */
    private NativeExpressADView nativeExpressADView;

    //加载广点通广告
    private void refreshAd(String ID) {
        // Builds a new NativeExpressAD for the given id, with a width of 450 and automatic height,
        // and loadAD(2) asks for two ads. On load, the previous ad view is destroyed and the first
        // new ad is rendered and put into mGDTFramelayout; the second is not shown.
        // mGDTFramelayout must have been set by a GDTHolder or YunXiaHolder before this runs.
        nativeExpressAD = new NativeExpressAD(context, new ADSize(450, ADSize.AUTO_HEIGHT), ID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                // An empty adList throws IndexOutOfBoundsException here.
                nativeExpressADView = adList.get(0);
                nativeExpressADView.render();
                // Removes any earlier view so the frame holds exactly one ad.
                if (mGDTFramelayout.getChildCount() > 0) {
                    mGDTFramelayout.removeAllViews();
                }
                mGDTFramelayout.addView(nativeExpressADView);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onNoAD(AdError error) {
                // When no ad is returned, the error is only logged and the frame keeps what it
                // showed before.
                Log.i(
                        "AD_DEMO",
                        String.format("onADError, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
            }
        });
        nativeExpressAD.loadAD(2);
    }

}
