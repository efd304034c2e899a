/*
 * Shows one content item chosen by the "info_id" intent extra. getDrawDetails fetches it and then
 * fills the header, the WebView body, the follow, like and collect state, an ad slot and a
 * recommendation list, and starts a reading-reward countdown. The countdown runs on a
 * java.util.Timer thread that posts progress through mHandler. After about 21 counted seconds it
 * claims a reward and records the item so it is not rewarded again for 15 days. Comments load the
 * first time the page scrolls past twice the header height, and reload after a comment is posted.
 * Share, collect, font-size, report and image-save actions use bottom PopupWindows that dim the
 * window through backgroundAlpha and restore it on close; most actions need dataBean, which stays
 * null until the details request succeeds.
 */
package com.lanberen.souyunbrowser.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.adcdn.sdk.kit.ad.listener.AdcdnNativeExpressAdListener;
import com.android.adcdn.sdk.kit.ad.nativemodel.AdcdnNativeExpressView;
import com.android.adcdn.sdk.kit.helper.NativeExpressADDatas;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeActivity;
import com.lanberen.souyunbrowser.adapter.DetailsCommentAdapter;
import com.lanberen.souyunbrowser.adapter.home.HomeDrawDetailsRecommendAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.AwardIdBean;
import com.lanberen.souyunbrowser.bean.DrawCommentBean;
import com.lanberen.souyunbrowser.bean.GoldBean;
import com.lanberen.souyunbrowser.bean.HomeDrawDetailsBean;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.record.CollectBean;
import com.lanberen.souyunbrowser.record.HistoryBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.FileUtils;
import com.lanberen.souyunbrowser.utils.SoftKeyboardStateHelper;
import com.lanberen.souyunbrowser.utils.WebViewImageUtils;
import com.lanberen.souyunbrowser.view.CollectDialog;
import com.lanberen.souyunbrowser.view.IdentityImageView;
import com.lanberen.souyunbrowser.view.MJavascriptInterface;
import com.lanberen.souyunbrowser.view.MyWebViewClient;
import com.lanberen.souyunbrowser.view.ObservableScrollView;
import com.lanberen.souyunbrowser.view.WrapHeightImageView;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * Implements ObservableScrollView.ScrollViewListener so onScrollChanged can fade the title-bar
 * author controls in and out and trigger the one-time comment load. The listener is only
 * registered from onCreate after the header has been measured.
 */
public class HomeDrawDetailsActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {
    private static final String TAG = "HomeDrawDetailsActivity";

    /**
     * The fields below are injected by ButterKnife.bind in onCreate, so they are null until
     * setContentView and bind have run. The details_title_* views in the title bar mirror the
     * draw_details_* author views in the body, and the follow handlers keep both copies in step.
     */
    @BindView(R.id.draw_editor_layout)
    RelativeLayout drawEditorLayout;
    @BindView(R.id.details_back)
    ImageView detailsBack;
    @BindView(R.id.details_title_editor_image)
    ImageView detailsTitleEditorImage;
    @BindView(R.id.details_title_editor_name)
    TextView detailsTitleEditorName;
    @BindView(R.id.details_title_no_btn)
    TextView detailsTitleNoBtn;
    @BindView(R.id.details_title_btn)
    TextView detailsTitleBtn;
    @BindView(R.id.details_title_layout)
    RelativeLayout detailsTitleLayout;
    @BindView(R.id.draw_details_obsetvable)
    ObservableScrollView drawDetailsObsetvable;
    @BindView(R.id.draw_details_title)
    TextView drawDetailsTitle;
    @BindView(R.id.draw_details_time)
    TextView drawDetailsTime;
    @BindView(R.id.draw_details_body)
    WebView drawDetailsBody;
    @BindView(R.id.draw_details_all)
    TextView drawDetailsAll;
    @BindView(R.id.details_sofa)
    ImageView detailsSofa;
    @BindView(R.id.details_no_comment)
    TextView detailsNoComment;
    @BindView(R.id.draw_details_comment)
    RecyclerView drawDetailsComment;
    @BindView(R.id.draw_details_recommend)
    RecyclerView drawDetailsRecommend;
    @BindView(R.id.draw_details_image)
    ImageView drawDetailsImage;
    @BindView(R.id.draw_details_name)
    TextView drawDetailsName;
    @BindView(R.id.details_comment_count_foot)
    TextView detailsCommentCountFoot;
    @BindView(R.id.draw_details_hint)
    TextView drawDetailsHint;
    @BindView(R.id.details_comment_image)
    ImageView detailsCommentImage;
    @BindView(R.id.details_comment_count)
    TextView detailsCommentCount;
    @BindView(R.id.details_comment_layout)
    LinearLayout detailsCommentLayout;
    @BindView(R.id.details_praise)
    ImageView detailsPraise;
    @BindView(R.id.details_praise_count)
    TextView detailsPraiseCount;
    @BindView(R.id.draw_details_attention)
    TextView drawDetailsAttention;
    @BindView(R.id.draw_details_no_attention)
    TextView drawDetailsNoAttention;
    @BindView(R.id.details_share)
    ImageView detailsShare;
    @BindView(R.id.details_weixin_share2)
    ImageView weChatShare;
    @BindView(R.id.draw_details_share_layout)
    RelativeLayout drawDetailsShareLayout;
    @BindView(R.id.draw_details_friend)
    LinearLayout drawDetailsFriend;
    @BindView(R.id.draw_details_circle)
    LinearLayout drawDetailsCircle;
    @BindView(R.id.draw_details_qq)
    LinearLayout drawDetailsQq;
    @BindView(R.id.draw_details_share)
    LinearLayout drawDetailsShare;
    @BindView(R.id.draw_details_layout)
    RelativeLayout drawDetailsLayout;
    @BindView(R.id.details_ad_layout)
    RelativeLayout detailsAdLayout;
    @BindView(R.id.details_ad_gdt_layout)
    FrameLayout detailsAdGdtLayout;

    @BindView(R.id.details_my_ad_time)
    TextView detailsMyAdTime;
    @BindView(R.id.details_my_ad_auth)
    TextView detailsMyAdAuth;
    @BindView(R.id.details_my_ad_title)
    TextView detailsMyAdTitle;
    @BindView(R.id.details_my_ad_image)
    WrapHeightImageView detailsMyAdImage;
    @BindView(R.id.details_my_ad_text)
    TextView detailsMyAdText;
    @BindView(R.id.my_ad_layout)
    LinearLayout myAdLayout;
    @BindView(R.id.layout_no_ad)
    RelativeLayout layoutNoAd;
    @BindView(R.id.collect_image)
    ImageView collectImage;
    /**
     * Backing list held by homeDrawDetailsRecommendAdapter. getDrawDetails fills it with the
     * server's recommendations plus one extra trailing item, so its size is the server count plus
     * one.
     */
    private List<HomeDrawDetailsBean.DataBean.RecommendedBean> mRecommendList = new ArrayList<>();

    /**
     * Measured height of the editor header, captured once in the global-layout callback.
     * onScrollChanged uses twice this value as the scroll offset past which the title-bar controls
     * become fully visible.
     */
    private int drawEditorLayoutHeight;
    private HttpUtil mHttpUtils;

    private HomeDrawDetailsRecommendAdapter homeDrawDetailsRecommendAdapter;

    /**
     * Comment list handed to mCommentAdapter. getCommentList clears and refills this same instance
     * in place, so the adapter always sees the current data.
     */
    private List<DrawCommentBean.DataBean> mCommentList = new ArrayList<>();
    private DetailsCommentAdapter mCommentAdapter;

    /**
     * Parsed item data. It stays null until getDrawDetails succeeds, which is why the share and
     * collect handlers test it before use.
     */
    private HomeDrawDetailsBean.DataBean dataBean;
    private Tencent mTencent;
    private Bundle params;
    private MyIUiListener myIUiListener;

