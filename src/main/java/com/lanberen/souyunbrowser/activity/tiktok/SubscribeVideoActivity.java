/*
 * Shows a vertically paged, full-screen feed of videos from the videoFollow request, opened at the
 * item the caller tapped, and lets the user subscribe to, like, reward, comment on and share each
 * video. The intent's position is split into a 20-item page number and an offset inside that page.
 * initData loads that page, replaces the list and scrolls to the offset once; pull-down steps back
 * one page and load-more appends the next one. ViewPagerLayoutManager callbacks drive playback:
 * selecting a page starts its player, and releasing the current page saves its playback time as a
 * HistoryVideoBean and stops every video. Actions that need a stored user id open a login page
 * when none is set, and sharing first fetches a URL from the server and then offers WeChat, QQ,
 * the clipboard or the system chooser.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.BaseActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.HistoryVideoBean;
import com.lanberen.souyunbrowser.bean.RewardBean;
import com.lanberen.souyunbrowser.bean.ShareBean;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;
import com.lanberen.souyunbrowser.fragment.home.SubscribeFragment;
import com.lanberen.souyunbrowser.fragment.home.VideoRecommendFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.FileUtils;
import com.lanberen.souyunbrowser.view.JzvdStdTikTok;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeVideoActivity extends BaseActivity {

    private RecyclerView rvTiktok;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    private TikTokRecyclerViewAdapter mAdapter;
    private int mCurrentPosition = -1;//防止刷新Item的时候重新播放视频
    /**
     * Adapter position of the item whose comment list was last opened.
     */
    private int mPosition;
    private int mIndex = 1;
    private int mSubscribePosition;
    /**
     * Set back to true when a subscribe request succeeds; it is public, so code outside this class
     * can read or reset it.
     */
    public boolean mHasRequestCompleted = true;
    private ArrayList<VideoClassifyBean.DataBean> mDatas = new ArrayList<>();
    private int mVideoPager;//记录进入视频播放的页码
    private int mVideoPosition = 0;//记录点击跳转的进度;
    private int videoposition;//点击图集的位置
    /**
     * Comment-count label of the item whose comment dialog was opened last, kept so it can be
     * updated after the dialog is used.
     */
    private TextView commentCountText;
    private String mCateId;
    private ImageView mVideoBack;
    private Tencent mTencent;
    /**
     * Bundle of QQ share parameters, rebuilt on each shareToQQ call.
     */
    private Bundle params;
    /**
     * Receives QQ share results, both from the shareToQQ call and from the results forwarded in
     * onActivityResult; all its callbacks are empty, so no feedback is shown.
     */
    private MyIUiListener myIUiListener = new MyIUiListener();
    private static final String TAG = SubscribeVideoActivity.class.getSimpleName();

    /**
     * Left empty; this activity builds its whole screen in onCreate instead.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Builds the whole screen. Registering with EventBus here, before any data request, delivers a
     * pending sticky DataOne item straight into mDatas, so the list may already hold one entry
     * when initData's first response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_particulars);
        // QQ SDK handle later used by shareToQQ and onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black333));
        rvTiktok = findViewById(R.id.recyclerView);
        mVideoBack = findViewById(R.id.video_back);//退出
        mVideoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Resets SubscribeFragment's static login flag each time this screen is created.
        SubscribeFragment.loginFlag = false;
        // With alpha 255, calculateStatusColor on the older CoordinatorLayout path turns any color
        // into opaque black; on the other paths the bar is set to black directly.
        setColorForSwipeBack(this,Color.BLACK,255);
        final RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader header = findViewById(R.id.classics_header);
        ClassicsFooter footer = findViewById(R.id.classics_footer);
        refreshLayout.setPrimaryColorsId(android.R.color.black, android.R.color.white);
        footer.setPrimaryColorId(R.color.white);
        footer.setAccentColorId(android.R.color.black);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        Intent intent = getIntent();
        // Optional string extra; it is stored here, but the page requests below send only the page
        // number.
        mCateId = intent.getStringExtra("mCateId");//一级
        videoposition = intent.getIntExtra("position", 0);
        // Splits the absolute list position into a 1-based page of 20 and an offset within that
        // page. Example: position 45 gives 45 / 20 = 2, so page 3 and offset 45 - 40 = 5; position
        // 20 gives page 2, offset 0; position 19 takes the else branch with page 1, offset 19.
        if (videoposition > 19){
            int res = videoposition / 20 ;
            mVideoPager = res + 1;
            mVideoPosition = videoposition - (mVideoPager - 1 ) * 20;
        } else {
            mVideoPosition = videoposition;
            mVideoPager = 1;//记录进入视频播放的页码
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Hides the header after 100 ms without waiting for the request.
                refreshlayout.finishRefresh(100);
                // Pull-down moves one page back and reloads it; on page 1 it simply reloads page
                // 1. Since initData replaces the list, each pull shows only that single page.
                if (mVideoPager>1){
                    mVideoPager = mVideoPager - 1;
                    initData(mVideoPager);
                } else {
                    initData(1);
                }

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page counter advances before the request. It is moved back if the request
                // fails, but not if it returns nothing.
                mVideoPager = mVideoPager + 1;
                // Only appends; the visible item stays where it is.
                loadMoreData(mVideoPager);
                refreshLayout.finishLoadMore(100);
            }
        });

        mAdapter = new TikTokRecyclerViewAdapter(mDatas, this);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);
        // First load: lands on mVideoPosition, which initData then resets to 0.
        initData(mVideoPager);
        //设置滚动监听
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Starts the first visible player once the layout manager has laid out its first
                // page.
                autoPlayVideo(0);
            }
            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that was actually playing records history, so releasing a
                // neighbour that never became current writes nothing.
                if (mCurrentPosition == position) {
                    JzvdStdTikTok item = (JzvdStdTikTok) rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                    if (item != null) {
                        // Playback position divided by 1000, i.e. whole seconds, stored as a
                        // string below.
                        int currentPosition = (int) item.getCurrentPositionWhenPlaying() / 1000;
                        // A non-zero value left in VideoRecommendFragment.hostroy overrides the
                        // measured time and is cleared, so it is used for at most one save.
                        if (VideoRecommendFragment.hostroy != 0 ) {
                            currentPosition = VideoRecommendFragment.hostroy;
                            VideoRecommendFragment.hostroy = 0;
                        }
                        String videoId = mDatas.get(position).getId();
                        HistoryVideoBean historyVideoBean = new HistoryVideoBean();
                        historyVideoBean.setVideoId(videoId);
                        historyVideoBean.setVideoTime(currentPosition + "");
                        historyVideoBean.save();
                    }
                    // Stops every player, including this one, before the next page starts.
                    Jzvd.releaseAllVideos();
                }

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Repeated selection of the same page, such as after a data refresh, must not
                // restart the video.
                if (mCurrentPosition == position) {
                    return;
                }
                autoPlayVideo(position);
                mCurrentPosition = position;
            }

            @Override
            public void setOnSelected(int position) {

            }


        });
        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Stops playback when the view scrolled off screen holds the player for the URL
                // currently playing, unless that player is in full screen, so full-screen playback
                // survives a detach.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null) {
                    if (jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            }
        });
        //订阅点击
        mAdapter.setItemClick(new TikTokRecyclerViewAdapter.setOnClick() {
            @Override
            public void setClick(int position) {
                // Recorded before the login check, so it holds the last tapped item even when the
                // login page opens instead.
                mSubscribePosition = position;
                String uid = GuKeApplication.getGlobalvariableUid();
                // A null or empty user id means nobody is logged in; the login page is opened
                // instead of sending the request.
                if (uid!=null && !uid.equals("") ) {
                    setmSubscribe(position);
                } else {
                    ActivityUtils.startCordovaViewActivity(SubscribeVideoActivity.this,"https://app.example/index.html#/login","");
                }
            }
            //点赞
            @Override
            public void setLickClick(int position) {
                String video_id = mDatas.get(position).getId();
                String uid = GuKeApplication.getGlobalvariableUid();
                if (uid!=null && !uid.equals("")) {
                    // The like is toggled locally first: count, label and icon change at once, and
                    // the request below only reports the toggle; its response is not read and a
                    // failure is just logged.
                    int islick = mDatas.get(position).getIs_good();
                    TextView viewByPosition = (TextView) rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.like_count);
                    ImageView like = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.like);
                    //取消
                    if (islick == 1) {
                        // Example: like "1" with is_good 1 gives count 0, so the label shows the
                        // word 点赞 instead of a number.
                        int giveVideoCount = Integer.parseInt(mDatas.get(position).getLike()) - 1;
                        if (giveVideoCount == 0) {
                            viewByPosition.setText("点赞");
                        } else {
                            viewByPosition.setText("" + giveVideoCount);
                        }
                        mDatas.get(position).setLike("" + giveVideoCount);
                        mDatas.get(position).setIs_good(0);
                        Glide.with(SubscribeVideoActivity.this).load(R.drawable.tiktok_star_normal).into(like);
                    } else {
                        //点赞
                        int giveVideoCount = Integer.parseInt(mDatas.get(position).getLike()) + 1;
                        mDatas.get(position).setLike("" + giveVideoCount);
                        viewByPosition.setText(mDatas.get(position).getLike());
                        mDatas.get(position).setIs_good(1);
                        Glide.with(SubscribeVideoActivity.this).load(R.drawable.tiktok_star_selected).into(like);
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("info_id", video_id);
                    HttpUtil.getInstance().videoLike(map, new ResponseCallBack() {
                        @Override
                        public void onSuccess(String response) {

                        }

                        @Override
                        public void onFailure(String msg) {
                            Log.d(SubscribeVideoActivity.TAG, "onFailure: " + msg);
                        }
                    });
                } else {
                    ActivityUtils.startCordovaViewActivity(SubscribeVideoActivity.this,"https://app.example/index.html#/login","");
                }

            }


            //报名奖励
            @Override
            public void setClickAward(int position) {

            }

            //点击打赏
            @Override
            public void setClickReward(int position) {
                // Passes the author's uid, which getReward sends as the receiver; the current
                // user's login is checked inside getReward.
                String uid = mDatas.get(position).getUid();
                getReward(uid, position);
            }

            @Override
            public void setEditorImageClick(int position) {
                mSubscribePosition = position;
                // Opens the author's page, passing the author's uid with type 0.
                Intent intent = new Intent(SubscribeVideoActivity.this, TikTokHomeActivity.class);
                intent.putExtra("uid", mDatas.get(position).getUid());
                intent.putExtra("type", 0);
                startActivity(intent);
            }
            //点击评论
            @Override
            public void getCommentList(int position) {
                // Keeps the item's comment-count view and position so they can be reached after
                // the dialog is used.
                View view = rvTiktok.getLayoutManager().findViewByPosition(position);
                commentCountText = view.findViewById(R.id.tv_comment);
                ArrayList arrayList = new ArrayList();
                mPosition = position; //记录点击的item
                String info_id = mDatas.get(position).getId();
                String info_editor_headimg = mDatas.get(position).getInfo_editor_headimg();
                String comment = mDatas.get(position).getComment();
                // Posted as sticky before the dialog is shown, so a subscriber that registers
                // after this call, once the dialog is up, still receives the video id, comment
                // value and author avatar.
                EventBus.getDefault().postSticky(new CommentBean(info_id, comment, info_editor_headimg));
                CommentListDialogFragment dialogFragment = new CommentListDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "dialog");
            }

            @Override
            public void setShareClick(int position) {
                getshare(position);

            }
        });

    }

    /**
     * Asks the server for the share link of the video at this position and only opens the share
     * popup once the link arrives; a failure is just logged and no popup appears.
     */
    private void getshare(int position) {
        String id = mDatas.get(position).getId();
        Map<String, Object> map = new HashMap<>();
        map.put("info_id", id);
        HttpUtil.getInstance().getVideoShare(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                // Assumes the response parses into a ShareBean with a non-null data part.
                ShareBean shareBean = new Gson().fromJson(response, ShareBean.class);
                String url = shareBean.getData().getUrl();
                SubscribeVideoActivity.this.showPopup(position,url);
            }
            @Override
            public void onFailure(String msg) {
                Log.d(SubscribeVideoActivity.TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * Builds and shows the bottom share sheet for the given video and server URL. Each share
     * target resumes playback through goOnPlayOnPause and closes the sheet after starting its
     * share; the clipboard and close buttons only close it.
     */
    private void showPopup(int position, String url) {
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = new LinearLayout(SubscribeVideoActivity.this);
        View popupWindowView = layoutInflater.inflate(R.layout.share_popupwindow, linearLayout);
        //微信
        LinearLayout wechat = popupWindowView.findViewById(R.id.wechat_layout);
        //微信朋友圈
        LinearLayout moments = popupWindowView.findViewById(R.id.wechat_moments_layout);
        //QQ
        LinearLayout qq = popupWindowView.findViewById(R.id.qq_layout);
        //复制连接
        LinearLayout connect = popupWindowView.findViewById(R.id.connect_layout);
        //系统分享
        LinearLayout system = popupWindowView.findViewById(R.id.system_layout);
        TextView dismiss = popupWindowView.findViewById(R.id.popup_diemiss);
        // Static copy of the shared item's position, readable from other classes without a
        // reference to this activity.
        mVideoItemPosition = position;
        // The final true makes the window focusable, so it takes key input such as back while
        // shown.
        final PopupWindow popWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置动画
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok item = (JzvdStdTikTok) rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                //继续播放视频
                JzvdStdTikTok.goOnPlayOnPause();
                // Flag 0 sends to a WeChat chat; see weChatShare.
                weChatShare(0,position, url);
                popWindow.dismiss();
            }
        });
        moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok item = (JzvdStdTikTok) rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                //继续播放视频
                JzvdStdTikTok.goOnPlayOnPause();
                // Flag 1 posts to WeChat Moments.
                weChatShare(1,position,url);
                popWindow.dismiss();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok item = (JzvdStdTikTok) rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                //继续播放视频
                JzvdStdTikTok.goOnPlayOnPause();
                shareToQQ(position,url);
                popWindow.dismiss();
            }
        });
        system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok item = (JzvdStdTikTok) rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                //继续播放视频
                JzvdStdTikTok.goOnPlayOnPause();
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, url );
                // Plain-text intent carrying only the URL, shown through the system chooser.
                startActivity(Intent.createChooser(shareIntent,"分享"));
                popWindow.dismiss();
            }
        });
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", url));
                Toast.makeText(SubscribeVideoActivity.this, "链接已复制，快去分享给好友吧", Toast.LENGTH_SHORT).show();
                popWindow.dismiss();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Anchored to the bottom of the activity's decor view at full width.
        popWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);

    }

    //分享QQ
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the QQ SDK so a QQ share started from this screen reports to
        // myIUiListener; share result codes for the API request are also passed to
        // handleResultData.
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode,resultCode,data,myIUiListener);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE ||
                    resultCode == Constants.REQUEST_QZONE_SHARE ||
                    resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, myIUiListener);
            }
        }

    }

    /**
     * Shares the video page to QQ: the author name goes in as title, the video title as summary,
     * the cover image as picture, and the server's share URL as target.
     */
    private void shareToQQ(int position, String url) {
        String title = mDatas.get(position).getInfo_editor();
        String summary = mDatas.get(position).getInfo_title();
        String imgUrl = mDatas.get(position).getInfo_img();
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imgUrl);
        mTencent.shareToQQ(this, params, myIUiListener);//调用QQ分享接口的类库中的shareToQQ方法，实现QQ分享主逻辑
    }

    //微信分享
    private String WeChat_APPID = "YOUR_WECHAT_APP_ID";
    //flag为0分享到微信好友，否则分享到微信朋友圈
    private void weChatShare(int flag, int position,String webpageUrl) {
        // The API object is created and registered on every share. Without the WeChat app only a
        // toast is shown and nothing is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WeChat_APPID);
        api.registerApp(WeChat_APPID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
        } else {
            String title = mDatas.get(position).getInfo_title();
            String description = mDatas.get(position).getInfo_editor();
            String userLogoImg = mDatas.get(position).getInfo_img();
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = webpageUrl;
            final WXMediaMessage msg = new WXMediaMessage(webPage);
            // Title takes the editor field and description the video title.
            msg.title = description;
            msg.description = title;
            // The cover is downloaded before anything is sent; the request goes out only from
            // onSavedSuccess, so a failed download sends nothing and shows no message.
            FileUtils.returnBitMap(userLogoImg, new FileUtils.SavePhotoCallback() {
                @Override
                public void onSavedSuccess(Bitmap bitmap) {
                    msg.setThumbImage(bitmap);
                    // 构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Current time in milliseconds serves as the request's transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());//transaction字段用于唯一标识一个请求
                    req.message = msg;
                    // Flag 0 picks the chat scene; any other value picks Moments.
                    req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                }
                @Override
                public void onSavedFailed() {
                }
            });
        }
    }


    //打赏
    private void getReward(String uid, int position) {
        // Sends a reward from the logged-in user to reward_uid for this video. Without a stored
        // user id the login page is opened and no request is made.
        String video_id = mDatas.get(position).getId();
        String uid1 = GuKeApplication.getGlobalvariableUid();
        if (uid1 != null && !uid1.equals("")) {
            Map<String, Object> map = new HashMap<>();
            map.put("reward_uid", uid);
            map.put("info_id", video_id);
            HttpUtil.getInstance().videoReward(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String response) {
                    // The item may have scrolled away before the response arrives; then nothing is
                    // drawn, though the reward was still sent.
                    View rewardItem = rvTiktok.getLayoutManager().findViewByPosition(position);
                    if (rewardItem == null) {
                        return;
                    }
                    ChristmasView christmas_reward = (ChristmasView) rewardItem.findViewById(R.id.tiktok_reward);
                    TextView reward_text = rewardItem.findViewById(R.id.reward_text);
                    RewardBean rewardBean = new Gson().fromJson(response, RewardBean.class);
                    // Shows the remaining gold count returned by the server on the item.
                    String last_golds = rewardBean.getData().getLast_golds();
                    reward_text.setText(last_golds);
                    // Adds 10 floating images, cycling the shared count through 0 to 3, so each
                    // reward continues the cycle where the last one stopped. Example: count 2 adds
                    // images 2,3,0,1,2,3,0,1,2,3 and ends at (2 + 10) % 4 = 0.
                    for (int i = 0; i < 10; ) {
                        christmas_reward.addGivePraiseImg(count);
                        count++;
                        if (count == 4) {
                            count = 0;
                        }
                        i++;
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Log.d(SubscribeVideoActivity.TAG, "onFailure: " + msg);
                }
            });
        } else {
            ActivityUtils.startCordovaViewActivity(SubscribeVideoActivity.this,"https://app.example/index.html#/login","");
        }

    }

    /**
     * Subscribes the user to the author of the video at this position. On success the subscribe
     * button is hidden when the item is on screen, and the model's is_stars is set to 1 either
     * way, so the data records the subscription even if the view was off screen; a failure is only
     * logged.
     */
    private void setmSubscribe(final int position) {
        String sub_uid = mDatas.get(position).getUid();
        Map<String, Object> map = new HashMap<>();
        map.put("sub_uid", sub_uid);
        HttpUtil.getInstance().videoSubscribe(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                    View subscribeItem = rvTiktok.getLayoutManager().findViewByPosition(position);
                    if (subscribeItem != null) {
                        FrameLayout subscribe = (FrameLayout) subscribeItem
                                .findViewById(R.id.subscribe);
                        subscribe.setVisibility(View.GONE);
                    }
                    mDatas.get(position).setIs_stars(1);
                    mHasRequestCompleted = true;

            }

            @Override
            public void onFailure(String msg) {
                Log.d(SubscribeVideoActivity.TAG, "onFailure: " + msg);

            }
        });

    }

    /**
     * Sticky main-thread subscriber: delivered at registration in onCreate when a sticky item is
     * pending, appending that one video to mDatas.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void DataOne(VideoClassifyBean.DataBean evdata) {
        List list = new ArrayList();
        list.add(evdata);
        mDatas.addAll(list);
    }

    /**
     * Requests one page and replaces the list with it. A list holding exactly one entry, such as
     * the sticky item from DataOne, is kept and the page is added after it; any other size is
     * cleared first.
     */
    private void initData(int mCurrentPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mCurrentPage);
        HttpUtil.getInstance().videoFollow(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                if (mDatas.size() != 1) {
                    mDatas.clear();
                }
                VideoClassifyBean bean = new Gson().fromJson(response, VideoClassifyBean.class);
                List<VideoClassifyBean.DataBean> data = bean.getData();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
                // Jumps to the offset of the tapped item; resetting it to 0 means later loads,
                // such as pull-down refreshes, start at the top of their page.
                mViewPagerLayoutManager.scrollToPositionWithOffset(mVideoPosition, 0);
                mVideoPosition = 0;//下拉刷新从头播放
            }

            @Override
            public void onFailure(String msg) {
                Log.d(SubscribeVideoActivity.TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * Requests the page already stored in mVideoPager and appends it.
     */
    private void loadMoreData(int mCurrentPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mCurrentPage);
        HttpUtil.getInstance().videoFollow(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                VideoClassifyBean bean = new Gson().fromJson(response, VideoClassifyBean.class);
                // A null bean or an empty data list shows the 没有更多了 toast, and the advanced page
                // number is kept.
                if (bean != null && bean.getData().size() != 0) {
                    List<VideoClassifyBean.DataBean> data = bean.getData();
                    mDatas.addAll(data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SubscribeVideoActivity.this,"没有更多了",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String msg) {
                Log.d(SubscribeVideoActivity.TAG, "onFailure: " + msg);
                // Steps the counter back only when no later load has moved it since this request,
                // so a newer page number is never undone. Example: page 3 fails while mVideoPager
                // is still 3, so it returns to 2.
                if (mVideoPager == mCurrentPage) {
                    mVideoPager = mCurrentPage - 1;
                }
            }
        });

    }

    /**
     * Restarts playback on return, since onPause released every video.
     */
    @Override
    protected void onResume() {
        super.onResume();
        autoPlayVideo(0);
    }

    /**
     * Starts the player found in the RecyclerView's first attached child view; nothing happens if
     * the list has no children yet or the child has no player.
     */
    private void autoPlayVideo(int position) {
        if (rvTiktok != null && rvTiktok.getChildAt(0) != null) {
            JzvdStdTikTok item = (JzvdStdTikTok) rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
            if (item!=null) {
                item.startVideoAfterPreloading();
            }
        }
    }

    /**
     * When Jzvd.backPress() returns true the player has handled the press, for example by leaving
     * full screen, and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Releases every player so nothing keeps playing while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar home button closes the screen; the event is still passed to the superclass.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Matches the register call in onCreate so the finished activity gets no further events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Position of the item last opened in the share popup; -1 until showPopup runs.
     */
    public static int mVideoItemPosition = -1;

    /**
     * Left empty; listeners are attached in onCreate.
     */
    @Override
    protected void setListener() {

    }
    /**
     * 设置状态栏颜色<br/>
     * android 5.0以上需要提供状态颜色的切换<br/>
     * android 4.4需要提供透明状态栏进行配色的支持，需要在根部局设置fitsSystemWindows属性
     *
     * @param activity 需要设置的activity
     * @param color 状态栏颜色值
     * @param statusBarAlpha 透明值 建议设置为0
     */
    public static void setColorForSwipeBack(Activity activity, int color, int statusBarAlpha) {
        //4.4以上生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置透明状态栏
            setTransparentForWindow(activity);
            // The first child of android.R.id.content is the root of the activity's own layout.
            ViewGroup mContentView = (ViewGroup) activity.findViewById(android.R.id.content);
            //View设置系统根据属性适应空间
            View mChildView = mContentView.getChildAt(0);
            // Status bar height in pixels, used only as the padding on the older CoordinatorLayout
            // path.
            int statusBarHeight = getStatusBarHeight(activity);
            //是否为CoordinatorLayout
            if (mChildView != null && mChildView instanceof CoordinatorLayout) {
                // A CoordinatorLayout root paints the status bar itself from 5.0 on; below that
                // the content view is colored and padded instead.
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) mChildView;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //CoordinatorLayout background属性设置上沉浸
                    coordinatorLayout.setStatusBarBackgroundColor(Color.BLACK);
                } else {
                    coordinatorLayout.setFitsSystemWindows(false);
                    // Fills the area behind the translucent status bar with the color darkened by
                    // statusBarAlpha.
                    mContentView.setBackgroundColor(calculateStatusColor(color, statusBarAlpha));
                    //如果paddingtop不设置，可能会在上方看到黑边

                    boolean isNeedRequestLayout = mContentView.getPaddingTop() < statusBarHeight;
                    // Pads only when the current top padding is smaller than the bar, so calling
                    // this again does not add padding twice.
                    if (isNeedRequestLayout) {
                        mContentView.setPadding(0, statusBarHeight, 0, 0);
                        // Posted so the new layout pass runs after the current one has finished.
                        coordinatorLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                coordinatorLayout.requestLayout();
                            }
                        });
                    }
                }
            } else {
                //不是CoordinatorLayout的
                Window window = activity.getWindow();
                // Any other root: the window paints the bar black itself, and the content
                // background is black to match.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 全面屏幕
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
                mContentView.setBackgroundColor(Color.BLACK);
            }

        }
    }

    /**
     * 获取状态栏高度像素值。
     *
     * @return 状态栏高度像素值
     */
    private static int getStatusBarHeight(Context context) {
        // Reads the platform's own status_bar_height dimension; getIdentifier returns 0 when it
        // does not exist, and the size lookup then throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 为窗体设置statusBarColor and clear statusBar alpha
     * android 5.0<= &&android 4.4>
     *
     * @param activity 需要透明状态栏的activity
     */
    private static void setTransparentForWindow(Activity activity) {
        // From 5.0 on, content is laid out under a transparent status bar that the window draws;
        // on 4.4 only the translucent status flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets content extend beneath the status bar while keeping layout stable when system
            // bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置透明颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            //设置透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 针对相关老机型的状态栏透明度做计算
     */
    private static int calculateStatusColor(int color, int alpha) {
        // Alpha 0 returns the color unchanged, including its own alpha byte; any other alpha
        // yields an opaque color.
        if (alpha == 0) {
            return color;
        }
        // Each channel is scaled by 1 - alpha/255 and rounded, darkening toward black. Example:
        // white with alpha 128 gives a ≈ 0.498, so each channel becomes (int)(255 × 0.498 + 0.5) =
        // 127 and the result is 0xFF7F7F7F; alpha 255 gives black.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // Reassembles the channels with alpha forced to 0xFF.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * Index of the next reward image, kept between rewards and wrapped back to 0 at 4 in
     * getReward.
     */
    private int count = 0;


    // 自定义监听器类
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }
}
