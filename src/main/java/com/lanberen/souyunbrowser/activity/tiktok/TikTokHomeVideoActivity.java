/*
 * Shows one publisher's videos as a vertically paged, full-screen feed that plays the page in view
 * and offers like, follow, reward, comment and share actions on each item. The starting list comes
 * from a sticky EventBus post in DataOne. A sticky post already waiting is delivered when register
 * runs in onCreate, before the adapter is built around mDatas. Pull-to-refresh and load-more then
 * fetch pages from editorVideo, keyed by sub_uid and page. ViewPagerLayoutManager callbacks drive
 * playback: init and page selection start a player, and releasing the current page saves a history
 * record before all players are released. Click callbacks check the global uid, call the server
 * and patch both mDatas and the visible cell.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.OrientationHelper;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TikTokHomeVideoActivity extends BaseActivity {

    private static final String TAG = TikTokHomeVideoActivity.class.getSimpleName();
    private RecyclerView rvTiktok;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * -1 means no page has been selected yet, so the first onPageSelected for position 0 is not
     * skipped by its equality check.
     */
    private int mCurrentPosition = -1;

    private TikTokRecyclerViewAdapter mAdapter;
    private int mVideoPager;
    private HttpUtil mHttpUtil;
    public boolean mHasRequestCompleted = true;
    /**
     * Shared with the adapter, which is built from this reference in onCreate; refresh, load-more
     * and the click handlers change it in place and then notify the adapter or patch the visible
     * cell.
     */
    private ArrayList<VideoClassifyBean.DataBean> mDatas=new ArrayList<VideoClassifyBean.DataBean>();
    private ImageView videoBack;
    /**
     * Set by getCommentList to the item whose comment dialog was opened.
     */
    private int mPosition;
    /**
     * Offset of the starting item inside its page of 20, derived from videoposition in onCreate.
     */
    private int mVideoPosition=0;
    private TextView commentCountText;
    /**
     * Absolute index of the starting item, from the intent extra "position" (0 when absent).
     */
    private int videoposition;
    private String mCateId;
    /**
     * Last item whose follow button or editor image was tapped.
     */
    private int mSubscribePosition;
    private String WeChat_APPID = "YOUR_WECHAT_APP_ID";
    private Bitmap bitmap = null;
    /**
     * Cycles through 0..3 across reward animations and keeps its value between rewards, so each
     * burst continues where the last one stopped.
     */
    private int count=0;
    /**
     * Publisher id from the intent, sent as sub_uid with every page request.
     */
    private String sub_uid;
    /**
     * Public and static, so the index of the item being shared stays readable outside this
     * activity after showPopup sets it.
     */
    public static int mVideoItemPosition=-1;
    private Tencent mTencent;

    /**
     * One listener instance is passed both to shareToQQ and to the result handlers in
     * onActivityResult, so every QQ callback reaches the same object.
     */
    private MyIUiListener myIUiListener = new MyIUiListener();
    /**
     * Rebuilt by each shareToQQ call.
     */
    private Bundle params;

    /**
     * The BaseActivity hooks are left empty; all setup happens in onCreate.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before the adapter exists, lets a waiting sticky list reach DataOne
        // first so the adapter below wraps the delivered data.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_particulars);

        // 参数1为APP ID，参数2为应用的Context
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());

        StatusBarUtil.setColor(this, getResources().getColor(R.color.black333));
        //二级页面手势侧滑关闭功能
        TikTokHomeActivity.setColorForSwipeBack(this,Color.BLACK,255);
        rvTiktok = findViewById(R.id.recyclerView);
        videoBack = findViewById(R.id.video_back);
        videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHttpUtil = HttpUtil.getInstance();
        RefreshLayout refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        ClassicsHeader mClassicsHeader = (ClassicsHeader)findViewById(R.id.classics_header);
        ClassicsFooter mClassicsFooter = (ClassicsFooter) findViewById(R.id.classics_footer);
        refreshLayout.setPrimaryColorsId(android.R.color.black, android.R.color.white);
        mClassicsFooter.setPrimaryColorId(R.color.white);
        mClassicsFooter.setAccentColorId(android.R.color.black);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(mClassicsFooter);


        //获取接受到的Intent
        Intent intent=getIntent();
        // Paging uses 20 items per page: for 45, mVideoPager = 45/20+1 = 3 and mVideoPosition =
        // 45-(3-1)*20 = 5; for 20 it is page 2, offset 0. For 0..19 both branches give page 1 and
        // the same offset.
        videoposition = intent.getIntExtra("position", 0);
        if(videoposition>19){
            mVideoPager = (videoposition / 20)+1;
            mVideoPosition = videoposition -(mVideoPager-1)*20;
            Log.i("wangfei", "onCreate: mVideoPager"+mVideoPager+",mVideoPosition"+mVideoPosition);

        }else{
            mVideoPager=1;
            mVideoPosition=videoposition;
        }
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is closed after 100 ms whatever the request does; the list is then
                // reloaded from page 1.
                refreshLayout.finishRefresh(100);
                mVideoPager = 1;
                initData(1);
            }
        });
        //up加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page counter is advanced before the request; loadMoreData steps it back on
                // failure.
                mVideoPager++;
                loadMoreData(mVideoPager);
                refreshLayout.finishLoadMore(100);
            }
        });


        Log.i("wangfei", "onCreate2: videoposition"+ videoposition);
        sub_uid = intent.getStringExtra("sub_uid");
        // Created after register so it wraps whatever list DataOne installed.
        mAdapter = new TikTokRecyclerViewAdapter(mDatas,TikTokHomeVideoActivity.this);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);
        // Runs right after setAdapter, before any layout pass; scrollToPositionWithOffset below
        // then pins the start item to the top edge.
        MoveToPosition(mViewPagerLayoutManager,rvTiktok,videoposition);

        //布局在顶部显示
        mViewPagerLayoutManager.scrollToPositionWithOffset(videoposition,0);
        mViewPagerLayoutManager.setStackFromEnd(true);
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.i(TAG, "onInitComplete: "+mVideoPosition);
                //初始化完成
                autoPlayVideo(videoposition);
            }

            //滑动监听设置
            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that was current is recorded. Its playing position in ms is turned
                // into whole seconds (83500 becomes 83). A nonzero VideoRecommendFragment.hostroy
                // replaces that value and is reset to 0, so it is used for one record only.
                if (mCurrentPosition==position){
                    View itemView = rvTiktok.getLayoutManager().findViewByPosition(position);
                    JzvdStdTikTok player = itemView.findViewById(R.id.videoplayer);
                    int history = (int)player.getCurrentPositionWhenPlaying()/1000 ;
                    if(VideoRecommendFragment.hostroy!=0){
                       history = VideoRecommendFragment.hostroy;
                        VideoRecommendFragment.hostroy=0;
                    }
                    String id = mDatas.get(position).getId();
                    HistoryVideoBean historyBean = new HistoryVideoBean();
                    historyBean.setVideoId(id);
                    historyBean.setVideoTime(history+"");
                    historyBean.save();
                    // Saving first matters because releasing the players ends the playback whose
                    // position was just read.
                    Jzvd.releaseAllVideos();
                }

            }

            /**
             * 页面选中时自动播放
             */
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.i("wangfei", "onPageSelected: "+mCurrentPosition+",position"+position+",mVideoPosition"+mVideoPosition);
                // Repeated callbacks for the same page are ignored; mCurrentPosition is updated
                // only after playback is started.
                if (mCurrentPosition == position) return;
                autoPlayVideo(videoposition+position);
                mCurrentPosition = position;
            }

            @Override
            public void setOnSelected(int position) {
                Log.i("wangfei", "setOnSelected: "+position);
                rvTiktok.scrollToPosition(position);
            }
        });
        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only a detached cell whose data source holds the URL now playing releases the
                // players, so scrolling an unrelated cell off screen does not stop playback.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // 全屏播放时不释放
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        mAdapter.setItemClick(new TikTokRecyclerViewAdapter.setOnClick() {
            @Override
            public void setClick(int position) {
                // The position is stored before the login check, so it is set even when the user
                // is sent to log in.
                mSubscribePosition = position;
                String uid = GuKeApplication.getGlobalvariableUid();
                if (uid==null||uid.equals("")){
                    //判断是否登录了，没登录让去登录
                    ActivityUtils.startCordovaViewActivity(TikTokHomeVideoActivity.this, "https://app.example/index.html#/login", "");
                }else {
                    //事件
                    setmSubscribe(position);
                }

            }

            @Override
            public void setLickClick(int position) {
                String info_id = mDatas.get(position).getId();
                String uid = GuKeApplication.getGlobalvariableUid();
                if (uid==null||uid.equals("")){
                    //判断是否登录了，没登录让去登录
                    ActivityUtils.startCordovaViewActivity(TikTokHomeVideoActivity.this, "https://app.example/index.html#/login", "");
                }else {
                    //事件
                    int is_star = mDatas.get(position).getIs_good();
                    // The tapped cell is on screen, so findViewByPosition is expected to return
                    // its view here.
                    View videoitemView = rvTiktok.getLayoutManager().findViewByPosition(position);
                    TextView like_count = videoitemView.findViewById(R.id.like_count);
                    ImageView like = videoitemView.findViewById(R.id.like);

                    if (is_star == 1) {
                        //减一
                        int count = Integer.parseInt(mDatas.get(position).getLike())-1;
                        if (count == 0) {
                            like_count.setText("\u70b9\u8d5e");
                        } else {
                            like_count.setText("" + count);
                        }
                        //减一
                        mDatas.get(position).setLike(count+"");
                        //设置为未点赞
                        mDatas.get(position).setIs_good(0);
                        //显示为未点赞
                        Glide.with(TikTokHomeVideoActivity.this).load(R.drawable.tiktok_star_normal).into(like);
                    } else {
                        //加一
                        int count = Integer.parseInt(mDatas.get(position).getLike())+1;
                        //加一
                        mDatas.get(position).setLike(count+"");

                        like_count.setText(mDatas.get(position).getLike());
                        //设置为已点赞
                        mDatas.get(position).setIs_good(1);

                        //显示为点赞
                        Glide.with(TikTokHomeVideoActivity.this).load(R.drawable.tiktok_star_selected).into(like);

                    }
                    // The request carries only info_id, not the new like state.
                    Map<String, Object> params = new HashMap<>();
                    params.put("info_id", info_id);
                    HttpUtil.getInstance().videoLike(params,new ResponseCallBack(){
                        @Override
                        public void onSuccess(String list) {

                        }

                        @Override
                        public void onFailure(String message) {
                            Log.d(TAG, "onFailure: " + message);
                        }
                    });
                }
            }

            @Override
            public void getCommentList(int position) {
                // The cell's comment counter and the position are kept in fields for use after the
                // dialog opens.
                final View itemView = rvTiktok.getLayoutManager().findViewByPosition(position);
                commentCountText = (TextView)itemView.findViewById(R.id.tv_comment);
                ArrayList<CommentBean> CommentList=new ArrayList<CommentBean>();
                mPosition = position;
                String friend_circle = mDatas.get(position).getId();
                String info_editor_headimg = mDatas.get(position).getInfo_editor_headimg();
                String comment = mDatas.get(position).getComment();
                // Posted sticky before the dialog is shown, so a subscriber that registers later
                // still gets this item's id, comment and editor avatar; each new post replaces the
                // previous sticky CommentBean.
                EventBus.getDefault().postSticky(new CommentBean(friend_circle,comment,info_editor_headimg));
                CommentListDialogFragment commentListDialogFragment = new CommentListDialogFragment();
                commentListDialogFragment.show(getSupportFragmentManager(),"dialog");

            }

            @Override
            public void setEditorImageClick(int position) {
                // Only records the position; no request is made.
                mSubscribePosition = position;

            }

            @Override
            public void setClickReward(int position) {
                // The publisher's uid becomes reward_uid; getReward makes its own login check.
                String uid = mDatas.get(position).getUid();
                getReward(uid, position);
            }

            @Override
            public void setShareClick(int position) {
                getshare(position);
            }

            @Override
            public void setClickAward(int position) {

            }
        });
    }

    /**
     * Handles three cases. A target at or above the first visible item, or below the last, is
     * reached with scrollToPosition. A target already on screen is scrolled by its child's top so
     * it lines up with the top edge: with first 3, last 5 and n 4, child index 1 is used.
     */
    public  static void MoveToPosition(ViewPagerLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem){
            mRecyclerView.scrollToPosition(n);
        }else if ( n <= lastItem ){
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        }else{
            mRecyclerView.scrollToPosition(n);
        }
    }

    private void getshare(int position){
        // The share URL comes from the server; the popup is opened only in the success callback,
        // so a failed request just logs and shows nothing.
        String info_id = mDatas.get(position).getId();
        Map<String, Object> params = new HashMap<>();
        params.put("info_id", info_id);
        HttpUtil.getInstance().getVideoShare(params, new ResponseCallBack() {
            @Override
            public void onSuccess(String list) {
                ShareBean mShareBean = new Gson().fromJson(list, ShareBean.class);
                String url = mShareBean.getData().getUrl();
                showPopup(position, url);
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure: "+msg);

            }
        });
    }
    private void showPopup(int postion,String url) {
        // With a non-null root and no attach flag, inflate adds the layout to the new LinearLayout
        // and returns that wrapper; findViewById on it still finds the option views.
        View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.share_popupwindow, new LinearLayout(this));
        LinearLayout wechat = popupView.findViewById(R.id.wechat_layout);
        LinearLayout wechat_moments = popupView.findViewById(R.id.wechat_moments_layout);
        LinearLayout qq = popupView.findViewById(R.id.qq_layout);
        LinearLayout copy = popupView.findViewById(R.id.connect_layout);
        LinearLayout ellipsis = popupView.findViewById(R.id.system_layout);
        TextView cancel = popupView.findViewById(R.id.popup_diemiss);
        mVideoItemPosition = postion;

        // Full width, content height, focusable.
        final PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each share target looks up the cell and calls the static
                // JzvdStdTikTok.goOnPlayOnPause before handing off; scene 0 sends to a WeChat
                // chat.
                View ittemViewCurrent = rvTiktok.getLayoutManager().findViewByPosition(postion);
                JzvdStdTikTok videoplayer = (JzvdStdTikTok)ittemViewCurrent.findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                weChatShare(0,postion,url);
                popWindow.dismiss();
            }
        });
        wechat_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View ittemViewCurrent = rvTiktok.getLayoutManager().findViewByPosition(postion);
                JzvdStdTikTok videoplayer = (JzvdStdTikTok)ittemViewCurrent.findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                // Scene 1 sends to the WeChat timeline (see weChatShare).
                weChatShare(1,postion,url);
                popWindow.dismiss();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View ittemViewCurrent = rvTiktok.getLayoutManager().findViewByPosition(postion);
                JzvdStdTikTok videoplayer = (JzvdStdTikTok)ittemViewCurrent.findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                shareToQQ(postion,url);
                popWindow.dismiss();
            }
        });
        ellipsis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View ittemViewCurrent = rvTiktok.getLayoutManager().findViewByPosition(postion);
                JzvdStdTikTok videoplayer = (JzvdStdTikTok)ittemViewCurrent.findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                // The system chooser receives only the URL as plain text.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(shareIntent, "\u5206\u4eab"));
                popWindow.dismiss();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other options, copying does not call goOnPlayOnPause before
                // dismissing.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器：
                ClipData mClipData = ClipData.newPlainText("Label", url);
                cmb.setPrimaryClip(mClipData);
                Toast.makeText(TikTokHomeVideoActivity.this, "\u94fe\u63a5\u5df2\u590d\u5236\uff0c\u5feb\u53bb\u5206\u4eab\u7ed9\u597d\u53cb\u5427", Toast.LENGTH_SHORT).show();
                popWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

            popWindow.setTouchable(true);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Anchored to the window's decor view at the bottom edge.
        popWindow.showAtLocation(TikTokHomeVideoActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is first passed to the QQ SDK; share results for REQUEST_API are
        // additionally handed to handleResultData, with the same listener for both.
        Tencent.onActivityResultData(requestCode, resultCode, data, myIUiListener);
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE) {
                Tencent.handleResultData(data, myIUiListener);
            }
        }
    }
    private void shareToQQ(int position,String url){

        // As in weChatShare, the card's title is the item's info_editor text and its summary is
        // info_title.
        String content = mDatas.get(position).getInfo_editor();
        String title = mDatas.get(position).getInfo_title();
        String image = mDatas.get(position).getInfo_img();
        params = new Bundle();
        params.putInt("req_type",1);
        params.putString("title",content);
        params.putString("summary", title);
        params.putString("targetUrl", url);
        params.putString("imageUrl", image);

        mTencent.shareToQQ(this, params, myIUiListener);
    }

    /**
     * All callbacks are empty, so a QQ share's completion, error or cancel produces no feedback.
     */
    class MyIUiListener implements IUiListener{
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
     * 微信分享
     */
    private void weChatShare(int i,int postion,String url){

        // The WeChat API is created and registered on every share; when no client is installed a
        // toast is shown and the method returns before reading the item.
        IWXAPI api = WXAPIFactory.createWXAPI(TikTokHomeVideoActivity.this, WeChat_APPID);
        api.registerApp(WeChat_APPID);
        boolean installApp = api.isWXAppInstalled();

        if (!installApp) {
            Toast.makeText(TikTokHomeVideoActivity.this, "\u60a8\u8fd8\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", Toast.LENGTH_SHORT).show();
            return;
        }

        String title = mDatas.get(postion).getInfo_title();
        String content = mDatas.get(postion).getInfo_editor();;
        String url_img = mDatas.get(postion).getInfo_img();;

        WXWebpageObject webObject = new WXWebpageObject();
        webObject.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webObject);
        msg.title = content;
        msg.description = title;

        // The thumbnail is downloaded asynchronously, and the request to WeChat is built and sent
        // only in the success callback, so a failed image load shares nothing and shows no
        // message.
        FileUtils.returnBitMap(url_img, new FileUtils.SavePhotoCallback() {
            @Override
            public void onSavedSuccess(Bitmap bitmap) {
                msg.setThumbImage(bitmap);
                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis()); //transaction字段用于唯一标识一个请求
                req.message = msg;
                //WXSceneSession 表示发送给朋友，WXSceneTimeline 表示发送到朋友圈
                req.scene = i==0? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
                //调用api接口，发送数据到微信
                api.sendReq(req);
            }

            @Override
            public void onSavedFailed() {

            }
        });

    }

    //根据图片url获取图片对象
    public Bitmap returnBitMap(final String url) {
        // The download runs on a new thread, but join makes the caller wait for it; the result
        // passes through the bitmap field, cleared first, so the return value is null after a
        // malformed URL, an IO error or an undecodable stream.
        bitmap = null;
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);

                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        loader.start();
        try {
            loader.join();
        } catch (InterruptedException e) {
            // On interruption the flag is restored and whatever bitmap holds at that moment is
            // returned.
            Thread.currentThread().interrupt();
        }
        return bitmap;
    }

    /**
     * 打赏
     * @param uid
     * @param position
     */
    private void getReward(String uid,int position){
        // The login check comes after reading the item id; when logged out, the user goes to the
        // login page and no request is sent.
        String info_id = mDatas.get(position).getId();
        String id = GuKeApplication.getGlobalvariableUid();
        if (id==null||id.equals("")){
            //判断是否登录了，没登录让去登录
            ActivityUtils.startCordovaViewActivity(TikTokHomeVideoActivity.this, "https://app.example/index.html#/login", "");
        }else {
            Map<String, Object> params = new HashMap<>();
            params.put("reward_uid", uid);
            params.put("info_id", info_id);
            HttpUtil.getInstance().videoReward(params, new ResponseCallBack() {
                @Override
                public void onSuccess(String list) {
                    // Both views are looked up by position when the response arrives; if the cell
                    // is no longer laid out, nothing is updated.
                    View itemView = rvTiktok.getLayoutManager().findViewByPosition(position);
                    if (itemView == null) return;
                    ChristmasView mChristmasView = (ChristmasView)itemView.
                            findViewById(R.id.tiktok_reward);
                    TextView text =itemView.findViewById(R.id.reward_text);
                    // The response's last_golds value replaces the reward label text.
                    RewardBean mRewardBean = new Gson().fromJson(list, RewardBean.class);
                    String last_golds = mRewardBean.getData().getLast_golds();
                    text.setText(last_golds);

                    // Ten images are added per reward with the type cycling 0..3; starting at
                    // count 2 the types are 2,3,0,1,2,3,0,1,2,3 and count ends at 0.
                    for (int i = 0; i < 10; i++) {
                        mChristmasView.addGivePraiseImg(count);
                        count = count+1;
                        if(count==4){
                            count=0;
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Log.d(TAG, "onFailure: "+msg);

                }
            });
        }
    }

    /**
     * 关注
     * @param position
     */
    private void setmSubscribe(int position){
        // This local sub_uid is the publisher of the tapped item, not the field from the intent.
        String sub_uid = mDatas.get(position).getUid();
        Map<String, Object> params = new HashMap<>();
        params.put("sub_uid", sub_uid);
        HttpUtil.getInstance().videoSubscribe(params,new ResponseCallBack(){
            @Override
            public void onSuccess(String list) {
                    View itemView = rvTiktok.getLayoutManager().findViewByPosition(position);
                    if (itemView != null) {
                        FrameLayout mSubscribeImg = itemView.
                                findViewById(R.id.subscribe);
                        mSubscribeImg.setVisibility(View.GONE);
                    }
                    // The model is marked as followed, matching the hidden button, even when the
                    // cell is off screen.
                    mDatas.get(position).setIs_stars(1);
                    mHasRequestCompleted=true;

            }

            @Override
            public void onFailure(String message) {
                Log.d(TAG, "onFailure: "+message);
            }
        });
    }

    /**
     * Sticky, so a list posted before this activity registers is still delivered. The list
     * reference is replaced; items are not copied. Any sticky ArrayList arrives here, so lists of
     * other items are ignored.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void DataOne(ArrayList<VideoClassifyBean.DataBean> datas){
        // Generic types are erased at runtime, so the first element's class is checked; an empty
        // list is ignored and mDatas keeps its current contents.
        if (datas.isEmpty() || !(((List<?>) datas).get(0) instanceof VideoClassifyBean.DataBean)) return;
        mDatas = datas;
    }
    //初始化数据
    private void initData(int pager){

        // Called only from pull-to-refresh with page 1.
        Map<String, Object> params = new HashMap<>();
        params.put("sub_uid", sub_uid);
        params.put("page", pager);

        mHttpUtil.editorVideo(params,new ResponseCallBack(){
            @Override
            public void onSuccess(String list) {
                // A list of exactly one item is kept and page 1 is appended after it; lists of any
                // other size are emptied first.
                if (mDatas.size()!=1){
                    mDatas.clear();
                }

                VideoClassifyBean mVideoClassifyBean = new Gson().fromJson(list, VideoClassifyBean.class);
                List<VideoClassifyBean.DataBean> data = mVideoClassifyBean.getData();
                mDatas.addAll(data);
                // The whole adapter is refreshed because the list may have been cleared.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                Log.d(TAG, "onFailure: "+message);
            }
        });

    }

    //加载更多数据
    private void loadMoreData(int pager){
        // The page sent is the pager argument, which the caller advances past the pages
        // already loaded.
        Map<String, Object> params = new HashMap<>();
        params.put("sub_uid", sub_uid);
        params.put("page", pager);
        mHttpUtil.editorVideo(params,new ResponseCallBack(){
            @Override
            public void onSuccess(String list) {
                VideoClassifyBean mVideoClassifyBean = new Gson().fromJson(list, VideoClassifyBean.class);
                // A null body or an empty page shows a toast and leaves mDatas unchanged;
                // mVideoPager stays on the page just requested.
                if(mVideoClassifyBean==null||mVideoClassifyBean.getData().size()==0){
                    Toast.makeText(TikTokHomeVideoActivity.this,"\u6ca1\u6709\u66f4\u591a\u4e86",Toast.LENGTH_SHORT).show();
                }else{
                    List<VideoClassifyBean.DataBean> data = mVideoClassifyBean.getData();
                    mDatas.addAll(data);
                    Log.i(TAG, "onSuccess: mDatas.size="+mDatas.size());
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(String message) {
                Log.d(TAG, "onFailure: "+message);
                // Steps back only when no later load has moved the counter: if page 3 fails while
                // mVideoPager is still 3 it returns to 2, and if a second load already set it to 4
                // it is left alone.
                if (mVideoPager == pager) {
                    mVideoPager = pager - 1;
                }
            }
        });
    }


    private void autoPlayVideo(int position) {
        Log.i("wangfei", "autoPlayVideo: "+position);
        // The paging layout is assumed to have the selected page as child 0; with no child, or no
        // player in it, nothing starts.
        if (rvTiktok!=null&&rvTiktok.getChildAt(0) != null) {
            JzvdStdTikTok jzvdStd = rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
            if (jzvdStd != null) {
                jzvdStd.startVideoAfterPreloading();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button finishes the activity, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate. The sticky CommentBean posted here is not removed, so
        // EventBus keeps it until it is replaced or removed.
        EventBus.getDefault().unregister(this);
    }
}
