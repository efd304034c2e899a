/*
 * Binds one InfoItemBean into one of three inflated card layouts (three images, one image or
 * video) and hides the other two. onFinishInflate caches the child views once, configures the
 * embedded WebView and routes its touches through a GestureDetector to this class's gesture
 * callbacks. setData picks the layout from the bean's type, video_url and image fields, and
 * threeImage, oneImage or videoType then fill it, with getAuth supplying the source label for the
 * image layouts. In the video card the cover stays visible until the play button swaps it for the
 * WebView, which a layout listener keeps sized to the cover.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.bean.InfoItemBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.GlideImageLoadUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;

import java.util.List;

/**
 * Child views are looked up only in onFinishInflate, so setData works only after this view has
 * been inflated from a layout that contains all the ids used below.
 */
public class CPUNativeListItemView extends FrameLayout implements GestureDetector.OnGestureListener {
    // 三图、一图、视频三种布局
    private View mThreeImage;
    private View mOneImage;
    private View mVideoView;
    // 三图布局
    private TextView mThreeTitle;
    private RatioImageView mRatioImageViewOne;
    private RatioImageView mRatioImageViewTwo;
    private RatioImageView mRatioImageViewThree;
    private TextView mAuthText;
    private TextView mTimeText;
    // 一图布局
    private TextView mOneTtitle;
    private WrapHeightImageView mOneImageView;
    private TextView mOneAuthText;
    private TextView mOneTimeText;
    // 视频布局
    private TextView mVideoTitle;
    private RatioImageView mVideoImage;
    private TextView mVideoAuth;
    private TextView mVideoZan;
    private TextView mVideoTime;
    private ImageView mVideoIcon;
    // webview
    public WebView mWebView;
    // 播放失败时刷新按钮及错误View
    private Button mRefreshButton;
    private View mErrorView;
    // 视频播放按钮
    private ImageView mImageStart;
    // 视频封面尺寸同步监听，只注册一次
    private ViewTreeObserver.OnGlobalLayoutListener mVideoLayoutListener;

    /**
     * Bean from the most recent setData call, replaced on every bind.
     */
    public InfoItemBean mInfoItemBean;


    public CPUNativeListItemView(Context context) {
        super(context);
    }

    public CPUNativeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPUNativeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once after inflation and caches every child view, so later binds never search for them
     * again, except the ad-only views in oneImage.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mThreeImage = findViewById(R.id.cpu_native_list_item_three_image);
        mOneImage = findViewById(R.id.cpu_native_list_item_one_image);
        mVideoView = findViewById(R.id.cpu_native_list_item_video);
        mThreeTitle = (TextView) findViewById(R.id.cpu_native_list_item_three_image_title);
        mRatioImageViewOne = (RatioImageView) findViewById(R.id.cpu_native_list_item_three_image_one);
        mRatioImageViewTwo = (RatioImageView) findViewById(R.id.cpu_native_list_item_three_image_two);
        mRatioImageViewThree = (RatioImageView) findViewById(R.id.cpu_native_list_item_three_image_three);
        mAuthText = (TextView) findViewById(R.id.cpu_native_list_item_three_image_auth);
        mTimeText = (TextView) findViewById(R.id.cpu_native_list_item_three_image_time);

        mOneTtitle = (TextView) findViewById(R.id.cpu_native_list_item_one_image_title);
        mOneImageView = (WrapHeightImageView) findViewById(R.id.cpu_native_list_item_one_image_image);
        mOneAuthText = (TextView) findViewById(R.id.cpu_native_list_item_one_image_auth);
        mOneTimeText = (TextView) findViewById(R.id.cpu_native_list_item_one_image_time);

        mVideoTitle = (TextView) findViewById(R.id.cpu_native_list_item_video_title);
        mVideoImage = (RatioImageView) findViewById(R.id.cpu_native_list_item_video_image);
        mVideoAuth = (TextView) findViewById(R.id.cpu_native_list_item_video_auth);
        mVideoZan = (TextView) findViewById(R.id.cpu_native_list_item_video_zan);
        mVideoTime = (TextView) findViewById(R.id.cpu_native_list_item_video_time);
        mVideoIcon = (ImageView) findViewById(R.id.cpu_native_list_item_video_icon);
        mRefreshButton = (Button) findViewById(R.id.cpu_native_list_item_video_error_button);
        mErrorView = findViewById(R.id.cpu_native_list_item_video_error_view);