    /**
     * Id from the launching intent. It is sent with the details, comment list, comment posting,
     * reward and report requests.
     */
    private String info_id;
    /**
     * Author uid taken from the details response and passed to the author page by both avatar
     * clicks; it is null before the response arrives.
     */
    private String uid;
    /**
     * Set to 1 after any comment like on this screen and passed to DrawCommentMoreActivity as the
     * "isPraise" extra; nothing here sets it back to 0.
     */
    private int isPraise = 0;

    private IdentityImageView videoAward;
    /**
     * Countdown progress passed to videoAward.setProgress. It grows by 360 / 20 = 18 per counted
     * second, and the reward fires on the run that finds it above 360, that is after 21
     * increments, when it reaches 378.
     */
    private int time = 0;
    /**
     * Volatile because the timer thread compares this field with itself to find out it was
     * cancelled, while stopTimer nulls it from the main thread.
     */
    private volatile TimerTask mTimerTask = null;
    private static final int UPDATE_TEXTVIEW = 0;
    /**
     * Milliseconds before the first run of mTimerTask and between runs. Each run also sleeps at
     * least one second itself, so progress advances about once per second.
     */
    private static int delay = 1000;
    private static int period = 1000;
    private Timer mTimer = null;
    /**
     * Created in getDrawDetails right after startTimer and nulled in onDestroy. sendMessage drops
     * any progress update while it is null.
     */
    private Handler mHandler = null;

    /**
     * Volatile flag read on the timer thread. While it is true, each waited second adds to time;
     * while it is false, the task keeps sleeping without progress. Opening another screen from
     * here sets it false, and onResume sets it back to true when a task exists.
     */
    private volatile boolean isPause = true;

    /**
     * Read once in onCreate and compared with == true wherever night icons are chosen, so it must
     * be assigned before any of those handlers can run.
     */
    private Boolean nightMode;

    private WebSettings settings;
    /**
     * WebView text zoom in percent. The default is 100, a stored "fontSize" setting replaces it in
     * onCreate, and the font buttons keep it between 80 and 140 in steps of 10.
     */
    private int fontSize = 100;
    private TTNativeExpressAd mTTAd;
    private TTAdNative tTAdNative;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private AdcdnNativeExpressView adcdnNativeExpressView;

    /**
     * The "Collect" SharedPreferences, assigned inside the collect handlers before initDialog can
     * run. Its "flag" key, which defaults to true, decides whether the login prompt appears.
     */
    private SharedPreferences collect;

