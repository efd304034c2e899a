/*
 * Shows short videos as a vertical, one-item-per-swipe list and connects each item's buttons
 * (like, subscribe, comment, tip, share) to HTTP calls and in-place view updates. The shared list
 * mDatas is filled in one of two ways: when the "type" extra is "video", by paged drawVideoList
 * requests for cate_id; for any other type, by a sticky EventBus list delivered at registration
 * and then scrolled to the "position" extra. ViewPagerLayoutManager callbacks start playback of
 * the page shown. When the playing page is released, its watched seconds are saved as
 * HistoryVideoBean rows, which onDestroy uploads and deletes. A background Timer advances a
 * draggable progress ring through a main-thread Handler and requests a coin reward each time the
 * ring fills, freezing while the static isPause is set.
 */
package com.lanberen.souyunbrowser.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.lanberen.souyunbrowser.activity.tiktok.ChristmasView;
import com.lanberen.souyunbrowser.activity.tiktok.CommentBean;
import com.lanberen.souyunbrowser.activity.tiktok.CommentListDialogFragment;
import com.lanberen.souyunbrowser.activity.tiktok.OnViewPagerListener;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeActivity;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokRecyclerViewAdapter;
import com.lanberen.souyunbrowser.activity.tiktok.ViewPagerLayoutManager;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.GoldBean;
import com.lanberen.souyunbrowser.bean.HistoryVideoBean;
import com.lanberen.souyunbrowser.bean.HomeDrawBean;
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
import com.tencent.connect.share.QQShare;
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

public class HomeVideoActivity extends BaseActivity {

    private static final String TAG = HomeVideoActivity.class.getSimpleName();
    private RecyclerView rvTiktok;
    /**
     * Page that last passed through onPageSelected. It starts at -1 so the first selection, page 0
     * included, is never skipped. onPageRelease records history only for this page.
     */
    private int mCurrentPosition = -1;
    //数据加载分页的下标
    private int mIndex = 1;
    public boolean mHasRequestCompleted = true;
    private HttpUtil mHttpUtils;
    private String cate_id;
    private ArrayList<VideoClassifyBean.DataBean> mDatas = new ArrayList<>();
    /**
     * Last page requested from drawVideoList. Refresh resets it to 1, pull-up raises it, and a
     * failed pull-up lowers it back.
     */
    private int mVideoPager = 1;
    /**
     * Offset added to the selected page before autoPlayVideo; nothing in the code shown assigns
     * it, so it stays 0.
     */
    private int mVideoPosition = 0;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    private TikTokRecyclerViewAdapter mAdapter;
    private TextView commentCountText;
    private String mCateId;
    /**
     * Start index taken from the "position" extra for feeds that arrive by sticky event; only the
     * non-"video" branch sets it, so it is 0 otherwise.
     */
    private int videoposition;
    private String sub_uid;
    private int mPosition;//选中评论的item的position
    private Tencent mTencent;
    private Bundle params;
    MyIUiListener myIUiListener;
    /**
     * Static flag shared by every instance. While true, the reward timer's loop keeps sleeping and
     * the ring stops advancing. It is set by onPause, the avatar jump and the award toggle, and
     * cleared by onResume, page changes and the award toggle.
     */
    public static boolean isPause;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private Handler mHandler = null;
    /**
     * The only message id mHandler handles; each such message redraws the ring.
     */
    private static final int UPDATE_TEXTVIEW = 0;
    private IdentityImageView videoAward;
    /**
     * Ring progress, static so all instances share it. The timer adds 6 per tick and pays out once
     * the value passes 360. The payout branch and stopTimer both reset it to 0.
     */
    private static int count1;
    private static int delay = 1000; // 延时1秒
    private static int period = 1000; // 每1秒执行一次
    /**
     * Position of the video whose share popup was opened last; it is public and static, and stays
     * -1 until a popup opens.
     */
    public static int mVideoItemPosition = -1;
    /**
     * Last item whose subscribe button or author avatar was tapped.
     */
    private int mSubscribePosition;
    /**
     * Touch point inside videoAward at ACTION_DOWN; drag offsets are measured from it.
     */
    private float downX,downY;
    /**
     * videoAward's x when the finger went down. If x is the same at ACTION_UP, the gesture counts
     * as a tap.
     */
    float downViewX = 0;
    private ImageView videoBack;
    private String WeChat_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Next image index passed to ChristmasView.addGivePraiseImg; it cycles through 0..3 across tip
     * animations.
     */
    private int count = 0;

