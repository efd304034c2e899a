/*
 * Shows a vertically paged, full-screen feed of short videos with likes, comments, subscriptions,
 * tipping, sharing and a draggable reward badge whose ring fills while videos play. initViews
 * wires it all: it loads page 1 of the feed into mDatas, which the adapter also reads, lets the
 * paging layout manager start and release Jzvd players as pages change, and routes the adapter's
 * button callbacks to HTTP requests, login pages or a share popup. A java.util.Timer thread
 * advances count1 and posts to a Handler that redraws the ring; once the count passes 360 a reward
 * request is sent and counting restarts. The static isPause flag stalls that timer and is set by
 * lifecycle callbacks, page changes and the badge toggle. Results from other screens arrive as
 * sticky EventBus strings handled in refreshData.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.tiktok.ChristmasView;
import com.lanberen.souyunbrowser.activity.tiktok.CommentBean;
import com.lanberen.souyunbrowser.activity.tiktok.CommentListDialogFragment;
import com.lanberen.souyunbrowser.activity.tiktok.OnViewPagerListener;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeActivity;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokRecyclerandAdAdapter;
import com.lanberen.souyunbrowser.activity.tiktok.ViewPagerLayoutManager;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.GoldBean;
import com.lanberen.souyunbrowser.bean.HistoryVideoBean;
import com.lanberen.souyunbrowser.bean.RewardBean;
import com.lanberen.souyunbrowser.bean.ShareBean;
import com.lanberen.souyunbrowser.bean.VideoClassifyBean;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.FileUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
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
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoRecommendFragment extends BaseFragment {

    private static final String TAG = VideoRecommendFragment.class.getSimpleName();

    /**
     * Message code the timer thread posts to mHandler; handleMessage answers it by redrawing the
     * badge progress on the handler's thread.
     */
    private static final int UPDATE_TEXTVIEW = 0;

    public RecyclerView rvTiktok;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * Index of the page last selected. -1 means none yet, so the first onPageSelected is never
     * taken as a repeat, and onPageRelease only saves history for a page that was actually
     * selected.
     */
    private int mCurrentPosition = -1;

    private HttpUtil mHttpUtils;
    /**
     * Page number for the feed request, starting at 1; initData resets it and loadMoreData moves
     * it forward.
     */
    private int mIndex = 1;
    private RefreshLayout refreshLayout;
    /**
     * The adapter is built over this same list, so every change must be followed by
     * notifyDataSetChanged; every position the adapter reports indexes into it.
     */
    private ArrayList<VideoClassifyBean.DataBean> mDatas = new ArrayList<>();

    private IdentityImageView videoAward;
    private TikTokRecyclerandAdAdapter mAdapter;

    /**
     * App id passed to both createWXAPI and registerApp in weChatShare.
     */
    private String  WeChat_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Static, so other code can set it too. showPopup sets it to the shared item's position;
     * onPause then pauses that video instead of releasing every player, and resets it to -1.
     */
    public static int mVideoItemPosition = -1;
    /**
     * Set whenever this page opens another screen; onResume reads it to restart playback, and
     * setUserVisibleHint clears it when the page is hidden.
     */
    public static boolean is_recommend = false;//false 是其他视频  true 是推荐的首页
    /**
     * Static pause flag read by the timer task: while true, each tick keeps sleeping and count1
     * stops growing. Lifecycle callbacks, page selection, refreshData and the adapter's award
     * toggle all write it.
     */
    public static boolean isPause;

    /**
     * Static playback time in seconds. When it is non-zero, onPageRelease records it instead of
     * the player's own position and then resets it to 0.
     */
    public static int hostroy = 0;

    /**
     * Touch position inside the badge at ACTION_DOWN, subtracted from later move events to get
     * each step's offset.
     */
    private float downX;
    private float downY;
    /**
     * Badge X at ACTION_DOWN; if X is unchanged at ACTION_UP, before snapping, the gesture counts
     * as a tap.
     */
    float downViewX = 0;

    /**
     * Timer start delay and repeat interval, both 1000 ms.
     */
    private static int period = 1000;
    private  static int delay = 1000;
    /**
     * Badge progress shared with the timer thread: 0 to 360 in steps of 6. It is reset to 0 after
     * a reward and by stopTimer.
     */
    private static int count1 = 0;

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Created in initViews only after startTimer has run; until then sendMessage drops the timer's
     * ticks because this is null.
     */
    private Handler mHandler = null;
    private boolean isStop = true;
    /**
     * Cycles through 0 to 3 across getReward's animation calls and keeps its place between
     * rewards.
     */
    private int count=0;

    /**
     * Created in onCreateView and used only by shareToQQ.
     */
    private Tencent mTencent;
    /**
     * Handed to the QQ share call and to the result handling in onActivityResult. Every callback
     * of MyIUiListener is empty, so share outcomes are received but not acted on.
     */
    private MyIUiListener myIUiListener;
    //自定义的IUiListener子类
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
     * Rebuilt by each shareToQQ call.
     */
    private Bundle params;

    /**
     * Creates the Timer and its task only if they are absent, then schedules the task every period
     * ms after delay ms. While count1 is at most 360, each run posts one progress update, sleeps
     * one second, repeats that sleep while isPause is true, then adds 6. Starting from 0, the
     * values 0, 6, ..., 360 give 61 progress updates. The run after count1 reaches 366 calls
     * setUserReward and sets count1 back to 0.
     */
    private void startTimer() {

        if (mTimer == null) {

            mTimer = new Timer();

        }

        if (mTimerTask == null) {

            mTimerTask = new TimerTask() {
                @Override
                public void run() {

                    if (count1<=360)
                    {
                        // 需要做的事:发送消息
                        sendMessage(UPDATE_TEXTVIEW);
                        // Sleeping inside the task blocks the Timer thread, so no later run starts
                        // until this one returns; a pause therefore freezes count1 until isPause
                        // turns false.
                        do{
                            try {
                                Thread.sleep(1 * 1000);
                            } catch (InterruptedException e) {
                            }

                        }while(isPause);
                        count1+=6;
                    }else {
                        // Runs on the Timer thread; setUserReward moves its own toast to the UI
                        // thread.
                        setUserReward();
                        count1 = 0;
                    }

                }

            };

        }

        if(mTimer != null && mTimerTask != null )
            mTimer.schedule(mTimerTask, delay, period);
    }

    /**
     * Cancels and drops both the timer and the task so a later startTimer builds fresh ones, and
     * zeroes the progress.
     */
    private void stopTimer(){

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
     * Called from the Timer thread. Message.obtain ties the message to mHandler, so handleMessage
     * runs on that handler's thread; with no handler yet, the tick is dropped.
     */
    public void sendMessage(int id){
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Passes count1 straight to the badge, so the progress it receives runs from 0 to 360.
     */
    private void updatePrograssBar()
    {
        videoAward.setProgress(count1);
    }



    /**
     * Called from the timer thread once the count completes. Without a logged-in uid it only shows
     * a login prompt, through runOnUiThread, because a Toast needs a Looper thread. With a uid it
     * requests the reward, and shows the gold amount only when the reply's ret is 1000; other
     * replies do nothing and failures are only logged.
     */
    private void setUserReward() {
        String uid = GuKeApplication.getGlobalvariableUid();
        // A null or empty uid counts as logged out, the same test the other login-gated actions
        // use.
        if (uid == null || uid.equals("")) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getActivity(), "您当前还未登录，快去登录领金币吧！", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            mHttpUtils.smallVideoReward(new ResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    GoldBean bean = new Gson().fromJson(result, GoldBean.class);
                    if (bean.getRet() == 1000) {
                        int addGold = bean.getData().getGold();
                        Toast.makeText(getActivity(), "已到账" + addGold + "金币", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Log.d(TAG, "onFailure: " + msg);
                }
            });
        }

    }



    @Override
    protected ViewGroup getLoadingParentView() {
        return (ViewGroup) mRootView.findViewById(R.id.recommend);
    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.video_recommend_fragment;
    }

    /**
     * Builds all of the page's behaviour once the root view exists. The order matters: the badge
     * is configured before startTimer, and the adapter is attached before initData so the
     * response's notifyDataSetChanged has an adapter to reach. The EventBus registration here is
     * paired with the unregister in onDestroy.
     */
    @Override
    protected void initViews(View rootView) {
        // 注册 EventBus
        Log.i(TAG, "initViews: ");
        EventBus.getDefault().register(this);
        mHttpUtils = HttpUtil.getInstance();
        myIUiListener = new MyIUiListener();
        rvTiktok = (RecyclerView)rootView.findViewById(R.id.recommend_recyclerView);

        videoAward = (IdentityImageView)rootView.findViewById(R.id.award);
        videoAward.getBigCircleImageView().setImageResource(R.mipmap.award01);
        videoAward.setIsprogress(true);
        videoAward.setAngle(-90);
        videoAward.setBorderWidth(10);
        videoAward.setBorderColor(R.color.alpha_333);
        videoAward.setProgressColor(R.color.reward22);
        startTimer();
        // A Handler built without a Looper argument uses the current thread's looper; the Timer
        // thread only posts UPDATE_TEXTVIEW to it.
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==UPDATE_TEXTVIEW)
                {
                    updatePrograssBar();

                }
            }

        };

        // A tap opens a web page and sets is_recommend, so onResume restarts playback when the
        // user returns. The drag listener consumes ACTION_DOWN, so this runs only through its
        // performClick on an unmoved tap.
        videoAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_recommend = true;
                ActivityUtils.startCordovaViewActivity(getActivity(), "https://api-host.example/index.html#/user/readAbout", "");

            }
        });
        initAwardDragListener();
        refreshLayout = (RefreshLayout)rootView.findViewById(R.id.refreshLayout);
        ClassicsHeader classicsHeader = (ClassicsHeader)rootView.findViewById(R.id.classics_header);
        ClassicsFooter classicsFooter = (ClassicsFooter)rootView.findViewById(R.id.classics_footer);
        refreshLayout.setPrimaryColorsId(android.R.color.black,android.R.color.white);//全局设置主题颜色
        classicsFooter.setPrimaryColorId(R.color.white);
        classicsFooter.setAccentColorId(android.R.color.black);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator closes after 100 ms, whatever the outcome of the request
                // that initData starts.
                refreshLayout.finishRefresh(100);//刷新成功
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer closes after 100 ms, before the next page has arrived; new items
                // appear whenever loadMoreData's callback adds them.
                loadMoreData();
                refreshLayout.finishLoadMore(100);//加载成功
            }
        });

        mAdapter = new TikTokRecyclerandAdAdapter(mDatas, getContext());
        mViewPagerLayoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);

        initData();
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //自动播放第一条
                autoPlayVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that was current saves watch history and stops playback.
                if (mCurrentPosition == position) {

                    JzvdStdTikTok item = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                    int time = 0;
                    if (item != null) {
                        // Playback position in whole seconds: 75500 ms becomes 75. A non-zero
                        // hostroy overrides it once.
                        time = (int) item.getCurrentPositionWhenPlaying() / 1000;
                        if (hostroy != 0) {
                            time = hostroy;
                            hostroy = 0;
                        }
                        String info_id = mDatas.get(position).getId();
                        HistoryVideoBean historyVideoBean = new HistoryVideoBean();
                        historyVideoBean.setVideoId(info_id);
                        historyVideoBean.setVideoTime("" + time);
                        // Persists the video id and the time in seconds, stored as text.
                        historyVideoBean.save();
                    }
                    // Every player is released, not only this one, so only the newly selected page
                    // starts again in onPageSelected.
                    JzvdStd.releaseAllVideos();

                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the same page again is ignored, so the running video is not restarted.
                if (mCurrentPosition == position) {
                    return;
                }
                // Turning a page resumes the reward timer.
                isPause = false;
                autoPlayVideo(position);
                mCurrentPosition = position;
            }

            @Override
            public void setOnSelected(int position) {
            }
        });

        // When a row scrolls out, its player is released if its data source holds the URL of the
        // currently active player, unless that player is in fullscreen.
        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                //rv移除了播放器就进行判断释放
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }

            }
        });



        // Each callback receives an adapter position that indexes mDatas and, through
        // findViewByPosition, the row shown on screen.
        mAdapter.setItemClick(new TikTokRecyclerandAdAdapter.setOnClick() {
            @Override
            public void setClick(int position) {
                // mSubscribePosition and subscribeState make onResume send the subscribe request
                // for this item after login.
                mSubscribePosition = position;
                String uid = GuKeApplication.getGlobalvariableUid();
                if (uid == null || uid.equals("")) {
                    ActivityUtils.startCordovaViewActivity(getActivity(), "https://api-host.example/index.html#/login", "");
                    is_recommend = true;
                    subscribeState = true;
                } else {
                    setmSubscribe(position);
                }
            }

            @Override
            public void setLickClick(int position) {
                // Likes or unlikes the item by flipping is_good and its like count locally, then
                // tells the server. The same videoLike request, carrying only info_id, is sent in
                // both directions, and its reply is not read.
                String  info_id = mDatas.get(position).getId();
                String uid = GuKeApplication.getGlobalvariableUid();
                if (uid == null || uid.equals("")) {
                    ActivityUtils.startCordovaViewActivity(getActivity(), "https://api-host.example/index.html#/login", "");
                } else {
                    // For example, is_good 1 with like "5" becomes is_good 0 and "4". With like
                    // "1" the count becomes "0" and the label shows its text instead of a zero.
                    // is_good 0 with "5" becomes 1 and "6".
                    int islike = mDatas.get(position).getIs_good();
                    TextView like_view = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.like_count);
                    ImageView SelectView = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.like);
                    if(islike==1){
                        // The like count is stored as a string and parsed here; a non-numeric
                        // value would throw NumberFormatException.
                        int like_count = Integer.parseInt(mDatas.get(position).getLike()) - 1;
                        if(like_count==0){
                            like_view.setText("点赞");
                        }else {
                            like_view.setText("" + like_count);
                        }
                        mDatas.get(position).setLike("" + like_count);
                        mDatas.get(position).setIs_good(0);
                        Glide.with(Objects.requireNonNull(getActivity())).load(R.drawable.tiktok_star_normal).into(SelectView);
                    }else {
                        int like_count = Integer.parseInt(mDatas.get(position).getLike()) + 1;
                        mDatas.get(position).setLike("" + like_count);
                        like_view.setText(mDatas.get(position).getLike());
                        mDatas.get(position).setIs_good(1);
                        Glide.with(getActivity()).load(R.drawable.tiktok_star_selected).into(SelectView);
                    }
                    Map<String, Object> bodyMap = new HashMap<>();
                    bodyMap.put("info_id", info_id);

                    mHttpUtils.videoLike(bodyMap, new ResponseCallBack() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onFailure(String msg) {
                            Log.d(TAG, "onFailure: " + msg);
                        }
                    });
                }
            }

            @Override
            public void getCommentList(int position) {
            // Keeps the row's comment TextView and the position so refreshData can raise the count
            // when the dialog reports a posted comment.
            View view_comment = rvTiktok.getLayoutManager().findViewByPosition(position);
            commentCountText = view_comment.findViewById(R.id.tv_comment);
            mPosition = position;
            String  info_id = mDatas.get(position).getId();
            String info_editor_headimg = mDatas.get(position).getInfo_editor_headimg();
            String videoTitle = mDatas.get(position).getComment();
            // Posted sticky before the dialog is shown, so the dialog still receives the item if
            // it registers with EventBus after this post.
            EventBus.getDefault().postSticky(new CommentBean(info_id,videoTitle,info_editor_headimg));
            new CommentListDialogFragment().show(getFragmentManager(), "dialog");
            }

            @Override
            public void setEditorImageClick(int position) {
                // Recorded so the "true" and "false" strings handled in refreshData apply to this
                // item.
                mSubscribePosition = position;
                Intent intent = new Intent(getContext(), TikTokHomeActivity.class);
                intent.putExtra("uid", mDatas.get(position).getUid());
                intent.putExtra("type", 0);
                Objects.requireNonNull(getActivity()).startActivity(intent);
            }

            @Override
            public void setClickReward(int position) {
                // Tipping needs a logged-in sender; reward_uid is the uid of the item's author.
                String reward_uid = mDatas.get(position).getUid();
                String sendReward_uid = GuKeApplication.getGlobalvariableUid();
                if(sendReward_uid==null||sendReward_uid.equals(""))
                {
                    ActivityUtils.startCordovaViewActivity(getActivity(), "https://api-host.example/index.html#/login", "");
                }
                else{
                    getReward( reward_uid,position);
                }
            }

            @Override
            public void setShareClick(int position) {
                getshare(position);
            }

            @Override
            public void setClickAward(int position) {
                // Flips the shared pause flag, which stops or resumes the timer's count.
                if (isPause)
                    isPause = false;
                else
                    isPause = true;
            }
        });
    }

    /**
     * Asks the server for a share link for this item and opens the popup only once the link
     * arrives; on failure nothing is shown and the message is logged.
     */
    private void getshare(int position) {
        String info_id = mDatas.get(position).getId();
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("info_id", info_id);
        mHttpUtils.getVideoShare(bodyMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                ShareBean bean = new Gson().fromJson(result, ShareBean.class);
                String url = bean.getData().getUrl();
                showPopup(position,url);
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * Item whose author a pending subscribe targets; refreshData also reads it. subscribeState
     * marks that the subscribe must be sent in onResume once a uid exists.
     */
    private int mSubscribePosition;
    private boolean subscribeState;
    /**
     * Sends the subscribe request for the item author's uid; the UI changes only in the success
     * callback.
     */
    private void setmSubscribe(int position) {
        final String sub_uid = mDatas.get(position).getUid();
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("sub_uid", sub_uid);
        mHttpUtils.videoSubscribe(bodyMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // Runs only after the server accepts. It hides the subscribe button if its row is
                // laid out, and records is_stars = 1 so a rebind keeps it hidden.
                View item = rvTiktok.getLayoutManager().findViewByPosition(position);
                if (item != null) {
                    FrameLayout subView = item.findViewById(R.id.subscribe);
                    subView.setVisibility(View.GONE);
                }
                mDatas.get(position).setIs_stars(1);
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * Makes the reward badge draggable within screen bounds, which are read once here from the
     * display metrics, and snaps it to the left or right edge on release. Returning true for down
     * and move consumes the gesture, so a tap is passed on explicitly through performClick.
     */
    private void initAwardDragListener() {
        WindowManager wm = (WindowManager) getActivity().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        videoAward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        downViewX = videoAward.getX();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Event coordinates are relative to the badge, which moves with the
                        // finger, so the offset from the down point is the step since the last
                        // move.
                        float moveX = event.getX() - downX;
                        float moveY = event.getY() - downY;
                        float viewX = videoAward.getX();
                        float viewY = videoAward.getY();
                        int viewWidth = videoAward.getWidth();
                        // Each axis is clamped. A step past the right or bottom edge pins the
                        // badge so its far side touches that edge, and a step to 0 or below pins
                        // it at 0. With width 1080, a 150-pixel square badge at X 1000 and a step
                        // of +50, X becomes 930.
                        int viewHeight = videoAward.getHeight();
                        // 左右不超出
                        if (viewX + moveX + viewHeight > width) {
                            videoAward.setX(width - viewHeight);
                        } else if (viewX + moveX <= 0) {
                            videoAward.setX(0);
                        } else {
                            videoAward.setX(viewX + moveX);
                        }
                        // 上下不超出
                        if (viewY + moveY + viewWidth > height) {
                            videoAward.setY(height - viewWidth);
                        } else if (viewY + moveY <= 0) {
                            videoAward.setY(0);
                        } else {
                            videoAward.setY(viewY + moveY);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        float viewXX = videoAward.getX();
                        int centerWidth = width / 2;
                        // Snaps by comparing the badge's left X with half the screen width. With
                        // width 1080, X 600 moves to 1080 minus the badge width and X 500 moves to
                        // 0.
                        boolean left = videoAward.getX() > centerWidth;
                        if (left) {
                            videoAward.setX(width
                                    - videoAward.getWidth());
                        } else {
                            videoAward.setX(0);
                        }
                        // viewXX was read before the snap, so a press that never moved compares
                        // equal to downViewX. It is treated as a tap: performClick runs the
                        // badge's click listener, and false is returned.
                        if (downViewX == viewXX) {
                            v.performClick();
                            return false;
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

    }

    /**
     * Sends a tip from the logged-in user to the item's author. If the row is still laid out when
     * the reply arrives, it shows the reply's last_golds value and plays ten praise images in the
     * row's ChristmasView; otherwise the reply is dropped.
     */
    private void getReward(String reward_uid, final int position) {
        String info_id = mDatas.get(position).getId();
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("reward_uid", reward_uid);
        bodyMap.put("info_id", info_id);
        mHttpUtils.videoReward(bodyMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                View item = rvTiktok.getLayoutManager().findViewByPosition(position);
                if (item == null) {
                    return;
                }
                ChristmasView _iv_redpacket_emoji = item.findViewById(R.id.tiktok_reward);
                TextView reward_text = item.findViewById(R.id.reward_text);
                RewardBean rewardBean = new Gson().fromJson(result, RewardBean.class);
                reward_text.setText(rewardBean.getData().getLast_golds());
                // count cycles 0 to 3 across the ten calls. Starting at 2, the values passed are
                // 2,3,0,1,2,3,0,1,2,3, and count ends at 0.
                for(int i = 0;i<10;i++){
                    _iv_redpacket_emoji.addGivePraiseImg(count);
                    count++;
                    if (count == 4) {
                        count = 0;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * Shows a bottom share sheet for one item's link. It sets is_recommend and mVideoItemPosition
     * first, so leaving the app to share makes onPause pause the video rather than release it, and
     * onResume restarts playback on return. Every target except copy-link pauses the current
     * player before handing off, and every target dismisses the sheet.
     */
    private void showPopup(final int position,String url) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a non-null root, inflate attaches the layout to that new LinearLayout and returns
        // the LinearLayout, which becomes the popup's content.
        View view = inflater.inflate(R.layout.share_popupwindow, new LinearLayout(getContext()));
        LinearLayout wechat = view.findViewById(R.id.wechat_layout);
        LinearLayout wechatmoments = view.findViewById(R.id.wechat_moments_layout);
        LinearLayout qq = view.findViewById(R.id.qq_layout);
        LinearLayout connection = view.findViewById(R.id.connect_layout);
        LinearLayout system = view.findViewById(R.id.system_layout);
        TextView textView = view.findViewById(R.id.popup_diemiss);
        is_recommend = true;
        mVideoItemPosition = position;

        // Full width and content height. The last argument makes it focusable, so the back key
        // dismisses it.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        //点击微信分享
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("小视频微信分享");
                //微信分享
                JzvdStdTikTok item = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                weChatShare(0,position,url);
                popWindow.dismiss();
            }
        });
        //点击微信朋友圈分享
        wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JzvdStdTikTok item = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                //微信朋友圈
                weChatShare(1,position,url);
                popWindow.dismiss();
            }
        });
        // 点击qq分享
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok item = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                shareToQQ(position,url);
                popWindow.dismiss();
            }
        });
        system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JzvdStdTikTok item = rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();

                // Sends the link as plain text through the system chooser.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(shareIntent, "分享"));
                popWindow.dismiss();
            }
        });
        connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy-link is the only target that leaves the player running and opens no other
                // app.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("Label",url);
                cmb.setPrimaryClip(cd);
                Toast.makeText(getActivity(),"链接已复制，快去分享给好友吧",Toast.LENGTH_SHORT).show();
                popWindow.dismiss();
            }
        });
