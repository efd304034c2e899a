/*
 * Feeds a RecyclerView of recommended articles in which every row except the last shows an image,
 * title, editor and visitor count, and the last row is an ad slot. Each row comes from one layout,
 * and the views are bound by ButterKnife in the holder constructor. Taps on article rows go to the
 * listener set through setClick. The last row is hidden when its url is "1"; otherwise it starts
 * an ad load on a new thread, and the rendered ad replaces the contents of the shared
 * adFrameLayout field. loadExpressAd and refreshAd also write into adFrameLayout, so it must be
 * set before either runs.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.adcdn.sdk.kit.ad.listener.AdcdnNativeExpressAdListener;
import com.android.adcdn.sdk.kit.ad.nativemodel.AdcdnNativeExpressView;
import com.android.adcdn.sdk.kit.helper.NativeExpressADDatas;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.HomeDrawDetailsBean;

import java.util.List;

public class HomeDrawDetailsRecommendAdapter extends RecyclerView.Adapter<HomeDrawDetailsRecommendAdapter.RecommendHolder> {

    /**
     * Log tag for the ad callbacks in onBindViewHolder.
     */
    private static final String TAG = HomeDrawDetailsRecommendAdapter.class.getSimpleName();
    private Context context;
    private List<HomeDrawDetailsBean.DataBean.RecommendedBean> list;
    /**
     * Holds the advertising container of the ad row bound most recently. Ad callbacks write into
     * whatever this holds when they fire, not necessarily the holder that started the load.
     */
    private FrameLayout adFrameLayout;

    public HomeDrawDetailsRecommendAdapter(Context context, List<HomeDrawDetailsBean.DataBean.RecommendedBean> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View  view = LayoutInflater.from(context).inflate(R.layout.item_draw_details_recommend_adapter, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecommendHolder holder, final int position) {
        // Positions 0 to size-2 are article rows and the last position is the ad row. For example,
        // with 5 items positions 0 to 3 show articles and 4 shows the ad; with 1 item position 0
        // is the ad row.
        if (list.size() - 1 > position) {
            // Both branches set all three visibilities because holders are recycled, so a holder
            // that once showed an ad must hide it again.
            holder.drawLayout.setVisibility(View.VISIBLE);
            holder.advertising.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getInfo_img()).into(holder.recommendImage);
            holder.recommendTitle.setText(list.get(position).getInfo_title());
            holder.recommendName.setText(list.get(position).getInfo_editor());
            holder.recommendNum.setText(list.get(position).getInfo_visitors());
            // The listener is attached again on every bind and reports the position captured at
            // bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClick!=null){
                        itemClick.click(position);
                    }
                }
            });
        } else {
            GuKeApplication.getNightMode("night");
            holder.advertising.setVisibility(View.VISIBLE);
            holder.drawLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
            // getUrl() must not be null for the last item. The value "1" hides the row completely,
            // including the divider line.
            if (list.get(position).getUrl().equals("1")) {
                holder.advertising.setVisibility(View.GONE);
                holder.drawLayout.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.GONE);
            } else {
                // Stored in the field so the anonymous ad callbacks, which cannot see the holder's
                // views directly, know where to place the rendered ad.
                adFrameLayout=holder.advertising;
                // Every bind of the last row starts a fresh thread and a fresh ad load, even if an
                // ad is already showing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The context must be a HomeDrawDetailsActivity; any other context makes
                        // this cast throw on the background thread.
                        holder.adcdnNativeExpressView = new AdcdnNativeExpressView((HomeDrawDetailsActivity) context, "2001786");
                        // Three ads are requested, but only the first one is rendered (see
                        // onADLoaded).
                        holder.adcdnNativeExpressView.setAdCount(3);
                        holder.adcdnNativeExpressView.loadAd(new AdcdnNativeExpressAdListener() {
                            @Override
                            public void onADLoaded(List<NativeExpressADDatas> ads) {
                                Log.e(TAG, "广告下载成功 ::::: ");
                                // An empty result renders nothing, so the container keeps whatever
                                // it held before.
                                if (ads.size() > 0) {
                                    ads.get(0).render();
                                }
                            }
                            @Override
                            public void onRenderSuccess(View view) {
                                Log.e(TAG, "广告渲染成功 ::::: ");
                                // The container is cleared first so it never holds more than the
                                // one new ad view.
                                adFrameLayout.removeAllViews();
                                adFrameLayout.addView(view);

                            }
                            @Override
                            public void onExposured(View view) {
                                Log.e(TAG, "广告展示曝光回调" + ":::::" + " ");

                            }
                            @Override
                            public void onClicked(View view) {
                                Log.e(TAG, "广告被点击了 ::::: ");
                            }
                            @Override
                            public void onAdClose(View view) {
                            }
                            @Override
                            public void onADError(String errorMessage, String errorType) {
                                // A failure is only logged; the container stays visible with its
                                // previous contents.
                                Log.e(TAG, "广告下载失败::::: " + errorType + "----" + errorMessage);
                            }
                        });
                    }
                }).start();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the trailing ad row, because the last list element stands for that
        // slot.
        return list.size();
    }

    public class RecommendHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.recommend_title)
        TextView recommendTitle;
        @BindView(R.id.recommend_name)
        TextView recommendName;
        @BindView(R.id.recommend_num)
        TextView recommendNum;
        @BindView(R.id.recommend_image)
        ImageView recommendImage;
        @BindView(R.id.draw_layout)
        LinearLayout drawLayout;
        @BindView(R.id.line_view)
        View lineView;
        @BindView(R.id.advertising)
        FrameLayout advertising;
        /**
         * Set from the background ad thread in onBindViewHolder; it is not bound by ButterKnife.
         */
        AdcdnNativeExpressView adcdnNativeExpressView;

        public RecommendHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    //穿山甲广告

    private TTAdNative tTAdNative;
    /**
     * Keeps the last Pangle express ad loaded by loadExpressAd, so it can be rendered after
     * listeners are attached.
     */
    private TTNativeExpressAd mTTAd;

    //广点通广告
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;

    /**
     * 加载穿山甲 原生模板 广告
     */
    private void loadExpressAd(String posID) {
        // Clearing before the request means the old ad disappears even if the new request fails.
        adFrameLayout.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 0)
                .build();
        // tTAdNative must be assigned before this method runs, or the call fails.
        tTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String message) {
                adFrameLayout.removeAllViews();
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // On a null or empty result the container stays empty, because it was already
                // cleared above.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The listener is bound before render() so onRenderSuccess can deliver the
                // rendered view.
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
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
                // The rendered view replaces whatever the shared container currently holds.
                adFrameLayout.removeAllViews();
                adFrameLayout.addView(view);
            }
        });
        // only download-type ads get a download listener
        if (ad.getInteractionType() != 4) {
            return;
        }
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
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    //广点通
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("TAG", "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i("TAG", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i("TAG", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i("TAG", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i("TAG", "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }
    };

    private void refreshAd(final String posID) {
        // width 450, automatic height (-2)
        nativeExpressAD = new NativeExpressAD(context, new ADSize(450, -2), posID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                // The previously held ad view is destroyed before it is replaced, so at most one
                // view is kept alive.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                // Assumes at least one ad in the list; only the first is used, although loadAD
                // below asks for two.
                nativeExpressADView = ads.get(0);
                if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                    // 视频广告设置相关的 listener，监听视频数据的加载
                    nativeExpressADView.setMediaListener(mediaListener);
                }
                // The view is added to the container right after render() is called, without
                // waiting for onRenderSuccess.
                nativeExpressADView.render();
                if (adFrameLayout.getChildCount() > 0) {
                    adFrameLayout.removeAllViews();
                }
                adFrameLayout.addView(nativeExpressADView);
            }

            @Override
            public void onRenderFail(NativeExpressADView arg0) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView arg0) {
            }

            @Override
            public void onADExposure(NativeExpressADView arg0) {
            }

            @Override
            public void onADClicked(NativeExpressADView arg0) {
            }

            @Override
            public void onADClosed(NativeExpressADView arg0) {
                // 广告关闭后的回调
            }

            @Override
            public void onADLeftApplication(NativeExpressADView arg0) {
                // 广告点击离开应用时的回调
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError error) {
                // Having no ad only logs the code and message under the tag "AD_DEMO", and leaves
                // the container untouched.
                Log.i(
                        "AD_DEMO",
                        String.format("onADError, error code: %d, error msg: %s",
                                error.getErrorCode(), error.getErrorMsg()));
            }

        });

        nativeExpressAD.loadAD(2);
    }

    /**
     * 接口回调
     */
    private setItemClick itemClick;

    public void setClick(setItemClick itemClick){
        this.itemClick = itemClick;
    }
    /**
     * Receives the adapter position that was captured when the tapped row was last bound as an
     * article row.
     */
    public interface setItemClick{
        void click(int position);
    }
}