    /**
     * URL of the last image long-pressed in the WebView; savePhotoToLocal reads it. It is empty
     * until such a long press happens.
     */
    private String saveImgUrl = "";

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Binds the views, styles the status bar, wires both lists and every click handler, and then
     * starts the details request. The handlers that read dataBean for sharing and collecting check
     * it for null, so taps made before the response arrives do nothing there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home_draw_details_activity);
        ButterKnife.bind(this);

        // In day mode setColorForSwipeBack runs first and the following block then sets a white
        // status bar with dark icons. In night mode only setColorForSwipeBack runs; when the root
        // view is not a CoordinatorLayout, that method uses the theme background colour and not
        // the colour passed in.
        if (!GuKeApplication.getNightMode("night")) {
            setColorForSwipeBack(this, Color.WHITE, 0);
            //适配5.0及以上手机，沉浸式通知栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                //将状态栏设置为透明
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.white));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            setColorForSwipeBack(this, Color.RED, 0);
        }

        Intent intent = getIntent();
        mHttpUtils = HttpUtil.getInstance();
        // The Tencent instance and myIUiListener are shared by shareToQQ and onActivityResult; the
        // listener must be the same object in both places for share results to reach it.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        myIUiListener = new MyIUiListener();
        // The listener removes itself on the first layout pass, so the height is read only once.
        // The scroll listener is registered only at that point, so onScrollChanged never runs
        // before the header has been measured.
        drawEditorLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        drawEditorLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        drawEditorLayoutHeight = drawEditorLayout.getHeight();
                        drawDetailsObsetvable.setScrollViewListener(HomeDrawDetailsActivity.this);
                    }
                });

        // Both lists sit inside the ObservableScrollView. Turning off nested scrolling lets the
        // outer view scroll them as part of the page, and setFocusable(false) stops them from
        // taking focus.
        drawDetailsRecommend.setNestedScrollingEnabled(false);
        drawDetailsRecommend.setHasFixedSize(true);
        drawDetailsRecommend.setFocusable(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(HomeDrawDetailsActivity.this);
        drawDetailsRecommend.setLayoutManager(layoutManager);

        homeDrawDetailsRecommendAdapter = new HomeDrawDetailsRecommendAdapter(HomeDrawDetailsActivity.this, mRecommendList);
        drawDetailsRecommend.setAdapter(homeDrawDetailsRecommendAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(HomeDrawDetailsActivity.this);
        drawDetailsComment.setLayoutManager(layoutManager2);

        mCommentAdapter = new DetailsCommentAdapter(mCommentList, this);
        drawDetailsComment.setAdapter(mCommentAdapter);
        drawDetailsComment.setNestedScrollingEnabled(false);
        drawDetailsComment.setHasFixedSize(true);
        drawDetailsComment.setFocusable(false);

        settings = drawDetailsBody.getSettings();
        nightMode = GuKeApplication.getNightMode("night");

        info_id = intent.getStringExtra("info_id");

        // A stored font size replaces the default of 100. The font buttons in showPopup write this
        // value as a decimal string such as "120".
        String fontSizeSharedPreference = GuKeApplication.get("fontSize");
        if (fontSizeSharedPreference != "") {
            fontSize = Integer.valueOf(fontSizeSharedPreference);
        }
        // Starts the asynchronous details load. Everything that depends on dataBean, the award
        // badge, the timer and mHandler is set up in its success callback.
        getDrawDetails(info_id);

        detailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with a left-to-right transition, the reverse of the one used when a
                // recommendation opens a new instance of this screen.
                HomeDrawDetailsActivity.this.finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        detailsTitleEditorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author page with the uid from the details response and type 1. Setting
                // isPause to false stops the reward countdown while this screen is hidden, and
                // onResume turns counting back on.
                Intent intent = new Intent(HomeDrawDetailsActivity.this, TikTokHomeActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("type", 1);
                startActivity(intent);
                isPause = false;
            }
        });

        drawDetailsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeDrawDetailsActivity.this, TikTokHomeActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("type", 1);
                startActivity(intent);
                isPause = false;
            }
        });

        detailsCommentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted so that the scroll target is computed after the current layout pass. The
                // target is the sum of the measured heights of the sections above the comment
                // list; for example 120 + 2000 + 200 + 600 + 50 + 300 + 120 gives a smooth scroll
                // to y = 3390.
                drawDetailsObsetvable.post(new Runnable() {
                    public void run() {
                        int bottom = drawEditorLayout.getMeasuredHeight() + drawDetailsBody.getMeasuredHeight() + drawDetailsShareLayout.getMeasuredHeight()
                                + drawDetailsRecommend.getMeasuredHeight() + drawDetailsAll.getMeasuredHeight() + detailsAdLayout.getMeasuredHeight() + detailsTitleLayout.getMeasuredHeight();
                        drawDetailsObsetvable.smoothScrollTo(0, bottom);
                    }
                });
            }
        });

        // The separate WeChat button and the friend row both share to a chat with scene flag 0;
        // the circle row below uses flag 1 for the timeline.
        weChatShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean != null) {
                    weChatShare(0, dataBean);
                }
            }
        });

        drawDetailsFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean != null) {
                    weChatShare(0, dataBean);
                }
            }
        });

        drawDetailsCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean != null) {
                    weChatShare(1, dataBean);
                }
            }
        });

        drawDetailsQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean != null) {
                    shareToQQ(dataBean);
                }
            }
        });

        drawDetailsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean != null) {
                    // Sends only the share URL as plain text through the system chooser.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, dataBean.getShare_url());
                    startActivity(Intent.createChooser(shareIntent, "分享"));
                }
            }
        });

        detailsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup();
            }
        });

        // Both follow buttons (body and title bar) and both unfollow buttons call setSubscribe,
        // which sends the same request in either case. The visibility swap happens locally without
        // waiting for the response and keeps both copies of the buttons in step.
        drawDetailsAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubscribe();
                drawDetailsNoAttention.setVisibility(View.VISIBLE);
                detailsTitleNoBtn.setVisibility(View.VISIBLE);
                detailsTitleBtn.setVisibility(View.GONE);
                drawDetailsAttention.setVisibility(View.GONE);
            }
        });

        detailsTitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubscribe();
                drawDetailsNoAttention.setVisibility(View.VISIBLE);
                detailsTitleNoBtn.setVisibility(View.VISIBLE);
                detailsTitleBtn.setVisibility(View.GONE);
                drawDetailsAttention.setVisibility(View.GONE);
            }
        });

        drawDetailsNoAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubscribe();
                drawDetailsNoAttention.setVisibility(View.GONE);
                detailsTitleNoBtn.setVisibility(View.GONE);
                detailsTitleBtn.setVisibility(View.VISIBLE);
                drawDetailsAttention.setVisibility(View.VISIBLE);
            }
        });

        detailsTitleNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubscribe();
                drawDetailsNoAttention.setVisibility(View.GONE);
                detailsTitleNoBtn.setVisibility(View.GONE);
                detailsTitleBtn.setVisibility(View.VISIBLE);
                drawDetailsAttention.setVisibility(View.VISIBLE);
            }
        });

        detailsCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A top-level comment uses parent and reply ids of 0 and an empty nickname, which
                // selects the generic input hint.
                initPopup(info_id, 0, 0, "");
            }
        });

        detailsPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPraise();
            }
        });

        homeDrawDetailsRecommendAdapter.setClick(new HomeDrawDetailsRecommendAdapter.setItemClick() {
            @Override
            public void click(int position) {
                // Opens a new instance of this activity for the chosen item. Hiding the badge and
                // clearing isPause stops this instance's countdown; it resumes only if onResume
                // finds a task when the user comes back.
                String info_id2 = dataBean.getRecommended().get(position).getInfo_id();
                Intent intent = new Intent(HomeDrawDetailsActivity.this, HomeDrawDetailsActivity.class);
                intent.putExtra("info_id", info_id2);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                videoAward.setVisibility(View.GONE);
                isPause = false;
            }
        });

        mCommentAdapter.setClickItem(new DetailsCommentAdapter.setClick() {
            @Override
            public void setParentClick(int position) {
                // Replying to a top-level comment passes that comment's id as parent_id and the
                // commenter's nickname for the hint; the id must be numeric for Integer.parseInt.
                initPopup(info_id, Integer.parseInt(mCommentList.get(position).getId()), 0, mCommentList.get(position).getNickname());
            }

            @Override
            public void setClickPraise(int position) {
                // Updates the like icon, count and colour at once, before the request finishes, by
                // parsing the number already shown in the row; for example a row showing "4"
                // becomes "5". setCommentLike only logs a failure, so the row is not changed back.
                String comment_id = mCommentList.get(position).getId();
                ImageView imageView = (ImageView) drawDetailsComment.getLayoutManager().getChildAt(position).findViewById(R.id.comment_praise);
                TextView textView = (TextView) drawDetailsComment.getLayoutManager().getChildAt(position).findViewById(R.id.comment_praise_count);
                Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.is_praise).into(imageView);
                int count = Integer.parseInt(textView.getText().toString().trim());
                count++;
                textView.setText(count + "");
                textView.setTextColor(getResources().getColor(R.color.red_F23D18));
                setCommentLike(comment_id);

                isPraise = 1;
            }

            @Override
            public void setMoreClick(int position) {
                Intent intent = new Intent(HomeDrawDetailsActivity.this, DrawCommentMoreActivity.class);
                intent.putExtra("info_id", info_id);
                intent.putExtra("isPraise", isPraise);
                DrawCommentBean.DataBean dataBean1 = mCommentList.get(position);
                // The comment is posted as a sticky EventBus event before the activity starts, so
                // a subscriber that registers later still receives it.
                EventBus.getDefault().postSticky(dataBean1);
                startActivity(intent);
            }

            @Override
            public void setChildClik(String parent_id, String reply_id, String nickname) {
                // Both ids arrive as strings and are parsed to ints. reply_id is passed as
                // initPopup's parent_id argument and parent_id as its reply_id argument, and the
                // nickname sets the reply hint.
                initPopup(info_id, Integer.parseInt(reply_id), Integer.parseInt(parent_id), nickname);
            }
        });

        // Looked up with findViewById instead of ButterKnife. getDrawDetails' success callback and
        // the recommendation click both use this field.
        videoAward = (IdentityImageView) findViewById(R.id.award);

        collectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the collected state and the icon locally first, then stores it. With a
                // logged-in uid the server call sendCollect records the change; otherwise a local
                // CollectBean row keyed by info_id is added or removed. is_collect keeps the value
                // from before the toggle, so is_collect == 0 means the user has just collected.
                collect = getSharedPreferences("Collect", MODE_PRIVATE);
                boolean flag1 = collect.getBoolean("flag", true);
                if (dataBean == null) {
                    return;
                }
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                int is_collect = dataBean.getIs_collect();
                if (is_collect == 1) {
                    if (nightMode == true) {
                        Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03_night).into(collectImage);
                    } else {
                        Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03).into(collectImage);
                    }
                    dataBean.setIs_collect(0);
                } else {
                    Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03_added).into(collectImage);
                    dataBean.setIs_collect(1);
                }

                if (!globalvariableUid.equals("") && globalvariableUid != null) {
                    sendCollect();
                } else {
                    if (is_collect == 0) {
                        if (dataBean != null) {
                            // Shows the login prompt unless the user once closed it with the
                            // negative button, which stores flag = false.
                            if (flag1) {
                                initDialog();
                            }
                            // Deleting any row for this id before adding one keeps at most one
                            // local record per item when the user collects more than once.
                            DataSupport.deleteAll(CollectBean.class, "url = ?", dataBean.getInfo_id());
                            CollectBean collectBean = new CollectBean();
                            collectBean.setIcon("");
                            collectBean.setTitle(dataBean.getInfo_title());
                            collectBean.setUrl(dataBean.getInfo_id());
                            collectBean.setType("draw");
                            DBTool.addCollect(collectBean);
                        }
                    } else {
                        DataSupport.deleteAll(CollectBean.class, "url = ?", dataBean.getInfo_id());
                    }
                }
            }
        });
    }

    /**
     * Login prompt shown after a collect that is only stored locally. The positive button opens
     * the login page through the static MainPagerActivity.mInstance. The negative button stores
     * flag = false in collect, so the calling handler must have assigned collect already.
     */
    private void initDialog() {
        final CollectDialog dialog = new CollectDialog(HomeDrawDetailsActivity.this);
        dialog.setMessage("登录后，收藏记录会永久保存哦~")
                .setImageResId(R.mipmap.app_icon_edited)
                .setTitle("温馨提示")
                .setSingle(false)
                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://api.portal.example/index.html#/login", "");
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                        collect.edit().putBoolean("flag", false).commit();
                    }
                }).show();
    }

    /**
     * Sends the item id and title. The same request is made for collecting and uncollecting, and
     * the result is ignored apart from logging a failure.
     */
    private void sendCollect() {
        if (dataBean != null) {
            String info_id = dataBean.getInfo_id();
            String info_title = dataBean.getInfo_title();
            Map<String, Object> map = new HashMap<>();
            map.put("info_id", info_id);
            map.put("title", info_title);
            mHttpUtils.detailsCollect(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailure(String error) {
                    Log.d(TAG, "onFailure: " + error);
                }
            });
        }
    }

    /**
     * With a 150 px header the threshold is 300. At y ≤ 0 the title-bar author controls get alpha
     * 0. Above 300 they get alpha 1 and, the first time only, the comment list is requested.
     */
    @Override
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy) {
        int i = drawEditorLayoutHeight * 2;
        if (y <= 0) {
            detailsTitleBtn.setAlpha(0);
            detailsTitleNoBtn.setAlpha(0);
            detailsTitleEditorImage.setAlpha(0);
            detailsTitleEditorName.setAlpha(0);
        } else if (y > 0 && y <= i) {
        } else {
            detailsTitleBtn.setAlpha(1);
            detailsTitleNoBtn.setAlpha(1);
            detailsTitleEditorImage.setAlpha(1);
            detailsTitleEditorName.setAlpha(1);
            // flag makes this comment load happen once per activity; any later reload comes from
            // sendComment.
            if (flag) {
                getCommentList(info_id);
                flag = false;
            }
        }
    }

    /**
     * Called from the timer thread. Message.obtain takes a pooled message with what = x, and the
     * null check drops updates sent before mHandler exists or after onDestroy.
     */
    public void sendMessage(int x) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, x);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Runs on mHandler's thread and pushes the current time value to the badge's progress.
     */
    private void updatePrograssBar() {
        videoAward.setProgress(time);
    }

    /**
     * Reuses an existing Timer or task if there is one, then schedules the task with a 1 s delay
     * and a 1 s period. Each run sends one progress update and then waits in one-second steps
     * until isPause is true, when it adds 18 to time. The runs that see time 0, 18, …, 360 make 21
     * steps, and the run that sees 378 claims the reward instead.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    if (time <= 360) {
                        sendMessage(UPDATE_TEXTVIEW);
                        while (true) {
                            try {
                                Thread.sleep(1 * 1000);
                            } catch (InterruptedException e) {
                            }
                            // stopTimer nulls mTimerTask, so a wait that is still running notices
                            // here that its task was replaced or cancelled and exits without
                            // changing time.
                            if (mTimerTask != this) {
                                return;
                            }
                            if (isPause) {
                                time += 360 / 20;
                                break;
                            }
                        }
                    } else {
                        // Reward branch: claims the reward, stops further counting and resets
                        // time. After a two-second pause it hides the badge and cancels the timer
                        // on the UI thread, because view changes must happen there.
                        setUserReward();
                        isPause = false;
                        time = 0;
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        runOnUiThread(new Runnable() {
                            public void run() {
                                videoAward.setVisibility(View.GONE);
                                stopTimer();
                            }
                        });
                    }
                }
            };
        }

        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay, period);
    }

    /**
     * Runs on the timer thread, so the not-logged-in toast is posted with runOnUiThread. On
     * success an AwardIdBean with the item id and the current time is saved; getDrawDetails finds
     * that record later and skips the countdown for 15 days. The toast shows the gold amount from
     * data, or the server message when data is null.
     */
    private void setUserReward() {
        String globalvariableUid = GuKeApplication.getGlobalvariableUid();
        if (globalvariableUid == null || globalvariableUid.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HomeDrawDetailsActivity.this, "您当前还未登录，快去登录领金币吧！", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("info_id", info_id);
            mHttpUtils.readReward(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    AwardIdBean awardIdBean = new AwardIdBean();
                    awardIdBean.setInfo_id(info_id);
                    awardIdBean.setTime(System.currentTimeMillis());
                    awardIdBean.save();

                    Gson gson = new Gson();
                    GoldBean goldBean = gson.fromJson(result, GoldBean.class);

                    if (goldBean.getData() != null) {
                        int gold = goldBean.getData().getGold();
                        Toast.makeText(HomeDrawDetailsActivity.this, "已到账" + gold + "金币", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HomeDrawDetailsActivity.this, goldBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.d(TAG, "onFailure: " + error);
                }
            });
        }
    }

    /**
     * Cancels and clears both the Timer and the task, so a later startTimer builds new ones, and
     * resets time to 0. With nothing scheduled it only resets time.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        time = 0;
    }

    /**
     * Resumes counting when the user returns from a screen opened from here. It only does so when
     * a task exists, so an item that was already rewarded, or whose reward has just been claimed,
     * stays stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mTimerTask != null) {
            isPause = true;
        }
    }

    /**
     * Stops the timer first so the timer thread stops posting, then releases the ad view and the
     * WebView. Clearing mHandler turns any later sendMessage into a no-op.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (drawDetailsBody != null) {
            drawDetailsBody.destroy();
        }
        if (mHandler != null) {
            mHandler = null;
        }
    }

    /**
     * Makes the badge draggable within the screen size taken from DisplayMetrics and snaps it to a
     * side when released.
     */
    private void initAwardDragListener() {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;

        videoAward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the touch point inside the view and the badge's x at press time;
                        // downViewX lets ACTION_UP tell a tap from a drag.
                        downX = event.getX();
                        downY = event.getY();
                        downViewX = videoAward.getX();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Adds the movement since the press to the current position and clamps the
                        // result so the badge stays on screen; a move past the left or top edge
                        // pins it to 0.
                        float currentMoveX = event.getX() - downX;
                        float currentMoveY = event.getY() - downY;
                        float viewX = videoAward.getX();
                        float viewY = videoAward.getY();
                        int width = videoAward.getWidth();
                        int height = videoAward.getHeight();
                        if (viewX + currentMoveX + height > screenWidth) {
                            videoAward.setX(screenWidth - height);
                        } else if (viewX + currentMoveX <= 0) {
                            videoAward.setX(0);
                        } else {
                            videoAward.setX(viewX + currentMoveX);
                        }

                        if (viewY + currentMoveY + width > screenHeight) {
                            videoAward.setY(screenHeight - width);
                        } else if (viewY + currentMoveY <= 0) {
                            videoAward.setY(0);
                        } else {
                            videoAward.setY(viewY + currentMoveY);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // On release the badge snaps 40 px from the nearer side. On a 1080 px
                        // screen, x = 700 is past 540 and moves to 1080 − width − 40, while x =
                        // 300 moves to 40. If x before snapping equals x at the press, the gesture
                        // counts as a tap and performClick fires the badge's click listener.
                        float v = videoAward.getX();
                        if (videoAward.getX() > screenWidth / 2) {
                            videoAward.setX(screenWidth - videoAward.getWidth() - 40);
                        } else {
                            videoAward.setX(40);
                        }
                        if (downViewX == v) {
                            view.performClick();
                            return false;
                        } else {
                            return true;
                        }
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Like request for one comment. The caller has already updated the row, and a failure is only
     * logged.
     */
    private void setCommentLike(String comment_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("comment_id", comment_id);
        mHttpUtils.commentLike(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error);
            }
        });
    }

    /**
     * Press coordinates shared between ACTION_DOWN and the later cases of the badge's touch
     * listener; flag stays true until the first scroll past the threshold triggers getCommentList.
     */
    private float downX, downY, downViewX;
    private boolean flag = true;

    /**
     * Builds a new bottom input popup on each call. sendComment sends parent_id and reply_id as
     * given, under the keys parent_id and reply_uid, and a non-empty nickname turns the hint into
     * a reply prompt. The keyboard is toggled open and the window dimmed to 0.4; hiding the
     * keyboard, Done, Back and sending each close the popup and restore alpha 1.
     */
    private void initPopup(final String info_id, final int parent_id, final int reply_id, String nickname) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.publish_comment_input, new LinearLayout(this));
        final EditText mEditText = customView.findViewById(R.id.input_comment_edit);
        final Button mAddButton = customView.findViewById(R.id.comment_add_but);

        final PopupWindow popWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (!nickname.equals("") && nickname != null) {
            mEditText.setHint("回复：" + nickname);
        } else {
            mEditText.setHint("说点什么...");
        }

        ((InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // Focus is requested so that the keyboard opened just above types into this field.
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString().trim();
                if (content != null && !content.equals("")) {
                } else {
                }
            }
        });

        // Closing the keyboard also closes the popup, so the input field is never left on screen
        // without a keyboard.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(customView.findViewById(R.id.input_layout), this);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        // The second setSoftInputMode call replaces the first, leaving adjust-resize so the popup
        // sits above the keyboard.
        popWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done closes the popup without sending. Returning false still lets the editor run
                // its own action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    popWindow.dismiss();
                    backgroundAlpha(1f);
                }
                return false;
            }
        });

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popWindow.dismiss();
                    backgroundAlpha(1f);
                    return true;
                } else {
                    return false;
                }
            }
        });

        popWindow.setTouchable(true);
        // Any touch that reaches the popup restores full alpha but is not consumed, so the popup
        // still handles it.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                backgroundAlpha(1f);
                return false;
            }
        });
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                backgroundAlpha(1f);
                // The popup is dismissed first, then the trimmed text is sent with the ids
                // captured when the popup was built.
                String comment = mEditText.getText().toString().trim();
                Log.d("wf123456", "comment:" + comment + ",info_id:" + info_id + ",parent_id:" + parent_id + ",reply_id:" + reply_id);
                sendComment(comment, info_id, parent_id, reply_id);
            }
        });

        // Shown at the bottom, anchored to the root layout, with the dimming applied right after.
        popWindow.showAtLocation(drawDetailsLayout, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.4f);
    }

    /**
     * On success adds one to the comment count that dataBean holds as a string, so "12" becomes 13
     * in brackets on screen, then reloads page 1 so the new comment appears. Failures are only
     * logged.
     */
    private void sendComment(String comment, final String info_id, final int parent_id, int reply_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("info_id", info_id);
        map.put("comment", comment);
        map.put("parent_id", String.valueOf(parent_id));
        map.put("reply_uid", String.valueOf(reply_id));
        mHttpUtils.sendComment(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                if (dataBean != null) {
                    int i = Integer.parseInt(dataBean.getComments());
                    i++;
                    detailsCommentCount.setText("（" + i + "）");
                    dataBean.setComments(i + "");

                    getCommentList(info_id);
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error);
            }
        });

    }

    /**
     * Changes the alpha of the whole activity window, not only a background: 0.4 while a popup is
     * open and 1 after it closes. Every dismiss path has to call this with 1f, or the screen stays
     * dimmed.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Always requests page 1 and replaces the whole list in place. An empty page shows the sofa
     * and no-comment placeholders and hides the list; otherwise the placeholders are hidden and
     * the adapter is refreshed.
     */
    private void getCommentList(String info_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("info_id", info_id);
        map.put("page", String.valueOf(1));
        mHttpUtils.detailsComment(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                if (mCommentList.size() > 0) {
                    mCommentList.clear();
                }
                Gson gson = new Gson();
                DrawCommentBean drawCommentBean = gson.fromJson(result, DrawCommentBean.class);
                List<DrawCommentBean.DataBean> data = drawCommentBean.getData();

                if (data.size() == 0) {
                    detailsSofa.setVisibility(View.VISIBLE);
                    detailsNoComment.setVisibility(View.VISIBLE);
                    drawDetailsComment.setVisibility(View.GONE);
                } else {
                    detailsSofa.setVisibility(View.GONE);
                    detailsNoComment.setVisibility(View.GONE);
                    drawDetailsComment.setVisibility(View.VISIBLE);
                    mCommentList.addAll(data);
                    int size = mCommentList.size();

                    mCommentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error);
            }
        });
    }

    /**
     * Changes the like only after the server answers, and sends the same request in both
     * directions. Liking adds one to the count string. Unliking subtracts one only when the count
     * is above 0 and shows the placeholder label at 0, so "1" becomes the label and "5" becomes
     * "4".
     */
    private void setPraise() {
        if (dataBean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("info_id", dataBean.getInfo_id());
            mHttpUtils.detailsLike(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    if (dataBean.getIs_good() == 0) {
                        dataBean.setIs_good(1);

                        int i = Integer.valueOf(dataBean.getGood());
                        i++;
                        detailsPraiseCount.setText(i + "");
                        dataBean.setGood(i + "");

                        Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.is_praise).into(detailsPraise);
                        detailsPraiseCount.setTextColor(getResources().getColor(R.color.red_F23D18));
                    } else {
                        dataBean.setIs_good(0);
                        Integer integer = Integer.valueOf(dataBean.getGood());
                        if (integer > 0) {
                            integer--;
                            if (integer == 0) {
                                detailsPraiseCount.setText("赞");
                            } else {
                                detailsPraiseCount.setText(integer + "");
                            }
                            dataBean.setGood(integer + "");

                            if (nightMode == true) {
                                Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.praise_night).into(detailsPraise);
                            } else {
                                Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.praise).into(detailsPraise);
                            }
                            detailsPraiseCount.setTextColor(getResources().getColor(R.color.black_19140d));
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.d(TAG, "onFailure: " + error);
                }
            });
        }
    }

    /**
     * Sends the author uid. The callers switch the follow buttons themselves, and the response is
     * ignored apart from logging a failure.
     */
    private void setSubscribe() {
        if (dataBean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("sub_uid", dataBean.getUid());
            mHttpUtils.detailsSubscribe(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailure(String error) {
                    Log.d(TAG, "onFailure: " + error);
                }
            });
        }
    }

    /**
     * Builds the share and tools sheet. It first syncs the toolbar collect icon and the sheet's
     * own icon and label with dataBean's collect state, using the uncollected look while dataBean
     * is still null. Each row acts and then closes the sheet, and onDismiss restores window alpha
     * when the sheet is closed by an outside touch.
     */
    private void showPopup() {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.article_share_popupwindow, new LinearLayout(this));
        LinearLayout wechat_layout = (LinearLayout) customView.findViewById(R.id.wechat_layout);
        LinearLayout wechat_moments_layout = (LinearLayout) customView.findViewById(R.id.wechat_moments_layout);
        LinearLayout qq_layout = (LinearLayout) customView.findViewById(R.id.qq_layout);
        LinearLayout connect_layout = (LinearLayout) customView.findViewById(R.id.connect_layout);
        LinearLayout system_layout = (LinearLayout) customView.findViewById(R.id.system_layout);
        TextView popup_diemiss = (TextView) customView.findViewById(R.id.popup_diemiss);
        LinearLayout collects_layout = customView.findViewById(R.id.collects_layout);
        ImageView collects_image = customView.findViewById(R.id.collects_image);
        TextView collects_text = customView.findViewById(R.id.collects_text);
        LinearLayout increase_layout = customView.findViewById(R.id.increase_layout);
        LinearLayout decrease_layout = customView.findViewById(R.id.decrease_layout);
        LinearLayout jubao_layout = customView.findViewById(R.id.jubao_layout);

        if (dataBean != null) {
            if (dataBean.getIs_collect() == 1) {
                Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03_added).into(collectImage);
                Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03_added).into(collects_image);
                collects_text.setText("取消收藏");
            } else {
                if (nightMode == true) {
                    Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03_night).into(collectImage);
                } else {
                    Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03).into(collectImage);
                }
                Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03).into(collects_image);
                collects_text.setText("收藏");
            }
        } else {
            if (nightMode == true) {
                Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03_night).into(collectImage);
            } else {
                Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03).into(collectImage);
            }
            Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03).into(collects_image);
            collects_text.setText("收藏");
        }

        final PopupWindow popWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);

        increase_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from 100 the steps are 110, 120, 130 and 140. At 140 the check fails
                // and a toast is shown, so 140 is the largest size. Each change reaches the
                // WebView at once and is stored for later screens.
                if (fontSize <= 130) {
                    fontSize += 10;
                    settings.setTextZoom(fontSize);
                    GuKeApplication.set("fontSize", String.valueOf(fontSize));
                } else {
                    Toast.makeText(HomeDrawDetailsActivity.this, "已是最大字号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        jubao_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins a category prefix, the item id and the shown title with slashes,
                // URL-encodes the result and passes it as the title query parameter of the report
                // page.
                String draw_details_title = drawDetailsTitle.getText().toString();
                String temp = "资讯/" + info_id + "/" + draw_details_title;

                String jb = URLEncoder.encode(temp);
                Log.i("details_jubao", jb);

                ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://api.portal.example/index.html#/jubao?title=" + jb, "举报内容");
                popWindow.dismiss();
            }
        });

        decrease_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down 100 → 90 → 80. At 80 the check fails and a toast is shown, so 80 is
                // the smallest size.
                if (fontSize > 80) {
                    fontSize -= 10;
                    settings.setTextZoom(fontSize);
                    GuKeApplication.set("fontSize", String.valueOf(fontSize));
                } else {
                    Toast.makeText(HomeDrawDetailsActivity.this, "已是最小字号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        collects_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle-then-store logic as the toolbar collect icon, and it also updates
                // this sheet's icon and label before closing the sheet.
                collect = getSharedPreferences("Collect", MODE_PRIVATE);
                boolean flag = collect.getBoolean("flag", true);
                backgroundAlpha(1f);
                popWindow.dismiss();
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                int is_collect = dataBean.getIs_collect();
                if (is_collect == 1) {
                    if (nightMode == true) {
                        Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03_night).into(collectImage);
                    } else {
                        Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03).into(collectImage);
                    }
                    Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03).into(collects_image);
                    collects_text.setText("收藏");
                    dataBean.setIs_collect(0);
                } else {
                    Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03_added).into(collectImage);
                    Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03_added).into(collects_image);
                    collects_text.setText("取消收藏");
                    dataBean.setIs_collect(1);
                }

                if (!globalvariableUid.equals("") && globalvariableUid != null) {
                    sendCollect();
                } else {
                    if (is_collect == 0) {
                        if (dataBean != null) {
                            if (flag) {
                                initDialog();
                            }
                            DataSupport.deleteAll(CollectBean.class, "url = ?", dataBean.getInfo_id());
                            CollectBean collectBean = new CollectBean();
                            collectBean.setIcon("");
                            collectBean.setTitle(dataBean.getInfo_title());
                            collectBean.setUrl(dataBean.getInfo_id());
                            collectBean.setType("draw");
                            DBTool.addCollect(collectBean);
                        }
                    } else {
                        DataSupport.deleteAll(CollectBean.class, "url = ?", dataBean.getInfo_id());
                    }
                }
            }
        });

        wechat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean != null) {
                    weChatShare(0, dataBean);
                }
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        wechat_moments_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean != null) {
                    weChatShare(1, dataBean);
                }
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        qq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean != null) {
                    shareToQQ(dataBean);
                }
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        system_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, dataBean.getShare_url());
                    startActivity(Intent.createChooser(shareIntent, "分享"));
                }
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        connect_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean != null) {
                    // Copies the share URL to the clipboard as plain text and tells the user with
                    // a toast.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", dataBean.getShare_url());
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(HomeDrawDetailsActivity.this, "链接已复制，快去分享给好友吧", Toast.LENGTH_SHORT).show();
                }
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        popup_diemiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        customView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popWindow.dismiss();
                    backgroundAlpha(1f);
                    return true;
                } else {
                    return false;
                }
            }
        });


        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // A tap on the sheet background, outside every row, closes the sheet.
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });
        // Restores alpha for dismissals that skip the row handlers, such as a touch outside the
        // sheet.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.4f);

    }

    /**
     * flag 0 sends to a chat and any other value to the timeline. The API is registered on every
     * call, and nothing is sent when WeChat is not installed. The request is only sent from the
     * thumbnail callback, after the cover image has been downloaded and scaled to 85 × 85; if the
     * download fails, nothing is sent.
     */
    private void weChatShare(final int flag, HomeDrawDetailsBean.DataBean dataBean) {
        final String APP_ID = "YOUR_WECHAT_APP_ID";
        final IWXAPI api;
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        final String info_editor = dataBean.getInfo_editor();
        final String info_title = dataBean.getInfo_title();
        String info_img = dataBean.getInfo_img();

        String shareUrl = dataBean.getShare_url();

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = info_title;
        msg.description = info_editor;
        FileUtils.returnBitMap(info_img, new FileUtils.SavePhotoCallback() {
            @Override
            public void onSavedSuccess(Bitmap bitmap) {
                bitmap = compressScaleBitmap(bitmap);
                msg.setThumbImage(bitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id that tells one
                // request from another.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }

            @Override
            public void onSavedFailed() {

            }
        });
    }

    /**
     * Scales to exactly 85 × 85 with filtering and without keeping the aspect ratio, so a 640 ×
     * 360 cover is squeezed into a square thumbnail.
     */
    private Bitmap compressScaleBitmap(Bitmap bitmap) {
        Bitmap resizeBmp = Bitmap.createScaledBitmap(bitmap, 85, 85, true);//按新的宽高缩放图片
        return resizeBmp;
    }

    /**
     * Default link share with the title, the author as summary, the share URL and the cover URL.
     * Results reach myIUiListener only through the forwarding in onActivityResult.
     */
    private void shareToQQ(HomeDrawDetailsBean.DataBean dataBean) {
        final String info_editor = dataBean.getInfo_editor();
        final String info_title = dataBean.getInfo_title();
        String info_img = dataBean.getInfo_img();
        params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, info_title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, info_editor);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, dataBean.getShare_url());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, info_img);
        mTencent.shareToQQ(this, params, myIUiListener);
    }

    class MyIUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Forwards every result to the Tencent SDK so a share started here can report its outcome.
     * Share result codes under REQUEST_API are also passed to handleResultData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, myIUiListener);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, myIUiListener);
            }
        }
    }

    /**
     * Fills the screen from the details response and sets up everything that depends on it:
     * follow, like and collect state, header texts, the styled WebView body, the ad slot, the
     * recommendation list, a history row, the award badge with its timer, and mHandler. A failure
     * is only logged and leaves dataBean null.
     */
    private void getDrawDetails(String info_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("info_id", info_id);
        mHttpUtils.drawDetails(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.d("HomeDrawDetailsActivity", "獲得了JSON數據 " + result);
                Gson gson = new Gson();
                HomeDrawDetailsBean drawDetailsBean = gson.fromJson(result, HomeDrawDetailsBean.class);
                dataBean = drawDetailsBean.getData();

                // The title-bar unfollow button starts fully transparent; onScrollChanged raises
                // its alpha once the page is scrolled far enough.
                detailsTitleNoBtn.setAlpha(0);

                // is_stars 0 means the author is not followed, so the follow buttons show in both
                // places; any other value shows the unfollow buttons.
                if (dataBean.getIs_stars() == 0) {
                    detailsTitleNoBtn.setVisibility(View.GONE);
                    drawDetailsNoAttention.setVisibility(View.GONE);

                    detailsTitleBtn.setVisibility(View.VISIBLE);
                    drawDetailsAttention.setVisibility(View.VISIBLE);
                } else {
                    detailsTitleNoBtn.setVisibility(View.VISIBLE);
                    drawDetailsNoAttention.setVisibility(View.VISIBLE);

                    detailsTitleBtn.setVisibility(View.GONE);
                    drawDetailsAttention.setVisibility(View.GONE);
                }

                if (dataBean.getIs_good() == 0) {
                    detailsPraiseCount.setTextColor(getResources().getColor(R.color.black_19140d));
                } else {
                    Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.is_praise).into(detailsPraise);
                    detailsPraiseCount.setTextColor(getResources().getColor(R.color.red_F23D18));
                }

                if (dataBean.getIs_collect() == 1) {
                    Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03_added).into(collectImage);
                } else {
                    if (nightMode == true) {
                        Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03_night).into(collectImage);
                    } else {
                        Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.mune_ico03).into(collectImage);
                    }
                }

                uid = dataBean.getUid();

                drawDetailsTitle.setText(dataBean.getInfo_title());
                Glide.with(HomeDrawDetailsActivity.this).load(dataBean.getInfo_editor_avatar()).optionalCircleCrop().into(drawDetailsImage);
                Glide.with(HomeDrawDetailsActivity.this).load(dataBean.getInfo_editor_avatar()).optionalCircleCrop().into(detailsTitleEditorImage);
                drawDetailsName.setText(dataBean.getInfo_editor());
                detailsTitleEditorName.setText(dataBean.getInfo_editor());
                detailsCommentCount.setText("（" + dataBean.getComments() + "）");

                // A comment count of 0 puts a call-to-action text in the footer badge instead of
                // the number; the badge background is the same either way.
                if (Integer.valueOf(Integer.parseInt(dataBean.getComments())) == 0) {
                    detailsCommentCountFoot.setText("抢");
                    detailsCommentCountFoot.setBackgroundDrawable(getResources().getDrawable(R.drawable.details_nums));
                } else {
                    detailsCommentCountFoot.setText(dataBean.getComments());
                    detailsCommentCountFoot.setBackgroundDrawable(getResources().getDrawable(R.drawable.details_nums));
                }

                drawDetailsTime.setText(dataBean.getCreate_time());
                detailsPraiseCount.setText(dataBean.getGood());

                // With 0 likes the count is replaced by the placeholder label and the plain icon,
                // chosen by night mode; any other count keeps the number and the liked icon.
                if (Integer.valueOf(Integer.parseInt(dataBean.getGood())) == 0) {
                    detailsPraiseCount.setText("赞");
                    if (nightMode == true) {
                        Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.praise_night).into(detailsPraise);
                    } else {
                        Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.praise).into(detailsPraise);
                    }
                } else {
                    Glide.with(HomeDrawDetailsActivity.this).load(R.mipmap.is_praise).into(detailsPraise);
                }

                String info_body = dataBean.getInfo_body();

                // The body is wrapped in a minimal HTML page. Its inline style sets colours by
                // night mode, justifies text, forces 18 px type and scales every image to the page
                // width. Text zoom then scales those 18 px, so a zoom of 120 gives about 21.6 px.
                String colorStyle;
                if (GuKeApplication.getNightMode("night") == true) {
                    drawDetailsBody.setBackgroundColor(getResources().getColor(R.color.theme_bg_color));
                    colorStyle = "background:#1e1f20 !important;color:#a9aaab;";
                } else {
                    colorStyle = "background:#ffffff !important;color:#000;";
                }

                String style = "<style>body,html{margin:0px;padding:0px;" + colorStyle +
                        "text-align:justify;font-size:18px !important;}i,em{font-style:normal !important;}img {width:100%;height:auto;}" +
                        "p,div{margin:5px 0px;line-height:170%;}</style>";
                String html = "<!DOCTYPE html><html><head>" + style + "</head><body>" + info_body + "</body></html>";

                Log.i("info_body2222", html);
                drawDetailsBody.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                settings.setTextZoom(fontSize);
                drawDetailsBody.loadDataWithBaseURL(null, html, "text/html", "charset=UTF-8", null);

                settings.setJavaScriptEnabled(true);//支持js
                settings.setAppCacheEnabled(true);// 设置缓存
                settings.setDatabaseEnabled(true);
                settings.setDomStorageEnabled(true);

                // Image URLs found in the raw body go to the JavaScript bridge registered under
                // the name imagelistener, which page script must use to reach it.
                String[] imgsrc = WebViewImageUtils.returnImageUrlsFromHtml(info_body);

                drawDetailsBody.addJavascriptInterface(new MJavascriptInterface(HomeDrawDetailsActivity.this, imgsrc), "imagelistener");

                drawDetailsBody.setWebViewClient(new MyWebViewClient());

                //webview长按事件
                drawDetailsBody.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on an image stores its URL and opens the save sheet. Other
                        // recognised hit types are consumed so no default menu appears, and an
                        // unknown type returns false.
                        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                        if (null == result)
                            return false;
                        int type = result.getType();
                        if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                            return false;
                        if (type == WebView.HitTestResult.IMAGE_TYPE) {
                            // 获取长按的图片的路径
                            saveImgUrl = result.getExtra();
                            //弹出在webview上
                            savaPhotoPopup();
                            return true;
                        }
                        return true;
                    }
                });

                HomeDrawDetailsBean.DataBean.DetailsAdBean details_ad = dataBean.getDetails_ad();
                int type = details_ad.getType();
                // 类型1为自有广告，其余走聚合广告
                if (type == 1) {
                    setMyAd(details_ad);
                } else {
                    initYUNXIA_AD();
                }

                // The server items are followed by one extra item whose url field carries the ad
                // type as text, for example "1" for the own ad.
                List<HomeDrawDetailsBean.DataBean.RecommendedBean> recommended = dataBean.getRecommended();
                mRecommendList.addAll(recommended);
                HomeDrawDetailsBean.DataBean.RecommendedBean recommendedBean = new HomeDrawDetailsBean.DataBean.RecommendedBean();
                recommendedBean.setUrl(String.valueOf(type));
                mRecommendList.add(recommendedBean);
                homeDrawDetailsRecommendAdapter.notifyDataSetChanged();

                // Each successful load adds a history row whose url field holds the item id.
                HistoryBean fastBean = new HistoryBean();
                fastBean.icon = "";
                fastBean.title = dataBean.getInfo_title();
                fastBean.url = dataBean.getInfo_id();
                fastBean.type = "history";
                DBTool.addHistory(fastBean);

                videoAward.getBigCircleImageView().setImageResource(R.mipmap.award02);
                videoAward.setIsprogress(true);
                videoAward.setAngle(-90);
                videoAward.setBorderWidth(10);
                videoAward.setBorderColor(R.color.white);
                videoAward.setProgressColor(R.color.reward22);
                // Tapping the badge opens the reading-reward rules page. Drags are handled by
                // initAwardDragListener, which calls performClick only for a tap.
                videoAward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.startCordovaViewActivity(HomeDrawDetailsActivity.this, "https://api.portal.example/index.html#/user/readAbout", "");
                    }
                });
                initAwardDragListener();

                // Award records older than 15 days are removed first: 15 × 24 × 60 × 60 × 1000 =
                // 1,296,000,000 ms, which still fits in an int before it is subtracted from the
                // current time. If a record for this item remains, the badge is hidden and
                // counting stays off; otherwise the countdown starts.
                List<AwardIdBean> awards = DataSupport.findAll(AwardIdBean.class);
                long millisToTime = (System.currentTimeMillis() - 15 * 24 * 60 * 60 * 1000);
                DataSupport.deleteAll(AwardIdBean.class, "time < " + millisToTime);
                List<AwardIdBean> awardIdBeans = DataSupport.where("info_id = ?", info_id).find(AwardIdBean.class);

                if (awardIdBeans.size() > 0) {
                    videoAward.setVisibility(View.GONE);
                    isPause = false;
                } else {
                    videoAward.setVisibility(View.VISIBLE);
                    startTimer();
                }

                // Created after startTimer, but the task's first run comes 1 s later. sendMessage
                // drops any update made while this field is still null.
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case UPDATE_TEXTVIEW:
                                updatePrograssBar();
                                break;
                            default:
                                break;
                        }
                    }
                };
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error);
            }
        });
    }

    /**
     * Requests up to three express ads for the slot and renders only the first. Once it has
     * rendered, its view replaces whatever the container holds. Load errors are only logged and
     * leave the container unchanged.
     */
    private void initYUNXIA_AD() {
        adcdnNativeExpressView = new AdcdnNativeExpressView(HomeDrawDetailsActivity.this, "YOUR_AD_SLOT_ID");
        adcdnNativeExpressView.setAdCount(3);
        adcdnNativeExpressView.loadAd(new AdcdnNativeExpressAdListener() {
            @Override
            public void onADLoaded(List<NativeExpressADDatas> adDatas) {
                Log.e("HomeDrawDetailsActivity", "广告下载成功 ::::: "+adDatas.size());

                if (adDatas.size() > 0) {
                    //2. 渲染结果,注意，在结果已经load出来之后再render，不然无效
                    adDatas.get(0).render();
                }
            }

            //在渲染成功后，如果是自渲染形式，回传此view会增加一些默认交互如视频播放等，如果回传null，则需要应用方自己处理交互
            @Override
            public void onRenderSuccess(View view) {
                Log.e("HomeDrawDetailsActivity", "广告渲染成功 ::::: " );
                detailsAdGdtLayout.removeAllViews();
                detailsAdGdtLayout.addView(view);
            }

            //广告下载失败，展示错误
            @Override
            public void onADError(String code, String msg) {
                Log.e("HomeDrawDetailsActivity", "广告下载失败" + code + msg);
            }

            //广告实际消费发生后的回调
            @Override
            public void onExposured(View view) {
                Log.e("HomeDrawDetailsActivity", "广告展示曝光回调::::: " );
            }

            //广告展示后点击产生跳转后的回调
            @Override
            public void onClicked(View view) {
                Log.e("HomeDrawDetailsActivity", "广告被点击了 ::::: " );
            }

            //广告展示后，点击关闭按钮后的回调
            @Override
            public void onAdClose(View view) {
                Log.e("HomeDrawDetailsActivity", "广告被关闭了 ::::: " );
            }

        });
    }

    /**
     * Bottom sheet that offers to save the long-pressed image. Like the other sheets, it dims the
     * window to 0.4 and restores alpha 1 on every way of closing.
     */
    private void savaPhotoPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.download_webphoto, new LinearLayout(this));

        TextView downloadWebphoto = (TextView) customView.findViewById(R.id.download_webphoto);
        TextView downloadCancel = (TextView) customView.findViewById(R.id.download_cancel);

        final PopupWindow popWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);

        //保存到本地
        downloadWebphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePhotoToLocal();
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        //取消
        downloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });

        customView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popWindow.dismiss();
                    backgroundAlpha(1f);
                    return true;
                } else {
                    return false;
                }
            }
        });

        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.4f);
    }

    /**
     * Picks the path by the substring ".gif" anywhere in saveImgUrl: such URLs go straight to
     * FileUtils.saveGif, and others are first loaded as a Bitmap and then written. Result toasts
     * are posted with runOnUiThread so they appear on the main thread whichever thread runs the
     * callback. A null bitmap or a failed load ends without a toast.
     */
    private void savePhotoToLocal() {
        if (saveImgUrl.contains(".gif")) {
            FileUtils.saveGif(saveImgUrl, HomeDrawDetailsActivity.this, new FileUtils.SaveResultCallback() {
                @Override
                public void onSavedSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeDrawDetailsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onSavedFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeDrawDetailsActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        } else {
            FileUtils.returnBitMap(saveImgUrl, new FileUtils.SavePhotoCallback() {
                @Override
                public void onSavedSuccess(Bitmap bitmap) {
                    if (bitmap == null) {
                        Log.d("wf123", "savePhotoToLocal: ");
                        return;
                    }
                    FileUtils.savePhoto(HomeDrawDetailsActivity.this, bitmap, new FileUtils.SaveResultCallback() {
                        @Override
                        public void onSavedSuccess() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeDrawDetailsActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                        @Override
                        public void onSavedFailed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeDrawDetailsActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }

                @Override
                public void onSavedFailed() {

                }
            });
        }
    }

    /**
     * Fills the own-ad card from detailsAdBean and shows it. A URL that starts with "http", https
     * included, opens in the in-app web page. Anything else is started as a deep link with
     * ACTION_VIEW, and if that throws, for example because no app handles the scheme, a
     * not-installed toast appears.
     */
    private void setMyAd(final HomeDrawDetailsBean.DataBean.DetailsAdBean detailsAdBean) {
        detailsMyAdTitle.setText(detailsAdBean.getInfo_title());
        Glide.with(this).load(detailsAdBean.getInfo_img()).into(detailsMyAdImage);
        myAdLayout.setVisibility(View.VISIBLE);
        detailsMyAdAuth.setText(detailsAdBean.getInfo_editor());
        myAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detailsAD = detailsAdBean.getUrl();

                Log.i("open_ad", detailsAD);

                if (detailsAD.startsWith("http")) {
                    Log.i("open_ad", "匹配到了http");

                    ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, detailsAD, "");
                } else {
                    try {
                        Log.i("open_ad", "没有匹配到http");
                        Intent launchIntent = new Intent();
                        launchIntent.setAction(Intent.ACTION_VIEW);
                        launchIntent.setData(Uri.parse(detailsAD));
                        startActivity(launchIntent);
                    } catch (Exception e) {
                        Toast.makeText(HomeDrawDetailsActivity.this, "未安装", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void loadExpressAd(String codeId) {
        detailsAdGdtLayout.removeAllViews();
        float expressViewWidth = 450;
        float expressViewHeight = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)//广告位ID
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .build();
        tTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                detailsAdGdtLayout.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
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
                //返回view的宽高 单位 dp
                detailsAdGdtLayout.removeAllViews();
                detailsAdGdtLayout.addView(view);
            }
        });

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    private void refreshAd(String id) {
        nativeExpressAD = new NativeExpressAD(this, new ADSize(450, ADSize.AUTO_HEIGHT), id, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                nativeExpressADView = list.get(0);

                if (nativeExpressADView.getBoundData().getAdPatternType() == 2) { // 视频广告设置一个视频广告的回调
                    nativeExpressADView.setMediaListener(mediaListener);
                }

                nativeExpressADView.render();

                if (detailsAdGdtLayout.getChildCount() > 0) {
                    detailsAdGdtLayout.removeAllViews();
                }

                detailsAdGdtLayout.addView(nativeExpressADView);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(
                        "AD_DEMO",
                        String.format("onADError, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg()));
            }
        });
        nativeExpressAD.loadAD(2); // 拉取两条广告

    }

    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i(TAG, "onVideoReady");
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
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
        }
    };

    // 此处开始为转换View背景方法
    public static void setColorForSwipeBack(Activity activity, int color, int statusBarAlpha) {
        // Does nothing below API 19. Otherwise it makes the window transparent and then colours
        // the status area. With a CoordinatorLayout root, API 21+ lets that layout paint its
        // status bar background; on API 19–20 the content view is coloured and padded down by the
        // status bar height, the padding check stops a second pad, and a layout request is posted.
        // Any other root gets the theme background on both the status bar and the content, without
        // using color.
        if (Build.VERSION.SDK_INT >= 19) {
            setTransparentForWindow(activity);
            ViewGroup contentLayout = (ViewGroup) activity.findViewById(android.R.id.content);
            View parentView = contentLayout.getChildAt(0);
            //获取状态栏高度
            int statusBarHeight = getStatusBarHeight(activity);
            if (parentView != null && parentView instanceof CoordinatorLayout) {
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parentView;
                if (Build.VERSION.SDK_INT >= 21) {
                    coordinatorLayout.setStatusBarBackgroundColor(calculateStatusColor(color, statusBarAlpha));
                } else {
                    coordinatorLayout.setFitsSystemWindows(false);
                    contentLayout.setBackgroundColor(calculateStatusColor(color, statusBarAlpha));
                    if (contentLayout.getPaddingTop() < statusBarHeight) {
                        contentLayout.setPadding(0, statusBarHeight, 0, 0);
                        coordinatorLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                coordinatorLayout.requestLayout();
                            }
                        });
                    }
                }
            } else {
                Window window = activity.getWindow();
                //将状态栏设置为透明
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.theme_bg_color));
                contentLayout.setBackgroundColor(activity.getResources().getColor(R.color.theme_bg_color));
            }
        }
    }

    /**
     * 获取状态栏的高度
     */
    private static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name in the android package and
        // returns it in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * @param activity 设置状态栏全透明
     */
    @TargetApi(19)
    private static void setTransparentForWindow(Activity activity) {
        // On API 21+ content is laid out fullscreen and stable under a transparent, self-drawn
        // status bar; on API 19–20 the translucent-status flag is used instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Darkens color by alpha/255 and returns it fully opaque. alpha 0 returns color unchanged,
     * which is the value onCreate passes. For white with alpha 51, a = 0.8 and each channel
     * becomes 255 × 0.8 + 0.5 = 204.5, truncated to 204, giving 0xFFCCCCCC.
     */
    private static int calculateStatusColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