    /**
     * Creates the Timer and its task only when they are null, so a call after stopTimer builds
     * fresh ones; a cancelled java.util.Timer cannot schedule again, which is why stopTimer nulls
     * both. Each run posts count1, sleeps a second and keeps sleeping while isPause is true, and
     * only then adds 6. Example: from 0, runs post 0, 6, … 360. The next run sees 366, calls
     * setUserReward and resets to 0, so one fill takes 61 posted ticks plus the payout run.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    //循环发送handler处理
                    if (count1 <= 360) {
                        // This runs on the Timer thread, so the redraw is handed to mHandler on
                        // the main thread rather than touching videoAward here.
                        sendMessage(UPDATE_TEXTVIEW);
                        //休眠1秒钟，暂停时继续休眠
                        do {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                        } while (isPause);
                        count1 = count1 + 6;
                    } else {//进度满后给用户发金币
                        setUserReward();
                        //循环执行
                        count1 = 0;
                    }
                }
            };
        }

        // schedule(task, delay, period) is fixed-delay: each run is planned one period after the
        // previous one began. Since the task itself sleeps at least a second, ticks arrive about
        // once per second of unpaused time.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay, period);
    }

    /**
     * Runs on the Timer thread. With no logged-in uid (null or empty), it only shows a login
     * prompt, posted through runOnUiThread because a Toast needs a Looper thread. Otherwise it
     * calls smallVideoReward and shows the credited gold only when ret is 1000; any other code
     * passes silently.
     */
    private void setUserReward() {
        String globalvariableUid = GuKeApplication.getGlobalvariableUid();
        if (globalvariableUid == null || globalvariableUid.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HomeVideoActivity.this, "您当前还未登录，快去登录领金币吧！", Toast.LENGTH_SHORT).show();
                }
            });

        }else {
            mHttpUtils.smallVideoReward(new ResponseCallBack() {
                @Override
                public void onSuccess(String response) {
                    Gson gson = new Gson();
                    GoldBean goldBean = gson.fromJson(response, GoldBean.class);
                    int ret = goldBean.getRet();
                    if (ret == 1000){
                        int gold = goldBean.getData().getGold();
                        Toast.makeText(HomeVideoActivity.this, "已到账"+gold+"金币", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(String error) {
                    Log.d(TAG, "onFailure: "+error);
                }
            });
        }

    }

    /**
     * Cancels and drops both Timer and task so a later startTimer can build new ones, and resets
     * count1 so the ring restarts empty.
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

        count1 = 0;
    }

    /**
     * Ticks that fire before the Handler exists are dropped instead of failing, since onCreate
     * starts the timer before it creates mHandler.
     */
    public void sendMessage(int id) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Runs on the main thread from mHandler and reads count1 when the message is handled, not when
     * it was sent.
     */
    private void updatePrograssBar() {
        // 刷新进度条
        videoAward.setProgress(count1);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_particulars);
        // The QQ SDK instance and one shared listener are kept for shareToQQ and for forwarding
        // results in onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        myIUiListener = new MyIUiListener();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black333));
        rvTiktok = findViewById(R.id.recyclerView);
        videoAward = findViewById(R.id.video_award);
        videoBack = findViewById(R.id.video_back);
        videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets videoAward up as a progress ring starting at angle -90; updatePrograssBar then
        // feeds it count1.
        videoAward.getBigCircleImageView().setImageResource(R.mipmap.award01);
        videoAward.setIsprogress(true);
        videoAward.setAngle(-90);
        videoAward.setBorderWidth(10);
        videoAward.setBorderColor(R.color.alpha_333);
        videoAward.setBackground(getResources().getDrawable(R.drawable.video_award_bg));
        videoAward.setProgressColor(R.color.reward22);
        startTimer();
        // Created on the main thread, so handleMessage runs there and may update videoAward.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_TEXTVIEW) {
                    updatePrograssBar();// 主要是执行这句代码，重新画进度条。
                }
            }
        };
        // A plain tap on the ring opens the about page through startCordovaViewActivity.
        // initAwardDragListener passes taps here through performClick.
        videoAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startCordovaViewActivity(HomeVideoActivity.this, "https://api.video-portal.example/index.html#/user/readAbout", "");
                ActivityUtils.startCordovaViewActivity(HomeVideoActivity.this, "https://app.video-portal.example/index.html#/user/readAbout", "");

            }
        });
        initAwardDragListener();//给领红包设置拖动
        // Pull-down reloads page 1 and pull-up appends the next page. Both indicators close after
        // 100 ms without waiting for the request.
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader classicsHeader = findViewById(R.id.classics_header);
        ClassicsFooter classicsFooter = findViewById(R.id.classics_footer);
        refreshLayout.setPrimaryColorsId(android.R.color.black, android.R.color.white);
        classicsFooter.setPrimaryColorId(R.color.white);
        classicsFooter.setAccentColorId(android.R.color.black);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        mHttpUtils = HttpUtil.getInstance();
        cate_id = intent.getStringExtra("cate_id");
        // type decides the data source. "video" fetches page 1 for cate_id; any other value relies
        // on the sticky list already in mDatas and starts at the "position" extra.
        if (type.equals("video")) {
            initData(1);
        } else {
            videoposition = intent.getIntExtra("position", 0);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(100);
                // Resets paging so the next pull-up asks for page 2 again.
                mVideoPager = 1;
                initData(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mVideoPager += 1;
                // mVideoPager starts at 1, the first page, and is raised before each request.
                loadMoreData(mVideoPager);
                //更新数据列表
                refreshLayout.finishLoadMore(100);
            }
        });
        // The adapter holds this same mDatas list, so the later clear and addAll calls only need
        // notifyDataSetChanged.
        mAdapter = new TikTokRecyclerViewAdapter(mDatas, this);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);
        // Pager callbacks: the first layout and each newly selected page start playback, and
        // releasing the playing page stores its watch time.
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //自动播放第一条视频
                Log.i(TAG, "onInitComplete: " + mVideoPosition);
                autoPlayVideo(mVideoPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that was playing is recorded. The seconds come from the player
                // unless VideoRecommendFragment.hostroy is nonzero; that value replaces them once
                // and is then cleared, so later pages use their own position. Example: 83500 ms
                // played gives 83, saved with the item id as a HistoryVideoBean row before all
                // players are released.
                if (mCurrentPosition == position) {
                    //当前播放的满足被释放的条件
                    JzvdStdTikTok jzvdStdTikTok = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                    int positon = (int) jzvdStdTikTok.getCurrentPositionWhenPlaying() / 1000;//单位秒
                    if (VideoRecommendFragment.hostroy != 0) {
                        positon = VideoRecommendFragment.hostroy;//热点视频返回的播放记录
                        VideoRecommendFragment.hostroy = 0;
                    }

                    String id = mDatas.get(position).getId();
                    HistoryVideoBean videoBean = new HistoryVideoBean();
                    videoBean.setVideoId(id);
                    videoBean.setVideoTime(positon + "");
                    videoBean.save();
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // A repeated callback for the page already selected does nothing, so playback
                // isn't restarted. Otherwise isPause is cleared so the reward ring runs again.
                if (mCurrentPosition == position) {
                    return;
                }
                isPause = false;
                autoPlayVideo(mVideoPosition + position);
                mCurrentPosition = position;
            }

            @Override
            public void setOnSelected(int position) {
                rvTiktok.scrollToPosition(position);
            }
        });
        // When a page's view leaves the window and its player holds the URL now playing, all
        // playback is released. A fullscreen player keeps playing even though its list item
        // detached.
        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        // Jumps to the start item without animation; for the "video" type videoposition is 0, so
        // the list stays at the top.
        mViewPagerLayoutManager.scrollToPositionWithOffset(videoposition, 0);
        mAdapter.setItemClick(new TikTokRecyclerViewAdapter.setOnClick() {
            @Override
            public void setClick(int position) {
                // Subscribing needs a logged-in uid. Without one, the login page opens through
                // startCordovaViewActivity and nothing is sent.
                mSubscribePosition = position;
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                if (globalvariableUid != null && !globalvariableUid.equals("")) {
                    setmSubscribe(position);
                } else {
                    ActivityUtils.startCordovaViewActivity(HomeVideoActivity.this, "https://api.video-portal.example/index.html#/login", "");
                    ActivityUtils.startCordovaViewActivity(HomeVideoActivity.this, "https://app.video-portal.example/index.html#/login", "");
                }
            }

            @Override
            public void setLickClick(int position) {
                String id = mDatas.get(position).getId();
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                if (globalvariableUid != null && !globalvariableUid.equals("")) {
                    int is_good = mDatas.get(position).getIs_good();
                    TextView viewById = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.like_count);
                    ImageView younger = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.like);
                    StringBuffer stringBuffer = new StringBuffer();
                    if (is_good == 1) {
                        String like = mDatas.get(position).getLike();
                        int i = Integer.parseInt(like);
                        int a = i - 1;
                        if (a==0){
                            viewById.setText("点赞");
                        }else {
                            viewById.setText(stringBuffer.append(a).toString());
                        }
                        mDatas.get(position).setLike(a + "");
                        mDatas.get(position).setIs_good(0);//取消点赞
                        Glide.with(HomeVideoActivity.this).load(R.drawable.tiktok_star_normal).into(younger);
                    } else {
                        String like = mDatas.get(position).getLike();
                        int i = Integer.parseInt(like);
                        int a = i + 1;
                        mDatas.get(position).setLike(a + "");
                        viewById.setText(mDatas.get(position).getLike());
                        mDatas.get(position).setIs_good(1);//点赞
                        Glide.with(HomeVideoActivity.this).load(R.drawable.tiktok_star_selected).into(younger);
                    }
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    stringObjectMap.put("info_id", id);
                    mHttpUtils.videoLike(stringObjectMap, new ResponseCallBack() {
                        @Override
                        public void onSuccess(String response) {

                        }

                        @Override
                        public void onFailure(String error) {
                            Log.d(TAG, "onFailure: " + error);
                        }
                    });
                } else {
                    ActivityUtils.startCordovaViewActivity(HomeVideoActivity.this, "https://api.video-portal.example/index.html#/login", "");
                    ActivityUtils.startCordovaViewActivity(HomeVideoActivity.this, "https://app.video-portal.example/index.html#/login", "");
                }

            }

            @Override
            public void getCommentList(int position) {
                View viewInFragment = rvTiktok.getLayoutManager().findViewByPosition(position);
                commentCountText = viewInFragment.findViewById(R.id.tv_comment);
                List<CommentBean> data = new ArrayList<CommentBean>();
                mPosition = position;
                String id = mDatas.get(position).getId();
                String info_editor_headimg = mDatas.get(position).getInfo_editor_headimg();
                String comment = mDatas.get(position).getComment();
                EventBus.getDefault().postSticky(new CommentBean(id, comment, info_editor_headimg));
                CommentListDialogFragment dialogFragment = new CommentListDialogFragment();// 创建dialog实例
                dialogFragment.show(getSupportFragmentManager(), "dialog");// 显示dialog
            }

            @Override
            public void setEditorImageClick(int position) {//跳转到个人详情头像
                mSubscribePosition = position;
                Intent intent = new Intent(HomeVideoActivity.this, TikTokHomeActivity.class);
                intent.putExtra("uid", mDatas.get(position).getUid());
                intent.putExtra("type", 0);
                startActivity(intent);
                isPause = true;
            }

            @Override
            public void setClickReward(int position) {
                String uid = mDatas.get(position).getUid();
                getReward(uid,position);
            }

            @Override
            public void setShareClick(int position) {//分享
                getshare(position);
            }

            // Each call flips isPause, pausing or resuming the reward ring's progress.
            @Override
            public void setClickAward(int position) {
                if (isPause){
                    isPause = false;
                }else {
                    isPause = true;
                }
            }
        });
    }

    /**
     * Screen size is read once here, so the drag bounds don't follow later rotation or resizing.
     * On ACTION_MOVE the view shifts by the finger's offset and is clamped to the screen; on
     * ACTION_UP it snaps to the nearer side. Example: with width 1080, a release at x 600 (greater
     * than 540) snaps to 1080 minus the view width, and a release at 400 snaps to 0.
     */
    private void initAwardDragListener() {
        WindowManager wm = ((WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        videoAward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for down, move and up keeps the following move and up events
                // coming to this listener. Other actions return false.
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        // 获取手指距离原点距离
                        float moveX = event.getX()-downX;
                        float moveY = event.getY()-downY;
                        // 获取 View 当前距离原点距离
                        float startX = videoAward.getX();
                        float startY = videoAward.getY();
                        int drawableWidth = videoAward.getWidth();
                        int drawableHeight = videoAward.getHeight();

                        // 计算 View 的 x，y 距离
                        float endX = startX + moveX;
                        float endY = startY + moveY;
                        // 判断是否 到达边界
                        if ((endX + drawableHeight) > width) {
                            videoAward.setX(width - drawableHeight);
                        } else if (endX <= 0) {
                            videoAward.setX(0);
                        } else {
                            videoAward.setX(endX);
                        }

                        if ((endY + drawableWidth) > height) {
                            videoAward.setY(height - drawableWidth);
                        } else if (endY <= 0) {
                            videoAward.setY(0);
                        } else {
                            videoAward.setY(endY);
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // 获取控件当前距离 原点距离
                        downViewX = videoAward.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // upViewX is read before the snap, so a ring that was not moved compares
                        // equal to downViewX. The gesture is then passed to performClick as a tap
                        // and reaches the OnClickListener set in onCreate.
                        float upViewX = videoAward.getX();
                        if (videoAward.getX()>(width/2)){
                            videoAward.setX(width -videoAward.getWidth() );
                        }else {
                            videoAward.setX(0);
                        }
                        if (downViewX==upViewX){
                            v.performClick();
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

    }

    /**
     * Asks the server for the item's share link and opens the popup only once the URL arrives; on
     * failure only a log line is written.
     */
    private void getshare(int position) {
        String id = mDatas.get(position).getId();
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("info_id", id);
        mHttpUtils.getVideoShare(objectMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ShareBean bean = gson.fromJson(response, ShareBean.class);
                ShareBean.DataBean data = bean.getData();
                String url = data.getUrl();
                showPopup(position,url);
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error);
            }
        });
    }

    /**
     * The four share targets (WeChat chat, moments, QQ and the system chooser) first pause the
     * current video through the static goOnPlayOnPause; copy-link and cancel do not. Every option
     * dismisses the popup after acting. Chat and moments differ only in the type passed to
     * weChatShare (0 or 1). The system option sends the URL as text/plain through a chooser, and
     * copy-link puts the URL on the clipboard.
     */
    private void showPopup(int position,String url) {

        View inflate = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.share_popupwindow, new LinearLayout(this));
        LinearLayout wechat_layout = inflate.findViewById(R.id.wechat_layout);
        LinearLayout wechat_moments_layout = inflate.findViewById(R.id.wechat_moments_layout);
        LinearLayout qq_layout = inflate.findViewById(R.id.qq_layout);
        LinearLayout connect_layout = inflate.findViewById(R.id.connect_layout);
        LinearLayout system_layout = inflate.findViewById(R.id.system_layout);
        TextView popup_diemiss = inflate.findViewById(R.id.popup_diemiss);
        mVideoItemPosition=position;//获取到当前视频的position
        // The true flag makes the window focusable, so it takes key input such as back while
        // shown.
        final PopupWindow popWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);

        wechat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok jzvdStdTikTok = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                weChatShare(0,position,url);
                popWindow.dismiss();

            }
        });
        wechat_moments_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok jzvdStdTikTok = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                weChatShare(1,position,url);
                popWindow.dismiss();
            }
        });
        qq_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok jzvdStdTikTok = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                shareToQQ(position,url);
                popWindow.dismiss();

            }
        });
        system_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok jzvdStdTikTok = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(shareIntent, "分享"));
                popWindow.dismiss();

            }
        });
        connect_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", url);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(HomeVideoActivity.this, "链接已复制，快去分享给好友吧", Toast.LENGTH_SHORT).show();
                popWindow.dismiss();

            }
        });
        popup_diemiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow.setTouchable(true);
        // Returning false lets every touch continue to the popup's own handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Shown full width, anchored to the bottom of the decor view.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The QQ SDK returns its share result through this activity. Both calls hand it to
     * myIUiListener, whose callbacks are empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, myIUiListener);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE
                    || resultCode == Constants.REQUEST_QZONE_SHARE
                    || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, myIUiListener);
            }
        }
    }

    /**
     * Receives QQ SDK callbacks; all three methods are empty, so share outcomes have no effect
     * here.
     */
    class MyIUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Builds a default QQ share: info_editor as title, info_title as summary, the server's share
     * URL as target and the cover image URL as picture.
     */
    private void shareToQQ(int position,String url) {
        String info_editor = mDatas.get(position).getInfo_editor();//标题
        String info_title = mDatas.get(position).getInfo_title();//内容
        String info_img = mDatas.get(position).getInfo_img();
        params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, info_editor);//标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, info_title);//内容
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, info_img);
        mTencent.shareToQQ(this, params, myIUiListener);

    }


    /**
     * A new IWXAPI is created and registered on every call. Without the WeChat client, only a
     * Toast is shown. Otherwise the cover is downloaded through FileUtils.returnBitMap, and the
     * request is sent only in the success callback, so a failed download shares nothing. Type 0
     * picks the chat scene; any other value picks the moments timeline.
     */
    private void weChatShare(int type,int position,String url){
        IWXAPI weChatShare = WXAPIFactory.createWXAPI(HomeVideoActivity.this, WeChat_APPID);
        weChatShare.registerApp(WeChat_APPID);
        if (!weChatShare.isWXAppInstalled()) {//判断是否有微信客户端
            Toast.makeText(HomeVideoActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();

        } else {
            String info_title = mDatas.get(position).getInfo_title();
            String info_editor = mDatas.get(position).getInfo_editor();
            String info_img = mDatas.get(position).getInfo_img();
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = info_editor;
            msg.description = info_title;
            //加载视频封面作为缩略图
            FileUtils.returnBitMap(info_img, new FileUtils.SavePhotoCallback() {
                @Override
                public void onSavedSuccess(Bitmap result) {
                    msg.setThumbImage(compressScaleBitmap(result));
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction tag.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                    weChatShare.sendReq(req);
                }

                @Override
                public void onSavedFailed() {

                }
            });

        }
    }


    /**
     * Scales to a fixed 85×85 with filtering regardless of aspect ratio, which keeps the thumbnail
     * small.
     */
    private Bitmap compressScaleBitmap(Bitmap bitmap) {
        Bitmap comp = Bitmap.createScaledBitmap(bitmap, 85, 85, true);//缩放到85x85
        return comp;
    }


    /**
     * Tips the item's author (reward_uid) for this video and, like the other actions, requires a
     * logged-in uid. On success, the reply's last_golds is shown on the item and ten praise images
     * are added to its ChristmasView. If the item view is no longer laid out, the update is
     * skipped.
     */
    private void getReward(String uid,int position) {
        String id = mDatas.get(position).getId();
        String globalvariableUid = GuKeApplication.getGlobalvariableUid();
        if (globalvariableUid==null||globalvariableUid.equals("")){
            ActivityUtils.startCordovaViewActivity(HomeVideoActivity.this, "https://api.video-portal.example/index.html#/login", "");
            ActivityUtils.startCordovaViewActivity(HomeVideoActivity.this, "https://app.video-portal.example/index.html#/login", "");
        }else {
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("reward_uid", uid);
            stringObjectMap.put("info_id", id);
            mHttpUtils.videoReward(stringObjectMap, new ResponseCallBack() {
                @Override
                public void onSuccess(String response) {
                    View itemView = rvTiktok.getLayoutManager().findViewByPosition(position);
                    if (itemView == null) {
                        return;
                    }
                    ChristmasView christmasView = itemView.findViewById(R.id.tiktok_reward);
                    TextView textView = itemView.findViewById(R.id.reward_text);
                    Gson gson=new Gson();
                    RewardBean rewardBean = gson.fromJson(response, RewardBean.class);
                    RewardBean.DataBean data = rewardBean.getData();
                    String last_golds = data.getLast_golds();
                    textView.setText(last_golds);
                    // count carries over between calls: starting at 0, the ten images use
                    // 0,1,2,3,0,1,2,3,0,1 and leave count at 2 for the next tip.
                    for (int i = 0; i < 10; i++) {
                        christmasView.addGivePraiseImg(count);
                        count++;
                        if (count==4){
                            count = 0;

                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.d(TAG, "onFailure: "+error);

                }
            });
        }

    }

    /**
     * The parameter shadows the mPosition field, so every use here refers to the subscribed item.
     * On success, the subscribe button is hidden if the item is on screen. The item's is_stars
     * becomes 1 in mDatas whether or not its view is visible.
     */
    private void setmSubscribe(int mPosition) {
        String uid = mDatas.get(mPosition).getUid();
        Map<String,Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("sub_uid",uid);
        mHttpUtils.videoSubscribe(stringObjectMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                    View itemView = rvTiktok.getLayoutManager().findViewByPosition(mPosition);
                    if (itemView != null) {
                        FrameLayout frameLayout = itemView.findViewById(R.id.subscribe);
                        frameLayout.setVisibility(View.GONE);
                    }
                    mDatas.get(mPosition).setIs_stars(1);
                    mHasRequestCompleted = true;

            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: "+error);
            }
        });
    }

    /**
     * Sticky, so a list posted before this screen opened is delivered during registration in
     * onCreate. Each feed item is copied field by field into a VideoClassifyBean.DataBean, with
     * its int type turned into a string, and appended to mDatas. During that first delivery the
     * adapter does not exist yet, which is why no notify is issued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)//在ui线程执行
    public void DataOne(List<HomeDrawBean.DataBean.ListBean> data) {
        // Every sticky ArrayList reaches a List subscriber: take only the feed's video items.
        if (!data.isEmpty() && !(((List<?>) data).get(0) instanceof HomeDrawBean.DataBean.ListBean)) return;
        for (int i = 0; i < data.size(); i++) {
            String comment = data.get(i).getComment();
            String create_time = data.get(i).getCreate_time();
            String info_id = data.get(i).getInfo_id();
            String info_editor = data.get(i).getInfo_editor();
            String info_editor_headimg = data.get(i).getInfo_editor_headimg();
            String info_img = data.get(i).getInfo_img();
            String info_title = data.get(i).getInfo_title();
            String info_visitors = data.get(i).getInfo_visitors();
            int is_good = data.get(i).getIs_good();
            int is_stars = data.get(i).getIs_stars();
            String like = data.get(i).getLike();
            String reward_gold = data.get(i).getReward_gold();
            int type1 = data.get(i).getType();
            String uid = data.get(i).getUid();
            String video_url = data.get(i).getVideo_url();
            VideoClassifyBean.DataBean dataBean = new VideoClassifyBean.DataBean(info_id, info_title, info_img, video_url,
                    String.valueOf(type1), uid, info_editor, info_visitors, create_time, like, comment, reward_gold,
                    is_good, is_stars, info_editor_headimg);
            mDatas.add(dataBean);
        }

    }

    /**
     * Loads one page of 10 for cate_id, with page and size sent as strings. On success, mDatas is
     * cleared unless it holds exactly one item; the page is then appended and the whole adapter
     * refreshed. Example: after a refresh with 25 items loaded, the list drops to the 10 items of
     * page 1.
     */
    private void initData(int i) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("page", String.valueOf(i));
        stringObjectMap.put("size", String.valueOf(10));
        stringObjectMap.put("cate_id", cate_id);
        mHttpUtils.drawVideoList(stringObjectMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                if (mDatas.size() != 1) {
                    mDatas.clear();
                }
                VideoClassifyBean classifyBean = new Gson().fromJson(response, VideoClassifyBean.class);
                List<VideoClassifyBean.DataBean> data = classifyBean.getData();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error);
            }
        });
    }

    /**
     * Requests page i, passing page and size as Integers rather than strings. A zero-length data
     * list shows the no-more Toast and appends nothing.
     */
    private void loadMoreData(int i) {
        mIndex++;
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("page", i);
        stringObjectMap.put("size", 10);
        stringObjectMap.put("cate_id", cate_id);
        mHttpUtils.drawVideoList(stringObjectMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                VideoClassifyBean classifyBean = new Gson().fromJson(response, VideoClassifyBean.class);
                //检验data数据是否为空，不为空则添加数据
                if (classifyBean != null && classifyBean.getData().size() != 0) {
                    List<VideoClassifyBean.DataBean> data = classifyBean.getData();
                    mDatas.addAll(data);
                    Log.i(TAG, "onSuccess: mDatas.size=" + mDatas.size());
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(HomeVideoActivity.this, "没有更多数据了...", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error);
                // Rolls the page back only if no refresh or later load has changed mVideoPager in
                // the meantime. Example: loading page 3 fails while mVideoPager is still 3, so it
                // returns to 2 and the next pull-up asks for page 3 again.
                if (mVideoPager == i) {
                    mVideoPager--;
                }
            }
        });
    }

    /**
     * Starts the player in the RecyclerView's first attached child, not a view looked up from the
     * position argument. It returns quietly when no child is attached yet, as in onResume before
     * the first layout.
     */
    private void autoPlayVideo(int postion) {
        if (rvTiktok == null || rvTiktok.getChildAt(0) == null)
            return;
        JzvdStdTikTok jzvdStdTikTok = rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
        if (jzvdStdTikTok != null)
            jzvdStdTikTok.startVideoAfterPreloading();
    }

    public void showNoData() {

    }

    public void showData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * Jzvd.backPress consumes back when the player has something to undo, such as leaving
     * fullscreen; only otherwise does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Stops every player and sets isPause, which also freezes the reward ring while the screen is
     * hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
        isPause = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts the player in the first attached page and lets the reward ring run again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        autoPlayVideo(0);
        isPause = false;
    }

    /**
     * Uploads all stored HistoryVideoBean rows as one string built by toString, then deletes every
     * row at once without waiting for the upload's reply. EventBus is unregistered and the timer
     * stopped last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        List<HistoryVideoBean> videoBeans = HistoryVideoBean.findAll(HistoryVideoBean.class);
        if (videoBeans.size() != 0) {
            String videoBeanString = videoBeans.toString();
            sendHistory(videoBeanString);
        }

        HistoryVideoBean.deleteAll(HistoryVideoBean.class);

        EventBus.getDefault().unregister(this);
        stopTimer();

    }


    /**
     * Sends the history string under the key "history"; the reply is ignored and failures are only
     * logged.
     */
    private void sendHistory(String videoBeanString) {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("history", videoBeanString);
        mHttpUtils.videoHistory(stringObjectMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error);
            }
        });
    }

    /**
     * 设置滑动返回的颜色
     */
    public static void setColorForSwipeBack(Activity activity, int color, int statusBarAlpha) {
        // Acts only on KitKat and later. Below 21, a CoordinatorLayout root gets top padding equal
        // to the status bar height, and the content view gets the blended color, with a posted
        // requestLayout; padding is added only when the current padding is smaller. From 21, the
        // CoordinatorLayout paints the status bar color itself. With any other root, the content
        // background takes the color. The window is then made transparent so the layout shows
        // through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            View rootView = contentView.getChildAt(0);
            int statusBarHeight = getStatusBarHeight(activity);
            if (rootView != null && rootView instanceof CoordinatorLayout) {
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                if (Build.VERSION.SDK_INT < 21) {
                    coordinatorLayout.setFitsSystemWindows(false);
                    contentView.setBackgroundColor(calculateStatusColor(color, statusBarAlpha));
                    if (contentView.getPaddingTop() < statusBarHeight) {
                        contentView.setPadding(0, statusBarHeight, 0, 0);
                        coordinatorLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                coordinatorLayout.requestLayout();

                            }
                        });
                    }
                } else {
                    coordinatorLayout.setStatusBarBackgroundColor(calculateStatusColor(color, statusBarAlpha));
                }
            } else {
                contentView.setBackgroundColor(calculateStatusColor(color, statusBarAlpha));
            }
            setTransparentForWindow(activity);

        }
    }


    /**
     * Reads the platform's status_bar_height dimension in pixels, looked up by name in the android
     * package.
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTransparentForWindow(Activity activity) {
        // From Lollipop, the status bar is made transparent and the layout is drawn behind it via
        // the fullscreen-layout flags; on KitKat, the translucent-status window flag is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Darkens color toward black by statusBarAlpha (0–255) and returns it fully opaque. Alpha 0
     * returns the input unchanged, including its own alpha. Example: red 200 with statusBarAlpha
     * 51 gives a = 0.8 and red (int)(160 + 0.5) = 160; green 100 gives (int)(80 + 0.5) = 80.
     */
    private static int calculateStatusColor(int color, int statusBarAlpha) {
        if (statusBarAlpha == 0) {
            return color;
        }
        float a = 1 - statusBarAlpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