//点击消失
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setTouchable(true);
        // The interceptor returns false, so touches go to the popup as usual.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Anchored to the activity's decor view at the bottom edge.
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    //QQ分享结果回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the Tencent SDK; handleResultData also runs for the API
        // request code when the result code is one of the three share codes.
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data , myIUiListener);
        if (requestCode == Constants.REQUEST_API) {
            if(resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE){
                Tencent.handleResultData(data, myIUiListener);
            }

        }
    }

    /**
     * Builds a default QQ share card with info_editor as the title, info_title as the summary,
     * info_img as the image and the server share link as the target.
     */
    private void shareToQQ(int position,String url) {
        String info_editor = mDatas.get(position).getInfo_editor();
        String info_title = mDatas.get(position).getInfo_title();
        String info_img = mDatas.get(position).getInfo_img();

        params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, info_editor);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY,  info_title);

        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, info_img);

        mTencent.shareToQQ(getActivity(), params, myIUiListener);
    }

    /**
     * Builds a WeChat web-page message and sends it once the cover image has been fetched. flag 0
     * sends to a chat (WXSceneSession) and any other value to the timeline (WXSceneTimeline); the
     * popup passes 0 and 1. Without WeChat installed it only shows a toast.
     */
    private void weChatShare(final int flag, int position, String webpageUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(),WeChat_APPID,true);
        api.registerApp(WeChat_APPID);
        //检测手机是否安装微信
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        String info_title = mDatas.get(position).getInfo_title();
        String info_editor = mDatas.get(position).getInfo_editor();
        String info_img = mDatas.get(position).getInfo_img();

        System.out.println("info_title:"+mDatas.get(position).getInfo_title());
        System.out.println("info_editor:"+mDatas.get(position).getInfo_editor());
        System.out.println("info_img:"+mDatas.get(position).getInfo_img());
        System.out.println("webpageUrl:"+webpageUrl);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        // Title and description take info_editor and info_title, matching shareToQQ.
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = info_editor;
        msg.description = info_title;

        // Nothing is sent until FileUtils returns the bitmap; onSavedFailed is empty, so a failed
        // image load means no share happens.
        FileUtils.returnBitMap(info_img, new FileUtils.SavePhotoCallback() {
            @Override
            public void onSavedSuccess(Bitmap bigBitmap) {
                // The message carries only the scaled 85 by 85 copy as its thumbnail.
                msg.setThumbImage(compressScaleBitmap(bigBitmap));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
                System.out.println("图片大小为1："+getBitmapSize(bigBitmap));
                System.out.println("图片大小为2："+getBitmapSize(compressScaleBitmap(bigBitmap)));
            }

            @Override
            public void onSavedFailed() {

            }
        });
    }
    //缩放为固定尺寸的缩略图
    private Bitmap compressScaleBitmap(Bitmap bitmap) {
        // Scales to exactly 85 by 85 with filtering and ignores the aspect ratio, so a 1280 by 720
        // image is squeezed into a square.
        return Bitmap.createScaledBitmap(bitmap, 85, 85, true);
    }
    //获取图片大小
    public  static int getBitmapSize(Bitmap bitmap){
        // Byte size by API level: getAllocationByteCount on 19 and up, getByteCount on 12 and up,
        // otherwise row bytes times height. An 85 by 85 ARGB_8888 bitmap has 340 row bytes, giving
        // 340 * 85 = 28,900.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){    //API 19
            return bitmap.getAllocationByteCount();
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){ //API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();                //earlier version
    }

    /**
     * Reloads the feed as page 1, 15 items, category 0, and replaces the list. Failures are
     * ignored, and any exception in parsing is only printed.
     */
    private void initData() {
        mIndex = 1;
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("cate_id",0);
        bodyMap.put("page",mIndex);
        bodyMap.put("size",15);
        mHttpUtils.smallVideoList(bodyMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Any existing items are cleared before the fresh page is added.
                    if (mDatas.size() > 0) {
                        mDatas.clear();
                    }
                    VideoClassifyBean videoClassifyBean = new Gson().fromJson(result, VideoClassifyBean.class);
                    List<VideoClassifyBean.DataBean> data = videoClassifyBean.getData();
                    mDatas.addAll(data);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
    /**
     * Position of the item whose comment sheet was opened last; refreshData raises its count.
     */
    private int mPosition;
    /**
     * Comment-count TextView of that row, set by getCommentList; it stays null until a sheet is
     * opened.
     */
    private TextView commentCountText;
    /**
     * Receives plain string events on the main thread, including sticky ones posted before this
     * fragment registered. "1" restarts playback and the timer, "评论成功" raises a comment count,
     * "true" and "false" set the subscribed flag, and "9" only logs. Only the comment event is
     * removed from EventBus here, so the others stay sticky and are delivered again on later
     * registrations.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshData(String msg) {

        if (msg.equals("1"))
        {
            autoPlayVideo(0);
            isPause = false;
        }
        // Only a comment sheet this page opened (commentCountText set) takes "评论成功"; each one once.
        if (msg.equals("评论成功") && commentCountText != null){
            EventBus.getDefault().removeStickyEvent(msg);
            // The item's comment field holds the count as text; "12" becomes "13" in both the list
            // and the row.
            int commentNum = Integer.parseInt(mDatas.get(mPosition).getComment());
            commentNum++;
            mDatas.get(mPosition).setComment(commentNum+"");
            commentCountText.setText(commentNum+"");
        }
        // A page made after the post gets the sticky string before its list exists: skip it then.
        if (msg.equals("true") && mSubscribePosition < mDatas.size()){

            // Applies the subscribe result from another screen to the item stored in
            // mSubscribePosition; rebinding the list shows its subscribe button state.
            mDatas.get(mSubscribePosition).setIs_stars(1);
            mAdapter.notifyDataSetChanged();
        }
        if (msg.equals("false") && mSubscribePosition < mDatas.size()){

            mDatas.get(mSubscribePosition).setIs_stars(0);
            mAdapter.notifyDataSetChanged();
        }
        if (msg.equals("9")){
            Log.i("tester01", "refreshData: sendMessage");
        }

    }


    /**
     * Appends the next page of 15 items to mDatas.
     */
    private void loadMoreData() {
        // The page number advances before the request and is stepped back if the request fails.
        mIndex ++;
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("cate_id",0);
        bodyMap.put("page",mIndex);
        bodyMap.put("size",15);
        mHttpUtils.smallVideoList(bodyMap, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    VideoClassifyBean videoClassifyBeanAdd = new Gson().fromJson(result, VideoClassifyBean.class);
                    // A null or empty reply leaves the list as it is while mIndex stays advanced,
                    // so the next load asks for the page after it.
                    if (videoClassifyBeanAdd == null || videoClassifyBeanAdd.getData().size() == 0) {
                        return;
                    }

                    List<VideoClassifyBean.DataBean> data = videoClassifyBeanAdd.getData();
                    mDatas.addAll(data);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request for page 3 sets mIndex back to 2, so the retry asks for page 3
                // again.
                mIndex --;
                ToastUtils.showShortToast(getContext(), "加载失败，请重试!");
                Log.d(TAG, "onFailure: " + msg);
            }
        });
    }

    /**
     * Starts the player found in the RecyclerView's first attached child through
     * startVideoAfterPreloading. It does nothing if the list has no children yet or that child
     * holds no player.
     */
    private void autoPlayVideo(int position) {
        if (rvTiktok != null && rvTiktok.getChildAt(0) != null) {
            JzvdStdTikTok jzvdStd = rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
            if (jzvdStd != null) {
                jzvdStd.startVideoAfterPreloading();
            }
        }
    }

    /**
     * Hiding or showing this fragment through the FragmentManager stops every player.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged: "+ hidden);
        Jzvd.releaseAllVideos();
    }

    /**
     * Visible resumes playback and the reward count. Hidden pauses the count, clears is_recommend
     * and releases all players.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
        if (isVisibleToUser){
            autoPlayVideo(0);
            isPause = false;
        }
        else{
            isPause = true;
            is_recommend = false;
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach: ");
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");

    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        // Created before the base class builds the view; shareToQQ uses it.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated: ");
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
    }
    @Override
    public void onResume() {
        super.onResume();

        // is_recommend is set when this page opened another screen. Only then does returning here
        // restart playback and the reward timer.
        if (is_recommend && getUserVisibleHint()){
            Log.i(TAG, "onResume: "+ getUserVisibleHint());
            autoPlayVideo(0);
            isPause = false;
        }

        // A subscribe started while logged out, marked by subscribeState, is sent here once a uid
        // exists, then cleared so it is sent only once.
        String uid = GuKeApplication.getGlobalvariableUid();
        if (uid != null && !uid.equals("") && subscribeState) {
            setmSubscribe(mSubscribePosition);
            subscribeState = false;
        }
        Log.i(TAG, "onResume: ");
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ");
        // Stops the reward count while the page is not in front.
        isPause = true;
        // A stored share position means the user left to share, so that video is paused to resume
        // later and the marker is cleared; otherwise every player is released.
        if(mVideoItemPosition!=-1){

            JzvdStdTikTok item = rvTiktok.getLayoutManager().findViewByPosition(mVideoItemPosition).findViewById(R.id.videoplayer);
            JzvdStdTikTok.goOnPlayOnPause();
            mVideoItemPosition = -1 ;
        }else {
            JzvdStd.releaseAllVideos();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: ");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView: ");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the EventBus subscription made in initViews, then stops playback and the timer
        // thread; stopTimer also resets count1.
        EventBus.getDefault().unregister(this);
        Log.i(TAG, "onDestroy: ");
        JzvdStd.releaseAllVideos();
        stopTimer();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach: ");
    }

    /**
     * Null until initViews runs, as is the refresh layout returned below.
     */
    public RecyclerView getRecyclerView(){
        return rvTiktok;
    }

    public RefreshLayout getSmartRefreshLayout(){
        return refreshLayout;
    }

    @Override
    public String setPagerName() {
        return "小视频推荐页";
    }
}
