/*
 * Shows a full-screen, vertically paged list of short videos for one category, loaded page by page
 * from the server, with like, follow, comment, reward and share actions and a draggable reward
 * badge. onCreate wires everything: it starts a background Timer whose task advances the static
 * count1 and posts messages to mHandler, which redraws the badge ring, and each full lap asks the
 * server for a coin reward. mDatas is the one list that the adapter, the click callbacks and the
 * paging requests all read or change. The pager callbacks start playback on the selected page and,
 * when the playing page is released, save how far it was watched as a HistoryVideoBean. Lifecycle
 * methods release the players and pause or resume the timer through the static isPause flag.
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
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.BaseActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.GoldBean;
import com.lanberen.souyunbrowser.bean.HistoryVideoBean;
import com.lanberen.souyunbrowser.bean.RewardBean;
import com.lanberen.souyunbrowser.bean.ShareBean;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;
import com.lanberen.souyunbrowser.fragment.home.VideoRecommendFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.FileUtils;
import com.lanberen.souyunbrowser.view.IdentityImageView;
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
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoParticularsActivity extends BaseActivity {
    /**
     * The three BaseActivity hooks are left empty; all setup happens in onCreate.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }
    private static final String TAG = VideoParticularsActivity.class.getSimpleName();
    private String mCateId;
    private int mPosition;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    private RecyclerView rvTiktok;
    /**
     * Starting at -1 means the first onPageSelected call, for position 0, is never mistaken for a
     * repeat of the current page.
     */
    private int mCurrentPosition = -1;  //记录播放器位置
    /**
     * Page number sent as "page": initData resets it to 1, and loadMoreData increments it before
     * the request and decrements it again if the request fails.
     */
    private int mIndex = 1; //下拉刷新页数
    /**
     * Public flag; in this class it is only written, set to true when a follow request succeeds.
     */
    public boolean mHasRequestCompleted = true; //是否请求完成
    private ArrayList<VideoClassifyBean.DataBean> mDatas = new ArrayList<>();
    private TikTokRecyclerandAdAdapter mAdapter;
    private ImageView mVideoBack;
    private IdentityImageView videoAward;
    /**
     * Static, so every instance shares it; the timer thread polls it while waiting, and onPause,
     * onResume, page selection, the author-page jump and the badge toggle all write it.
     */
    public static boolean isPause; //为true时暂停计时
    private int mSubscribePosition;
    private Tencent mTencent;
    /**
     * Reused Bundle for the QQ share request; shareToQQ replaces it on each call.
     */
    private Bundle params;
    /**
     * Holds the comment-count view of the item whose comment sheet was opened last.
     */
    private TextView commentCountText;
    /**
     * Public static position of the item most recently opened in the share popup, readable without
     * an instance.
     */
    public static int mVideoItemPosition = -1;

    private MyIUiListener myIUiListener = new MyIUiListener();

    /**
     * Value 0, which matches the case 0 in mHandler's switch.
     */
    private static final int UPDATE_TEXTVIEW = 0;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Handler mHandler = null;

    /**
     * Progress of the reward ring, shared statically: it goes 0, 6, 12 … 360, 366 in steps of 6,
     * and once it is above 360 the next tick grants the reward and resets it to 0.
     */
    private static int count1;
    /**
     * Passed to Timer.schedule as the first delay and the fixed delay; since each run also sleeps
     * at least a second, ticks come about once a second or slower.
     */
    private  static int delay = 1000; //延迟一秒执行
    private static int period = 1000; //每隔一秒执行一次循环

    //计时器实现动态计算增长
    private void startTimer(){
        // Timer and task are built lazily and reused; stopTimer nulls both so the next call builds
        // fresh ones. Calling this twice without stopTimer in between would schedule the same
        // TimerTask again, which Timer rejects with an exception.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    // Trace of one lap: 61 ticks post updates for 0 through 360, the value then
                    // becomes 366, and the 62nd tick takes the else branch, so at one tick a
                    // second a lap lasts about a minute.
                    if (count1 <= 360) {
                        sendMessage(UPDATE_TEXTVIEW);
                        //暂停期间每秒检查一次
                        do {
                            // Runs on the Timer thread, so it only posts a message; the UI update
                            // happens on the main thread through mHandler.
                            try{
                                Thread.sleep(1000);
                            }catch(InterruptedException e){

                            }
                        } while (isPause && mTimerTask == this);
                        // The increment comes after the wait, so the ring only advances while
                        // unpaused. The "mTimerTask == this" check ends the wait once stopTimer
                        // has nulled the task, so a cancelled task does not spin forever.
                        count1+=6;
                    }else{
                        // A lap is complete; this call is made on the Timer thread, which is why
                        // setUserReward switches to the UI thread for its own toast.
                        setUserReward();
                        count1 = 0;
                    }
                }
            };
        }
        if(mTimer != null && mTimerTask != null )
            //表示延迟一秒执行
            mTimer.schedule(mTimerTask, delay, period);
    }

    private void setUserReward(){
        String uid = GuKeApplication.getGlobalvariableUid();
        // A logged-in user is one with a non-null, non-empty global uid; otherwise only a prompt
        // is shown and nothing is sent.
        if(uid != null && !uid.equals("")){
            HttpUtil.getInstance().smallVideoReward(new ResponseCallBack() {
                @Override
                public void onSuccess(String data) {
                    GoldBean goldBean = new Gson().fromJson(data, GoldBean.class);
                    // Only ret 1000 counts as success and shows the credited gold; other codes and
                    // failures are ignored apart from a log line.
                    if (goldBean.getRet() == 1000){
                        int gold = goldBean.getData().getGold();
                        Toast.makeText(VideoParticularsActivity.this,"已到账"+gold+"金币",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.d(TAG, "onFailure: " + error);
                }
            });
        }else{
            // The caller is the Timer thread, and a Toast must be shown from the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(VideoParticularsActivity.this,"您当前还未登录，快去登录领金币吧！",Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    //停止计时器
    private void stopTimer(){
        // Cancels both timer and task and nulls them so startTimer can rebuild them, and resets
        // the shared count1 so a new timer starts from an empty ring.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
        count1 = 0;
    }

    public void sendMessage(int id){
        // The null check matters because onCreate starts the timer before it assigns mHandler; a
        // tick that arrives with no handler is dropped.
        if (mHandler != null){
            // Message.obtain takes a pooled Message whose target is mHandler and whose what is id,
            // avoiding a new allocation on each tick.
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    //更新进度条
    private void updatePrograssBar(){
        // Called only from mHandler, so it always runs on the main thread.
        videoAward.setProgress(count1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering first delivers any pending sticky DataBean to DataOne right away on this
        // main thread, so that item is already in mDatas before the adapter is built and before
        // initData runs.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_particulars);
        // This QQ SDK instance is used by shareToQQ and by the result forwarding in
        // onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

        StatusBarUtil.setColor(this, getResources().getColor(R.color.black333));
        rvTiktok = (RecyclerView) findViewById(R.id.recyclerView);
        mVideoBack = findViewById(R.id.video_back);
        videoAward = findViewById(R.id.video_award);
        // Must run after setContentView, because it inspects the first child of the content view.
        setColorForSwipeBack(this, 0xFF000000, 255);
        videoAward.getBigCircleImageView().setImageResource(R.mipmap.award01);
        //设置开启进度条
        videoAward.setIsprogress(true);
        //设置起始角度
        videoAward.setAngle(-90);
        //设置边框宽度
        videoAward.setBorderWidth(10);
        //设置边框颜色
        videoAward.setBorderColor(R.color.alpha_333);
        //给圆心添加一个背景
        videoAward.setBackground(getResources().getDrawable(R.drawable.video_award_bg));
        //设置进度条的颜色
        videoAward.setProgressColor(R.color.reward22);
        //开启计时器
        startTimer();
        // Created on the main thread, so it binds to the main Looper and handleMessage runs where
        // views may be touched.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        //更新控件
                        updatePrograssBar();
                        break;
                }
            }
        };

        videoAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web page in a Cordova view; the drag listener below calls performClick
                // on a plain tap so this still fires.
                ActivityUtils.startCordovaViewActivity(VideoParticularsActivity.this, "https://app.example/index.html#/user/readAbout", "");
            }
        });
        //初始化拖拽事件
        initAwardDragListener();
        //返回键返回上页面
        mVideoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //智能刷新控件
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader header = findViewById(R.id.classics_header);
        ClassicsFooter footer = findViewById(R.id.classics_footer);
        refreshLayout.setPrimaryColorsId(android.R.color.black, android.R.color.white);
        footer.setPrimaryColorId(R.color.white);
        footer.setAccentColorId(android.R.color.black);
        refreshLayout.setRefreshHeader(new ClassicsHeader(VideoParticularsActivity.this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(VideoParticularsActivity.this));

        // The category id comes from the "mCateId" extra and is sent unchanged as cate_id by both
        // paging requests; if the extra is missing it is null.
        mCateId = getIntent().getStringExtra("mCateId");
        //刷新实现
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after 100 ms whatever the result, because initData only starts
                // an asynchronous request.
                refreshLayout.finishRefresh(100);
                initData();
            }
        });

        //加载实现
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer is closed after 100 ms without waiting for the page to arrive.
                loadMoreData();
                refreshLayout.finishLoadMore(100);
            }
        });
        mAdapter = new TikTokRecyclerandAdAdapter(mDatas, VideoParticularsActivity.this);

        //ViewPager纵向滚动例如抖音
        mViewPagerLayoutManager = new ViewPagerLayoutManager(VideoParticularsActivity.this, OrientationHelper.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);
        // Called after the adapter is attached, so the response's notifyDataSetChanged reaches the
        // list.
        initData();

        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            // Fires once the layout manager has laid out its first page, which starts playback
            // there.
            @Override
            public void onInitComplete() {
                //初始加载
                autoPlayVideo(0);
            }

            // History is saved only when the released page is the one currently playing. The
            // playing time is in milliseconds and is turned into whole seconds, e.g. 45300 becomes
            // 45.
            @Override
            public void onPageRelease(boolean isNext, int position) {
                if (mCurrentPosition == position) {
                    JzvdStdTikTok jzvdStdTikTok = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                    if(jzvdStdTikTok != null) {
                        int currentPositionWhenPlaying = (int) jzvdStdTikTok.getCurrentPositionWhenPlaying()/1000;
                        // A nonzero VideoRecommendFragment.hostroy replaces the measured time once
                        // and is reset to 0, so only the first release after it is set uses it.
                        if (VideoRecommendFragment.hostroy != 0 ){
                            currentPositionWhenPlaying = VideoRecommendFragment.hostroy;
                            VideoRecommendFragment.hostroy = 0;
                        }
                        String videoId = mDatas.get(position).getId();
                        //存储历史记录
                        HistoryVideoBean historyVideoBean = new HistoryVideoBean();
                        historyVideoBean.setVideoId(videoId);
                        historyVideoBean.setVideoTime(currentPositionWhenPlaying + "");
                        historyVideoBean.save();
                    }
                    // Stops every Jzvd player so the next page starts from a clean state.
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                // Selecting the page that is already current does nothing, so playback is not
                // restarted.
                if (mCurrentPosition == position) {
                    return;
                }
                // A new page clears the pause flag so the reward ring resumes, then playback
                // starts and mCurrentPosition is updated for the next comparison.
                isPause = false;
                autoPlayVideo(position);
                mCurrentPosition = position;
            }

            @Override
            public void setOnSelected(int position) {

            }
        });

        //子项移出窗口时释放非全屏播放器
        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Release happens only when the detached item's player holds the URL that the
                // global current player is using, so scrolling away an unrelated item leaves
                // playback alone.
                Jzvd jzvdStdTikTok = view.findViewById(R.id.videoplayer);
                if (jzvdStdTikTok != null &&
                    jzvdStdTikTok != null &&
                    Jzvd.CURRENT_JZVD != null &&
                    jzvdStdTikTok.jzDataSource != null &&
                    jzvdStdTikTok.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    //1为全屏
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        //点赞、分享、打赏、评论、作者主页、关注点击回调事件
        mAdapter.setItemClick(new TikTokRecyclerandAdAdapter.setOnClick() {
            //关注事件点击回调
            @Override
            public void setClick(int position) {
                // Logged-in users follow the author at once; anyone else is sent to the login
                // page.
                mSubscribePosition = position;
                String uid = GuKeApplication.getGlobalvariableUid();
                if(uid != null && !uid.equals("")){
                    setmSubscribe(position);
                }else{
                    ActivityUtils.startCordovaViewActivity(VideoParticularsActivity.this, "https://app.example/index.html#/login", "");
                }
            }

            //点赞事件点击回调
            @Override
            public void setLickClick(int position) {
                // The like is optimistic: count and state change locally first and videoLike is
                // sent afterwards, and its result is ignored apart from logging a failure. The
                // like count is parsed with Integer.parseInt, so non-numeric text throws
                // NumberFormatException.
                String infoId = mDatas.get(position).getId();
                String uid = GuKeApplication.getGlobalvariableUid();
                if(uid != null && !uid.equals("")){
                    //点赞状态,1已点赞，0未点赞
                    int isGood = mDatas.get(position).getIs_good();
                    TextView likeCount = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.like_count);
                    ImageView like = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.like);
                    if (isGood == 1){
                        // Unliking, e.g. "5" becomes 4; when the result is 0 the label text is
                        // shown instead of a number, yet "0" is still stored.
                        int likeStatus = Integer.parseInt(mDatas.get(position).getLike()) - 1;
                        if (likeStatus == 0) {
                            likeCount.setText("点赞");
                        } else {
                            likeCount.setText(likeStatus + "");
                        }
                        mDatas.get(position).setLike(likeStatus + "");
                        mDatas.get(position).setIs_good(0);
                        Glide.with(VideoParticularsActivity.this).load(R.drawable.tiktok_star_normal).into(like);
                    }else{
                        // Liking, e.g. "7" becomes "8", which is stored and shown.
                        int likeStatus = Integer.parseInt(mDatas.get(position).getLike()) + 1;
                        mDatas.get(position).setLike(likeStatus + "");
                        likeCount.setText(mDatas.get(position).getLike());
                        mDatas.get(position).setIs_good(1);
                        Glide.with(VideoParticularsActivity.this).load(R.drawable.tiktok_star_selected).into(like);
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("info_id", infoId);
                    HttpUtil.getInstance().videoLike(params, new ResponseCallBack() {
                        @Override
                        public void onSuccess(String data) {

                        }

                        @Override
                        public void onFailure(String error) {
                            Log.d(TAG, "onFailure: " + error);
                        }
                    });
                }else{
                    ActivityUtils.startCordovaViewActivity(VideoParticularsActivity.this, "https://app.example/index.html#/login", "");
                }
            }

           //打赏点击事件回调
            @Override
            public void setClickReward(int position) {
                // Passes the video author's uid as the person to reward; the login check happens
                // inside getReward.
                String uid = mDatas.get(position).getUid();
                getReward(uid, position);
            }

            //评论列表回调
            @Override
            public void getCommentList(int position) {
                // Finds the item's view by position to keep its comment-count TextView.
                View viewByPosition = rvTiktok.getLayoutManager().findViewByPosition(position);
                commentCountText = viewByPosition.findViewById(R.id.tv_comment);

                ArrayList<String> images = new ArrayList<>();
                mPosition = position;
                String infoId = mDatas.get(position).getId();
                String authorImage = mDatas.get(position).getInfo_editor_headimg();
                String commentNum = mDatas.get(position).getComment();
                // Posted sticky, so it stays available to subscribers that register after this
                // post, and it is posted before the sheet is shown.
                EventBus.getDefault().postSticky(new CommentBean(infoId, commentNum, authorImage));
                CommentListDialogFragment bottomListSheetDialog = new CommentListDialogFragment();
                bottomListSheetDialog.show(getSupportFragmentManager(), "dialog");
            }

            //跳转作者主页
            @Override
            public void setEditorImageClick(int position) {
                // Opens the author's page with type 0 and pauses the reward ring while the user is
                // away; onResume clears the flag on return.
                mSubscribePosition = position;
                Intent tikTokHomeActivity = new Intent(VideoParticularsActivity.this, TikTokHomeActivity.class);
                tikTokHomeActivity.putExtra("uid", mDatas.get(position).getUid());
                tikTokHomeActivity.putExtra("type", 0);
                startActivity(tikTokHomeActivity);
                isPause = true;
            }

            //分享回调
            @Override
            public void setShareClick(int position) {
                getshare(position);
            }

            //领取奖励回调
            @Override
            public void setClickAward(int position) {
                // Each tap on the item's award control flips the pause state of the reward timer.
                if (isPause){
                    isPause = false;
                }else {
                    isPause = true;
                }
            }
        });


    }

    /**
     * 设置金币悬浮可拖拽
     */
    float downViewX = 0;
    /**
     * Finger position relative to the badge at the press, and the badge's x at the press, which is
     * compared on release to tell a tap from a drag.
     */
    float downX = 0f;
    float downY = 0f;


        /**
         * Screen size is read once, when the listener is set up, from the default display metrics
         * and is used to keep the badge on screen.
         */
        private void initAwardDragListener(){
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            int screenWidth = outMetrics.widthPixels;
            int screenHeight = outMetrics.heightPixels;
            videoAward.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // event.getX is relative to the badge; because the badge moves with
                            // the finger, the finger returns to about downX inside it after each
                            // move, so every MOVE delta below is the shift since the previous
                            // frame.
                            downX = event.getX();
                            downY = event.getY();
                            downViewX = videoAward.getX();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            float distanceX = event.getX() - downX;
                            float distanceY = event.getY() - downY;
                            float viewX = videoAward.getX();
                            float viewY = videoAward.getY();
                            int measuredWidth = videoAward.getWidth();
                            int measuredHeight = videoAward.getHeight();
                            // Keeps the badge inside the screen, e.g. screenWidth 1080, a
                            // 150-pixel badge at x 900 and a move of +60 gives 1110 > 1080, so x
                            // is pinned at 930; any result at or below 0 is pinned to 0.
                            if (viewX + distanceX + measuredHeight > screenWidth){
                                videoAward.setX(screenWidth - measuredHeight);
                            }else {
                                if (viewX + distanceX <= 0){
                                    videoAward.setX(0);
                                }else {
                                    videoAward.setX(viewX + distanceX);
                                }
                            }
                            // The same clamp applied to the vertical position against the screen
                            // height.
                            if (viewY + distanceY + measuredWidth > screenHeight){
                                videoAward.setY(screenHeight - measuredWidth);
                            }else {
                                if (viewY + distanceY <= 0){
                                    videoAward.setY(0);
                                }else {
                                    videoAward.setY(viewY + distanceY);
                                }
                            }
                            return true;
                        case MotionEvent.ACTION_UP:
                            // The x is captured before the snap, so the tap test compares the
                            // position the finger left the badge in.
                            float upViewX = videoAward.getX();
                            //松手后贴到最近的屏幕边缘
                            if (videoAward.getX() > screenWidth/2){
                                videoAward.setX(screenWidth - videoAward.getWidth());
                            }else{
                                videoAward.setX(0);
                            }
                            //未拖动则视为点击
                            if (downViewX == upViewX){
                                v.performClick();
                                return false;
                            }
                            return true;
                    }
                    return false;
                }
            });
        }

    /**
     * 分享
     * @param position
     */
    private void getshare(int position) {
        // The share URL comes from the server, so the popup only appears once the response
        // arrives; on failure nothing is shown.
        String id = mDatas.get(position).getId();
        Map<String, Object> params = new HashMap<>();
        params.put("info_id", id);
        HttpUtil.getInstance().getVideoShare(params, new ResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                ShareBean shareBean = new Gson().fromJson(data, ShareBean.class);
                String url = shareBean.getData().getUrl();
                showPopup(position, url);
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error);
            }
        });
    }

    /**
     * 显示popupwindow
     */
    private void showPopup(int position, String url) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.share_popupwindow, new LinearLayout(this));
        LinearLayout wechatFriendLayout = (LinearLayout) popupView.findViewById(R.id.wechat_layout);
        LinearLayout wechatQuanLayout = (LinearLayout) popupView.findViewById(R.id.wechat_moments_layout);
        LinearLayout qqLayout = (LinearLayout) popupView.findViewById(R.id.qq_layout);
        LinearLayout connectLayout = (LinearLayout) popupView.findViewById(R.id.connect_layout);
        LinearLayout systemLayout = (LinearLayout) popupView.findViewById(R.id.system_layout);
        TextView popupCancel = (TextView)popupView.findViewById(R.id.popup_diemiss);
        // Records which item is being shared before any target is picked.
        mVideoItemPosition = position;

        // 创建PopupWindow对象
        final PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置动画效果
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);

        wechatFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok jzvdStdTikTok = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                // Pauses the shared player through the static call before leaving the app to
                // share.
                JzvdStdTikTok.goOnPlayOnPause();
                // Flag 0 sends to a chat session; any other value sends to the timeline.
                weChatShare(0, position, url);
                popWindow.dismiss();
            }
        });

        wechatQuanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok jzvdStdTikTok = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                weChatShare(1, position, url);
                popWindow.dismiss();
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok jzvdStdTikTok = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                shareToQQ(position, url);
                popWindow.dismiss();
            }
        });

        systemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok jzvdStdTikTok = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                // Hands the bare URL as plain text to the system chooser.
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,url);
                startActivity(Intent.createChooser(intent, "分享"));
                popWindow.dismiss();
            }
        });

        connectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the URL to the clipboard instead of sharing it, so the player is left as
                // it is.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clip = ClipData.newPlainText("Label", url);
                cm.setPrimaryClip(clip);
                Toast.makeText(VideoParticularsActivity.this, "链接已复制，快去分享给好友吧", Toast.LENGTH_SHORT).show();
                popWindow.dismiss();
            }
        });

        popupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow.setTouchable(true);
        // Returning false lets touches reach the popup's own views normally.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Anchored at the bottom of the decor view, so the sheet rises from the bottom of the
        // screen.
        popWindow.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM,0,0);
    }

    //QQ分享回调
    class MyIUiListener implements IUiListener{
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError e) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode ,data);
        // The QQ SDK needs the activity result forwarded to finish its flow and report to
        // myIUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, myIUiListener);

        // For the share request codes the result data is also handled directly by the SDK with the
        // same listener.
        if (requestCode == Constants.REQUEST_API && (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE)) {
            Tencent.handleResultData(data, myIUiListener);
        }
    }

    /**
     * 分享到QQ
     */
    private void shareToQQ(int position, String url) {
        // The author name becomes the title and the video title the summary; the thumbnail is
        // given as a URL for the SDK to load.
        String title = mDatas.get(position).getInfo_editor();
        String summary = mDatas.get(position).getInfo_title();
        String imageUrl =  mDatas.get(position).getInfo_img();
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);
        mTencent.shareToQQ(VideoParticularsActivity.this, params, myIUiListener);
    }

    //微信分享
    private void weChatShare(int flag, int position, String webUrl){
        // An API object is created and registered on each share; without the WeChat client only a
        // toast is shown.
        String  WeChat_APPID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(this, WeChat_APPID);
        api.registerApp(WeChat_APPID);

        boolean isWxInstalled = api.isWXAppInstalled();
        if(!isWxInstalled){
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        String title = mDatas.get(position).getInfo_title();
        String item = mDatas.get(position).getInfo_editor();
        String imageUrl =  mDatas.get(position).getInfo_img();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // As in the QQ share, the author name becomes the title and the video title the
        // description.
        msg.title = item;
        msg.description = title;

        // The thumbnail is downloaded asynchronously and the request is sent only after the bitmap
        // arrives; if loading fails nothing is sent.
        FileUtils.returnBitMap(imageUrl, new FileUtils.SavePhotoCallback() {
            @Override
            public void onSavedSuccess(Bitmap bitmap) {
                msg.setThumbImage(bitmap);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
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
     * 对作者打赏
     * @param uid
     */
    private void getReward( String uid, int position){
        String infoId = mDatas.get(position).getId();
        String currentUid = GuKeApplication.getGlobalvariableUid();
        // Rewarding needs a logged-in user; without one the login page opens and no request is
        // sent.
        if(currentUid != null && !currentUid.equals("")){
            Map<String, Object> params = new HashMap<>();
            params.put("reward_uid", uid);
            params.put("info_id", infoId);
            HttpUtil.getInstance().videoReward(params, new ResponseCallBack() {
                @Override
                public void onSuccess(String data) {
                    View item = rvTiktok.getLayoutManager().findViewByPosition(position);
                    // The item may have scrolled out of view before the response arrives; then the
                    // screen is not updated.
                    if (item == null) {
                        return;
                    }
                    ChristmasView imageView = item.findViewById(R.id.tiktok_reward);
                    TextView rewardText = item.findViewById(R.id.reward_text);
                    RewardBean rewardBean = new Gson().fromJson(data, RewardBean.class);
                    // Shows last_golds from the response as the new reward total on the item.
                    rewardText.setText(rewardBean.getData().getLast_golds());
                // Adds ten praise images, cycling the image index through 0 to 3. Starting from
                // count 0 the indices are 0,1,2,3,0,1,2,3,0,1, so count ends at 2 and the next
                // reward starts from 2.
                for (int i =0;i<10;i++){
                    imageView.addGivePraiseImg(count);
                    count++;
                    if (count == 4) {
                        count = 0;
                    }
                }
                }

                @Override
                public void onFailure(String error) {
                    Log.d(TAG, "onFailure: " + error);
                }
            });
        }else{
            ActivityUtils.startCordovaViewActivity(VideoParticularsActivity.this, "https://app.example/index.html#/login", "");
        }
    }
    /**
     * Image index for the praise animation; it stays between rewards and always wraps back to 0
     * after reaching 4.
     */
    private int count = 0;

     //关注
    private void setmSubscribe(int position) {
        String uid = mDatas.get(position).getUid();
        Map<String, Object> params = new HashMap<>();
        params.put("sub_uid", uid);
        HttpUtil.getInstance().videoSubscribe(params, new ResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                    // The follow button is hidden only if the item is still on screen, but the
                    // data is marked as followed either way.
                    View item = rvTiktok.getLayoutManager().findViewByPosition(position);
                    if (item != null) {
                        FrameLayout subscribe = item.findViewById(R.id.subscribe);
                        subscribe.setVisibility(View.GONE);
                    }
                    mDatas.get(position).setIs_stars(1);
                    mHasRequestCompleted = true;
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void DataOne(VideoClassifyBean.DataBean dataBean){
        ArrayList<VideoClassifyBean.DataBean> dataBeanList = new ArrayList<>();
        dataBeanList.add(dataBean);
        mDatas.addAll(dataBeanList);
    }

    /**
     * 刷新
     */
    private void initData() {
        // Always requests page 1 with 15 items.
        mIndex = 1;
        Map<String, Object> params = new HashMap<>();
        params.put("cate_id", mCateId);
        params.put("page", mIndex);
        params.put("size", 15);
        HttpUtil.getInstance().smallVideoList(params, new ResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                // A list of exactly one item is kept, which preserves the sticky item from DataOne
                // on first load: 1 + 15 gives 16 items. On a later refresh a 16-item list is
                // cleared and the new 15 items replace it.
                if (mDatas.size() != 1) {
                    mDatas.clear();
                }
                VideoClassifyBean videoClassifyBean = new Gson().fromJson(data, VideoClassifyBean.class);
                List<VideoClassifyBean.DataBean> dataList = videoClassifyBean.getData();
                mDatas.addAll(dataList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                // On failure the list and mIndex stay as they are.
                Log.d(TAG, "onFailure: " + error);
            }
        });
    }

    /**
     * 上拉加载
     */
    private void loadMoreData() {
        // The page number is advanced before the request so the next page is asked for.
        mIndex++;
        Map<String, Object> params = new HashMap<>();
        params.put("cate_id", mCateId);
        params.put("page", mIndex);
        params.put("size", 15);
        HttpUtil.getInstance().smallVideoList(params, new ResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                VideoClassifyBean videoClassifyBean = new Gson().fromJson(data, VideoClassifyBean.class);
                // A null or empty page only shows the "no more" toast and leaves the list
                // unchanged.
                if (videoClassifyBean == null || videoClassifyBean.getData().size() == 0) {
                    Toast.makeText(VideoParticularsActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                } else {
                    List<VideoClassifyBean.DataBean> dataList = videoClassifyBean.getData();
                    mDatas.addAll(dataList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                // Rolls the page number back so the next load retries the same page, e.g. 3
                // becomes 4 for the request and returns to 3 on failure.
                mIndex--;
                Log.d(TAG, "onFailure: " + error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on each return; it restarts the first attached item's player and
        // lets the reward ring advance again.
        autoPlayVideo(0);
        isPause = false;
    }

    private void autoPlayVideo(int position) {
        // Nothing happens while the list has no children yet, e.g. before the first page has
        // loaded.
        if (rvTiktok != null && rvTiktok.getChildAt(0) != null) {
            JzvdStdTikTok jzvdStdTikTok = (JzvdStdTikTok) rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
            if (jzvdStdTikTok != null) {
                jzvdStdTikTok.startVideoAfterPreloading();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player used the back press itself, such as leaving
        // full screen; then the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback and pauses the reward ring whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
        isPause = true;
    }

    public void showNoData() {

    }

    public void showData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button closes the activity like the back arrow.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; stopping the timer ends its thread and resets the
        // shared count1.
        EventBus.getDefault().unregister(this);
        stopTimer();
    }

    public static void setColorForSwipeBack(Activity activity, int color, int alpha) {
        // Does nothing below KitKat. The window is made transparent first, then the status-bar
        // colour is set depending on whether the root view is a CoordinatorLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTransparentForWindow(activity);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            View rootView = contentView.getChildAt(0);
            int statusBarHeight = getStatusBarHeight(activity);
            if (rootView != null && rootView instanceof CoordinatorLayout) {
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    coordinatorLayout.setFitsSystemWindows(false);
                    contentView.setBackgroundColor(calculateStatusColor(color, alpha));
                    // Padding is only added when the top padding is smaller than the status-bar
                    // height, so repeated calls do not stack it; the relayout is posted to run
                    // after the current pass.
                    boolean needRequestLayout = contentView.getPaddingTop() < statusBarHeight;
                    if (needRequestLayout) {
                        contentView.setPadding(0, statusBarHeight, 0, 0);
                        coordinatorLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                coordinatorLayout.requestLayout();
                            }
                        });
                    }
                } else {
                    // With alpha 255 the blend factor is 0, so every channel becomes 0 and the
                    // result is opaque black, 0xFF000000.
                    coordinatorLayout.setStatusBarBackgroundColor(
                            calculateStatusColor(Color.BLACK, 255));
                }
            } else {
                Window window = activity.getWindow();
                // For other roots the status bar and the content background are both painted solid
                // black.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
                contentView.setBackgroundColor(Color.BLACK);
            }
        }
    }

    private static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name; if the platform has none, the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int statusBarHeightId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(statusBarHeightId);
    }

    private static void setTransparentForWindow(Activity activity) {
        // From Lollipop the layout extends under a transparent status bar; on KitKat the
        // translucent status flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private static int calculateStatusColor(int color, int alpha) {
        // Blends the colour toward black by alpha; alpha 0 returns the colour unchanged, including
        // its own alpha byte.
        if (alpha == 0) {
            return color;
        }
        // a is the fraction of each channel kept; shift binds tighter than &, so each line
        // extracts one byte.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        // Adding 0.5 before the int cast rounds to nearest. Example: 0xFF3366 with alpha 128 gives
        // a of about 0.498, so red 255→127, green 51→25 and blue 102→51, giving 0xFF7F1933.
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // The alpha byte is always forced to 0xFF, so the result is opaque.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