        mImageStart = (ImageView) findViewById(R.id.cpu_native_list_item_video_start);
        mWebView = (WebView) findViewById(R.id.cpu_native_list_item_video_webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // From API 26 on, returning false lets the WebView load the link itself instead of
                // handing it elsewhere.
                if (Build.VERSION.SDK_INT < 26) {
                    // 低版本在当前WebView中手动加载链接
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only this one error description shows the error view and hides the title; any
                // other error goes straight to the default handling.
                if ("net::ERR_INSUFFICIENT_RESOURCES".equals(error.getDescription())) {
                    mErrorView.setVisibility(VISIBLE);
                    mVideoTitle.setVisibility(GONE);
                }

                super.onReceivedError(view, request, error);
            }

            // 页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // A new page load clears any error view left over from an earlier failed load.
                mErrorView.setVisibility(GONE);
            }
        });
        // Both overrides only defer to the default behaviour.
        mWebView.setWebChromeClient(new WebChromeClient() {
            // 加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // 处理JS控制台信息
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // 获取WebView设置对象
        WebSettings webSettings = mWebView.getSettings();
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否支持JavaScript脚本执行
        webSettings.setJavaScriptEnabled(true);
        //设置是否允许webview使用File协议
        webSettings.setAllowFileAccess(false);
        // 设置JavaScript是否可以打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否允许自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // 以兼容模式允许混合内容（https页面中加载http图片、视频等资源）
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置支持DOM存储
        webSettings.setDomStorageEnabled(true);

        // The detector only observes: every callback in this class returns false, so onTouch does
        // not consume the events and the WebView keeps its own scrolling and tapping.
        final GestureDetector detector = new GestureDetector(getContext(), this);

        mWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    /**
     * Each branch below sets the visibility of all three containers, so a reused view never keeps
     * the layout of the bean it showed before.
     */
    public void setData(final InfoItemBean bean) {
        mInfoItemBean = bean;

        final List<String> img_urls = bean.img_urls;
        // Anything not typed "video" and without a video_url uses an image layout. Three or more
        // img_urls give the three-image layout; otherwise info_img wins over the first img_url.
        // Example: type "news", empty video_url, 2 img_urls and empty info_img give the one-image
        // layout with img_urls.get(0). With no image at all, no layout method runs and all three
        // containers are hidden.
        if (!"video".equals(bean.type) && TextUtils.isEmpty(bean.video_url)) {
            if (img_urls!=null && img_urls.size()>2) {
                threeImage(bean);
            }
            else {
                if(!TextUtils.isEmpty(bean.info_img)) {
                    oneImage(bean, bean.info_img);
                }
                else {
                    if (img_urls!=null && img_urls.size()>0) {
                        oneImage(bean, img_urls.get(0));
                    }
                    else {
                        mThreeImage.setVisibility(GONE);
                        mOneImage.setVisibility(GONE);
                        mVideoView.setVisibility(GONE);
                    }
                }
            }
        }
        else {
            // A bean typed "video" or carrying a video_url always gets the video card, even with
            // no image; the cover source falls back from info_img to the first img_url and then to
            // an empty string.
            if(!TextUtils.isEmpty(bean.info_img)) {
                videoType(bean, bean.info_img);
            }
            else if (img_urls!=null && img_urls.size()>0) {
                videoType(bean, img_urls.get(0));
            }
            else {
                videoType(bean, "");
            }
        }
    }

    /**
     * 设置三图类型
     *
     * @param bean
     */
    private void threeImage(InfoItemBean bean) {
        // setData calls this only when img_urls holds more than two entries; indexes 0 to 2 are
        // read without further checks, and any later URLs are ignored.
        mThreeImage.setVisibility(VISIBLE);
        mOneImage.setVisibility(GONE);
        mVideoView.setVisibility(GONE);

        mThreeTitle.setText(bean.info_title);
        GlideImageLoadUtils.displayImage(getContext(), bean.img_urls.get(0), mRatioImageViewOne);
        GlideImageLoadUtils.displayImage(getContext(), bean.img_urls.get(1), mRatioImageViewTwo);
        GlideImageLoadUtils.displayImage(getContext(), bean.img_urls.get(2), mRatioImageViewThree);

        mAuthText.setText(getAuth(bean));
        // The time field shows the creation time, as in the one-image layout.
        mTimeText.setText(bean.create_time);
    }

    /**
     * Returns the source label. Type "ad" always gives 广告, even when info_editor is set; otherwise
     * a non-empty info_editor is kept, and an empty one becomes 视频 for "video", 新闻 for "news", and
     * stays empty or null for any other type. Example: type "news" with a null editor returns 新闻.
     */
    private String getAuth(InfoItemBean bean) {
        String auth = bean.info_editor;
        // 根据类型设置下面底部灰色厂商名称
        if ("ad".equals(bean.type)) {
            auth = "广告";
        } else {
            if (TextUtils.isEmpty(auth)) {
                if ("video".equals(bean.type)) {
                    auth = "视频";
                } else {
                    if ("news".equals(bean.type)) {
                        auth = "新闻";
                    }
                }
            }
        }
        return auth;
    }

    /**
     * 设置一图类型
     *
     * @param bean
     */
    private void oneImage(InfoItemBean bean, String url) {
        mThreeImage.setVisibility(GONE);
        mOneImage.setVisibility(VISIBLE);
        mVideoView.setVisibility(GONE);

        // 根据广告类型设置不同的UI样式
        if ("ad".equals(bean.type)) {
            // Ad items use a separate block. The title and image go into views looked up by id on
            // every call, and the image gets corners rounded by 8dp converted to pixels. Neither
            // author nor time is set in this branch.
            findViewById(R.id.cpu_native_list_item_one_image_ad).setVisibility(VISIBLE);
            findViewById(R.id.cpu_native_list_item_one_image_no_ad).setVisibility(GONE);
            ((TextView)findViewById(R.id.cpu_native_list_item_one_image_no_ad_title)).setText(bean.info_title);
            GlideImageLoadUtils.displayRoundImage(getContext(), url, (ImageView)findViewById(R.id.cpu_native_list_item_one_image_no_ad_image), DisplayUtils.dip2px(getContext(), 8));
        }
        else {
            // Non-ad items use the cached views: a plain image load, the getAuth label and
            // create_time.
            findViewById(R.id.cpu_native_list_item_one_image_ad).setVisibility(GONE);
            findViewById(R.id.cpu_native_list_item_one_image_no_ad).setVisibility(VISIBLE);
            mOneTtitle.setText(bean.info_title);
            GlideImageLoadUtils.displayImage(getContext(), url, mOneImageView);
            mOneAuthText.setText(getAuth(bean));
            mOneTimeText.setText(bean.create_time);
        }
    }

    /**
     * 设置视频播放类型
     *
     * @param bean
     * @param url
     */
    private void videoType(final InfoItemBean bean, String url) {
        // Every call resets the card to its idle state, with the cover and play button shown and
        // the WebView and error view hidden, so a reused view that was playing shows its cover
        // again.
        mThreeImage.setVisibility(GONE);
        mOneImage.setVisibility(GONE);
        mVideoView.setVisibility(VISIBLE);

        mImageStart.setVisibility(VISIBLE);
        mVideoTitle.setVisibility(VISIBLE);
        mWebView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);

        mRefreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mVideoImage.setVisibility(VISIBLE);
        if (mVideoLayoutListener == null) {
            mVideoLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // On every global layout this copies the cover's current pixel size into the
                    // WebView's and error view's layout params, so whichever replaces the cover
                    // takes its exact size.
                    mWebView.getLayoutParams().width = mVideoImage.getWidth();
                    mWebView.getLayoutParams().height = mVideoImage.getHeight();

                    mErrorView.getLayoutParams().width = mVideoImage.getWidth();
                    mErrorView.getLayoutParams().height = mVideoImage.getHeight();
                }
            };
            mVideoImage.getViewTreeObserver().addOnGlobalLayoutListener(mVideoLayoutListener);
        }
        // With an empty url no image is requested and the previous cover is cleared.
        if (!TextUtils.isEmpty(url)) {
            GlideImageLoadUtils.displayImage(getContext(), url, mVideoImage);
        }
        else {
            mVideoImage.setImageDrawable(null);
        }

        mVideoTitle.setVisibility(VISIBLE);
        mVideoTitle.setText(bean.info_title);
        mVideoAuth.setText(bean.info_editor);
        // Concatenating with an empty string makes setText receive text rather than a number.
        mVideoZan.setText(bean.fabulous + "");
        GlideImageLoadUtils.displayCircleImage(getContext(), bean.author_icon, mVideoIcon, 1, Color.parseColor("#FFFFFF"), R.mipmap.ic_launcher);
        mVideoTime.setText(bean.create_time_video);

        // 播放按钮监听
        mImageStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 视频地址为空时提示
                if (TextUtils.isEmpty(bean.video_url)) {
                    ToastUtils.showShortToast(getContext(), "播放失败，请选择其他视频");
                }
                else {
                    // 广告类视频跳转到详情页
                    if ("ad".equals(bean.type)) {
                        ActivityUtils.startSearchDetailActivity(getContext(), bean.video_url, SearchDetailActivity.FROM_NEWS);
                    }
                    else {
                        // With the cover gone, the WebView takes its place at the size the layout
                        // listener already copied from it.
                        mImageStart.setVisibility(GONE);
                        mVideoImage.setVisibility(GONE);
                        mWebView.setVisibility(VISIBLE);
                        mWebView.loadUrl(bean.video_url);
                        mVideoTitle.setVisibility(GONE);
                    }
                }
            }
        });

        // 先加载空地址
        mWebView.loadUrl("");
    }

    /**
     * Exposes the play button, whose click listener videoType replaces on each bind.
     */
    public ImageView getImageStart() {
        return mImageStart;
    }

    /**
     * Returning false here and in the other gesture callbacks keeps the detector from consuming
     * the WebView's touches; only onFling does anything.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A left swipe needs start x minus end x above 120 px and any nonzero velocity. Example:
     * moving from x 400 to x 250 gives 150, which is above 120, and shows a toast of the velocity
     * followed by 左滑. Moving from 250 to 400 gives -150 and shows nothing. False is returned
     * either way.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float minMove = 120;         //最小滑动距离
        float minVelocity = 0;      //最小滑动速度
        float beginX = e1.getX();
        float endX = e2.getX();

        if (beginX - endX > minMove && Math.abs(velocityX) > minVelocity) {   //左滑
            Toast.makeText(getContext(), velocityX + "左滑", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
