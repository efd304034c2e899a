/*
 * Shows a vertically paged feed of the user's liked or watched videos, opened at a chosen index,
 * with like, subscribe, comment, reward and share actions on each item. onCreate turns the
 * "position" extra into a 20-item page number plus an offset, then loads that page with initData.
 * Refresh steps the page back, and load-more steps it forward through loadMoreData. Every path
 * writes into mDatas, the list the adapter reads, and then notifies the adapter.
 * ViewPagerLayoutManager callbacks start playback on selection and save watch time as a
 * HistoryVideoBean when a page is released.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanberen.souyunbrowser.activity.tiktok.ChristmasView;
import com.lanberen.souyunbrowser.activity.tiktok.CommentBean;
import com.lanberen.souyunbrowser.activity.tiktok.CommentListDialogFragment;
import com.lanberen.souyunbrowser.activity.tiktok.OnViewPagerListener;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeActivity;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokRecyclerViewAdapter;
import com.lanberen.souyunbrowser.activity.tiktok.ViewPagerLayoutManager;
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

//视频具体播放页面
public class MyHomeVideoActivity extends BaseActivity {

    private static final String TAG = MyHomeVideoActivity.class.getSimpleName();
    private RecyclerView rvTiktok;
    private ViewPagerLayoutManager mViewPagerLayoutManager;
    /**
     * Index of the page now playing. It starts at -1 so the first onPageSelected, even for
     * position 0, gets past the equality check and starts playback.
     */
    private int mCurrentPosition = -1;

    private TikTokRecyclerViewAdapter mAdapter;

    private String type;
    /**
     * 1-based server page counter, sized at 20 videos per page as the math in onCreate assumes.
     * Refresh lowers it and load-more raises it.
     */
    private int mVideoPager;
    /**
     * Public flag that starts true and is set to true again after a successful subscribe request.
     */
    public boolean mHasRequestCompleted = true;
    private String mCateId;
    private TextView commentCountText;
    private int mSubscribePosition;
    /**
     * The same list instance is handed to the adapter. initData, loadMoreData, DataOne and the
     * like and subscribe handlers all change it in place, so the adapter must be notified after
     * structural changes.
     */
    private ArrayList<VideoClassifyBean.DataBean> mDatas = new ArrayList<>();

    /**
     * Absolute index of the opened video in the whole list, read from the "position" extra.
     */
    private int videoposition;
    /**
     * Offset of that video inside its 20-item page. Every initData load scrolls back to this
     * offset.
     */
    private int mVideoPosition = 0;

    /**
     * Used by weChatShare both to create the API object and to register the app on every share.
     */
    private String WeChat_APPID="YOUR_WECHAT_APP_ID";
    private Tencent mTencent;
    private MyIUiListener myIUiListener;
    /**
     * Rebuilt on each QQ share and kept in a field only after it is passed to the SDK.
     */
    private Bundle params;
    private int mPosition;
    private ImageView mVideoBack;
    /**
     * Static, so it holds the item index of the last opened share popup across instances and can
     * be read from other classes.
     */
    public static int mVideoItemPosition = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here, before the adapter and the first request exist, lets a pending sticky
        // DataBean reach DataOne and land in mDatas before initData's response arrives.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_video_particulars);
        // The QQ SDK instance used by shareToQQ. Its results come back through onActivityResult to
        // myIUiListener.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        myIUiListener = new MyIUiListener();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black333));
        TikTokHomeActivity.setColorForSwipeBack(this, Color.BLACK, 0xFF);
        rvTiktok = findViewById(R.id.recyclerView);
        mVideoBack = findViewById(R.id.video_back);
        mVideoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SubscribeFragment.loginFlag = false;
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        ClassicsHeader classicsHeader = findViewById(R.id.classics_header);
        ClassicsFooter classicsFooter = findViewById(R.id.classics_footer);
        refreshLayout.setPrimaryColorsId(android.R.color.black, android.R.color.white);
        classicsFooter.setPrimaryColorId(R.color.white);
        classicsFooter.setAccentColorId(android.R.color.black);
        // The header and footer attached here are new instances, so the colors set above on the
        // views found by id apply to those found views.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        Intent intent = this.getIntent();
        type = intent.getStringExtra("type");
        videoposition = intent.getIntExtra("position", 0);

        // Worked example: position 45 gives page 45 / 20 + 1 = 3 and offset 45 - 40 = 5. Position
        // 20 gives page 2, offset 0. Positions 0 to 19 stay on page 1 with the offset equal to the
        // position, which matches what the formula would give.
        if (videoposition > 19) {
            mVideoPager = videoposition / 20 + 1;
            mVideoPosition = videoposition - 20 * (mVideoPager - 1);
        } else {
            mVideoPager = 1;
            mVideoPosition = videoposition;
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after 100 ms, whatever happens to the request that
                // follows.
                refreshlayout.finishRefresh(100);
                //刷新
                if (mVideoPager > 1) {
                    mVideoPager--;
                    initData(mVideoPager);
                } else {
                    initData(1);
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //加载更多
                mVideoPager++;
                // The counter is raised before the response arrives and stays raised whatever the
                // server returns. loadMoreData appends, so pages pile up in mDatas.
                loadMoreData(mVideoPager);
                refreshlayout.finishLoadMore(100);
            }
        });

        mAdapter = new TikTokRecyclerViewAdapter(mDatas, this);
        mViewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        rvTiktok.setLayoutManager(mViewPagerLayoutManager);
        rvTiktok.setAdapter(mAdapter);
        // First load for the page computed above. The reply arrives later, which is why each load
        // scrolls to mVideoPosition itself.
        initData(mVideoPager);

        //自动播放，打开activity自动播放
        mViewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Runs once the layout manager has laid out its first page, so there is an
                // attached child for autoPlayVideo to start.
                autoPlayVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page that was playing records history. Releasing any other page changes
                // nothing.
                if (mCurrentPosition == position) {
                    JzvdStdTikTok jzvd = (JzvdStdTikTok) rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                    if (jzvd != null) {
                        // Player time is in milliseconds, and integer division keeps whole
                        // seconds: 65432 ms is saved as 65.
                        int prog = (int) jzvd.getCurrentPositionWhenPlaying() / 1000;
                        // A nonzero static value from VideoRecommendFragment replaces the measured
                        // progress once. It is then reset to 0, so later releases use the player
                        // time again.
                        if (VideoRecommendFragment.hostroy != 0) {
                            prog = VideoRecommendFragment.hostroy;
                            VideoRecommendFragment.hostroy = 0;
                        }
                        String id = mDatas.get(position).getId();
                        HistoryVideoBean videoBean = new HistoryVideoBean();
                        videoBean.setVideoId(id);
                        videoBean.setVideoTime(prog + "");
                        // Progress is stored as a string of whole seconds, keyed by the video's
                        // id.
                        videoBean.save();
                    }
                    // Stops every player before the next page starts its own.
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                // Repeated selection of the same page is ignored, so the running video does not
                // restart.
                if (mCurrentPosition == position) {
                    return;
                }
                // autoPlayVideo does not use the position it is given. It starts the player in
                // rvTiktok's first attached child view.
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
                // When a row scrolls off, its player is released only if it holds the URL that is
                // currently playing. Fullscreen playback is left running.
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
        //订阅Item的点击
        mAdapter.setItemClick(new TikTokRecyclerViewAdapter.setOnClick() {
            @Override
            public void setClick(int position) {
                // Stored so the subscribe flow knows which item the tap came from.
                mSubscribePosition = position;
                String uid = GuKeApplication.getGlobalvariableUid();
                // A null or empty uid means no login, so the user is sent to the login page
                // instead of sending the request.
                if (uid != null && !uid.equals("")) {
                    setmSubscribe(position);
                } else {
                    ActivityUtils.startCordovaViewActivity(MyHomeVideoActivity.this, "https://app.example/index.html#/login", "");
                }
            }

            @Override
            public void setLickClick(int position) {
                String id = mDatas.get(position).getId();
                String uid = GuKeApplication.getGlobalvariableUid();
                if (uid != null && !uid.equals("")) {
                    // An is_good of 1 means the user already likes the item, so this tap unlikes
                    // it. The count, the icon and the model are all changed before the request is
                    // sent.
                    int isGood = mDatas.get(position).getIs_good();//是否已点赞
                    View childAt = rvTiktok.getLayoutManager().findViewByPosition(position);
                    TextView like = childAt.findViewById(R.id.like_count);
                    ImageView mLike = childAt.findViewById(R.id.like);
                    int likeNmuber = 0;
                    if (isGood == 1) {
                        // Example: with a like count of "5", unliking shows 4. With "1" it would
                        // reach 0 and show the label text instead. The count must be numeric, or
                        // parseInt throws NumberFormatException.
                        likeNmuber = Integer.parseInt(mDatas.get(position).getLike()) - 1;
                        if (likeNmuber == 0) {
                            like.setText("点赞");
                        } else {
                            like.setText(likeNmuber + "");
                        }
                        mDatas.get(position).setLike(likeNmuber + "");
                        mDatas.get(position).setIs_good(0);
                        Glide.with(MyHomeVideoActivity.this)
                                .load(R.drawable.tiktok_star_normal)
                                .into(mLike);
                    } else {
                        likeNmuber = Integer.parseInt(mDatas.get(position).getLike()) + 1;
                        mDatas.get(position).setLike(likeNmuber + "");
                        like.setText(mDatas.get(position).getLike());
                        mDatas.get(position).setIs_good(1);
                        Glide.with(MyHomeVideoActivity.this)
                                .load(R.drawable.tiktok_star_selected)
                                .into(mLike);
                    }
                    // The same request with only info_id is sent for both like and unlike. The
                    // callbacks do not touch the local state, so a failed request leaves the
                    // changed count and icon in place.
                    Map<String, Object> map = new HashMap<>();
                    map.put("info_id", id);
                    HttpUtil.getInstance().videoLike(map, new ResponseCallBack() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onFailure(String result) {
                            Log.d(TAG, "onFailure: " + result);
                        }
                    });
                } else {
                    ActivityUtils.startCordovaViewActivity(MyHomeVideoActivity.this, "https://app.example/index.html#/login", "");
                }
            }

            @Override
            public void getCommentList(int position) {
                View childAt = rvTiktok.getLayoutManager().findViewByPosition(position);
                // The row's comment count view and position are kept in fields.
                commentCountText = childAt.findViewById(R.id.tv_comment);
                new ArrayList<>();
                mPosition = position;
                String id = mDatas.get(position).getId();
                String headiamge = mDatas.get(position).getInfo_editor_headimg();
                String info_editor_title = mDatas.get(position).getComment();
                // Posted as sticky so that a subscriber that registers later, such as the dialog
                // shown next, can still receive the video's id, title and avatar.
                EventBus.getDefault()
                        .postSticky(new CommentBean(id, info_editor_title, headiamge));
                CommentListDialogFragment dialogFragment = new CommentListDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "dialog");
            }

            @Override
            public void setEditorImageClick(int position) {
                mSubscribePosition = position;
                Intent intent = new Intent(MyHomeVideoActivity.this, TikTokHomeActivity.class);
                // The item's uid and a type of 0 are passed on to TikTokHomeActivity.
                intent.putExtra("uid", mDatas.get(position).getUid());
                intent.putExtra("type", 0);
                startActivity(intent);
            }

            @Override
            public void setClickReward(int position) {
                String utid = mDatas.get(position).getUid();
                // The reward goes to the item's uploader uid, and the login check happens inside
                // getReward.
                getReward(utid, position);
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
     * Fetches a share URL for the item and opens the share popup only when that request succeeds.
     * A failure is only logged.
     */
    private void getshare(int datas) {
        String id = mDatas.get(datas).getId();
        Map<String, Object> map = new HashMap<>();
        map.put("info_id", id);
        HttpUtil.getInstance().getVideoShare(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // Assumes the JSON reply has a data object with a url field.
                ShareBean fromJson = new Gson().fromJson(result, ShareBean.class);
                String url = fromJson.getData().getUrl();
                showPopup(datas, url);
            }

            @Override
            public void onFailure(String result) {
                Log.d(TAG, "onFailure: " + result);
            }
        });
    }

    private void showPopup(int position, String url) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // With a non-null root, this two-argument inflate attaches the layout to the new
        // LinearLayout and returns that wrapper, so the lookups below search inside it.
        View view = inflater.inflate(R.layout.share_popupwindow, new LinearLayout(this));
        LinearLayout wechatShareLayout=view.findViewById(R.id.wechat_layout);
        LinearLayout wechatCircleLayout=view.findViewById(R.id.wechat_moments_layout);
        LinearLayout qqsharelayout = view.findViewById(R.id.qq_layout);
        LinearLayout LinkLayout = view.findViewById(R.id.connect_layout);
        LinearLayout mSystemLayout=view.findViewById(R.id.system_layout);
        TextView popup_diemiss=view.findViewById(R.id.popup_diemiss);
        mVideoItemPosition=position;
        // The true argument makes the window focusable, so it takes key input such as Back while
        // it is shown.
        PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        wechatShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JzvdStdTikTok jzvd = (JzvdStdTikTok) rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                // Each share target first calls goOnPlayOnPause and then hands off. The popup is
                // dismissed last in every handler.
                JzvdStdTikTok.goOnPlayOnPause();
                // Flag 0 selects a WeChat chat, and flag 1 selects the timeline in weChatShare.
                weChatShare(0,position,url);
                popWindow.dismiss();
            }
        });
        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JzvdStdTikTok jzvd = (JzvdStdTikTok) rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                weChatShare(1,position,url);
                popWindow.dismiss();
            }
        });
        qqsharelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JzvdStdTikTok jzvd = (JzvdStdTikTok) rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                shareToQQ(position,url);
                popWindow.dismiss();
            }
        });
        mSystemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JzvdStdTikTok jzvd = (JzvdStdTikTok) rvTiktok.getLayoutManager().findViewByPosition(position).findViewById(R.id.videoplayer);
                JzvdStdTikTok.goOnPlayOnPause();
                // Sends the URL as plain text through the system chooser, so any app that handles
                // ACTION_SEND can receive it.
                Intent intent1 = new Intent(Intent.ACTION_SEND);
                intent1.setType("text/plain");
                intent1.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(intent1, "分享"));
                popWindow.dismiss();
            }
        });
        LinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the share URL on the clipboard as plain text and confirms with a toast.
                // Unlike the other targets, this one does not touch playback.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", url);
                cm.setPrimaryClip(clip);
                Toast.makeText(MyHomeVideoActivity.this,"链接已复制，快去分享给好友吧",Toast.LENGTH_SHORT).show();
                popWindow.dismiss();
            }
        });
        popup_diemiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });

        popWindow.setTouchable(true);
        // Returning false lets every touch pass on to normal handling instead of being consumed
        // here.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Anchored to the decor view at the bottom, full width, with its height set by its
        // content.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result to the QQ SDK is what makes myIUiListener callbacks run after the QQ
        // app returns.
        Tencent.onActivityResultData(requestCode, resultCode, data, myIUiListener);
        //QQ分享的回调
        if (requestCode == Constants.REQUEST_API && (resultCode == Constants.REQUEST_QQ_SHARE || resultCode == Constants.REQUEST_QZONE_SHARE || resultCode == Constants.REQUEST_OLD_SHARE)) {
            Tencent.handleResultData(data, myIUiListener);
        }
    }
    /**
     * Every callback is empty, so QQ share completion, errors and cancels are all ignored.
     */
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
    private void shareToQQ(int position,String url) {

        // For QQ, the editor name is the title and the video title is the summary. weChatShare
        // uses the opposite mapping.
        String title = mDatas.get(position).getInfo_editor();
        String subtitle = mDatas.get(position).getInfo_title();
        String image = mDatas.get(position).getInfo_img();

        params = new Bundle();
        params.putInt("req_type", 1);//分享的类型
        params.putString("title", title);//分享的标题
        params.putString("summary", subtitle);//分享的内容
        params.putString("targetUrl", url);//这条分享消息被好友点击后的跳转URL
        params.putString("imageUrl", image);//分享的图片URL
        mTencent.shareToQQ(MyHomeVideoActivity.this, params, myIUiListener);
    }
    private void weChatShare(int flag, int position, String url) {
        // Creates and registers the API object on each call. If WeChat is not installed, it shows
        // a toast and stops before any data is read.
        IWXAPI api= WXAPIFactory.createWXAPI(MyHomeVideoActivity.this,WeChat_APPID);
        api.registerApp(WeChat_APPID);
        if(!api.isWXAppInstalled()){
            Toast.makeText(MyHomeVideoActivity.this,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }
        String title = mDatas.get(position).getInfo_title();
        String subtitle = mDatas.get(position).getInfo_editor();
        String image = mDatas.get(position).getInfo_img();
        WXWebpageObject webpage=new WXWebpageObject();
        webpage.webpageUrl=url;
        final WXMediaMessage msg=new WXMediaMessage(webpage);
        // The video title goes into the message title and the editor name into the description.
        msg.title=subtitle;
        msg.description=title;
        // The thumbnail is downloaded asynchronously, and the request is sent only once the bitmap
        // arrives. If the download fails, nothing is shared.
        FileUtils.returnBitMap(image, new FileUtils.SavePhotoCallback() {
            @Override
            public void onSavedSuccess(Bitmap bitmap) {
                msg.setThumbImage(bitmap);
                SendMessageToWX.Req req=new SendMessageToWX.Req();
                // The current time in milliseconds gives each request its own transaction id.
                req.transaction= String.valueOf(System.currentTimeMillis());
                req.message=msg;
                req.scene=flag==0? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }

            @Override
            public void onSavedFailed() {

            }
        });

    }

    /**
     * Asks the server to reward the uploader for this item, then updates that row when the reply
     * comes back. Users who are not logged in go to the login page.
     */
    private void getReward(String utid, int position) {
        String id = mDatas.get(position).getId();
        String uid = GuKeApplication.getGlobalvariableUid();

        if (uid != null && !uid.equals("")) {
            Map<String, Object> map = new HashMap();
            map.put("reward_uid", utid);
            map.put("info_id", id);
            HttpUtil.getInstance().videoReward(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    View childAt = rvTiktok.getLayoutManager().findViewByPosition(position);
                    // The row may have scrolled away or been recycled before the reply arrives, so
                    // the view updates are skipped when it is gone.
                    if (childAt == null) {
                        return;
                    }
                    ChristmasView mChristmasView = childAt.findViewById(R.id.tiktok_reward);
                    TextView rewardText = childAt.findViewById(R.id.reward_text);
                    RewardBean rewardBean = new Gson().fromJson(result, RewardBean.class);
                    // The server's last_golds value replaces the row's reward text.
                    String lastGolds = rewardBean.getData().getLast_golds();
                    rewardText.setText(lastGolds);
                    // Adds ten animated images, with the index cycling through 0 to 3. Starting
                    // from 0, the order is 0,1,2,3,0,1,2,3,0,1, which leaves count at 2 for the
                    // next reward because count is a field.
                    for (int i = 0; i < 10; i++) {
                        mChristmasView.addGivePraiseImg(count);
                        count++;
                        if (count == 4) {
                            count = 0;
                        }
                    }

                }

                @Override
                public void onFailure(String result) {
                    Log.d(TAG, "onFailure: " + result);
                }
            });
        } else {
            ActivityUtils.startCordovaViewActivity(MyHomeVideoActivity.this, "https://app.example/index.html#/login", "");
        }

    }

    /**
     * Subscribes to the item's uploader by sub_uid. The UI and model change only after the server
     * succeeds.
     */
    private void setmSubscribe(int datas) {
        String sub_uid = mDatas.get(datas).getUid();
        Map<String, Object> map = new HashMap<>();
        map.put("sub_uid", sub_uid);
        HttpUtil.getInstance().videoSubscribe(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // On success the subscribe button is hidden and is_stars is set in the model, so a
                // rebound row also stays hidden.
                    View row = rvTiktok.getLayoutManager()
                            .findViewByPosition(datas);
                    if (row != null) {
                        row.findViewById(R.id.subscribe)
                                .setVisibility(View.GONE);
                    }
                    // The flag is stored in the model so a row bound again later can still tell
                    // the subscription happened.
                    mDatas.get(datas).setIs_stars(1);
                    mHasRequestCompleted = true;
            }

            @Override
            public void onFailure(String result) {
                Log.d(TAG, "onFailure: " + result);
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void DataOne(VideoClassifyBean.DataBean dataBean) {
        List<VideoClassifyBean.DataBean> dataBeans = new ArrayList<>();
        dataBeans.add(dataBean);
        mDatas.addAll(dataBeans);
    }

    //界面初始化以及刷新
    private void initData(int mVideoPager) {
        // The parameter hides the field of the same name. Refresh passes the page it has already
        // adjusted.
        Log.d("dbg0001", "initData: " + mVideoPager);

        Map<String, Object> map = new HashMap<>();
        map.put("page", mVideoPager);
        // A type of "like" loads liked videos, and any other value loads watched videos. Both
        // branches load the same page argument.
        if (type.equals("like")) {
            HttpUtil.getInstance().userLikes(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    // The liked list is fully replaced by the returned page, so it never holds
                    // more than one page after a refresh.
                    if (mDatas.size() > 0) {
                        mDatas.clear();
                    }
                    //将获取到的数据赋值给实体类
                    VideoClassifyBean dataBeans = new Gson().fromJson(result, VideoClassifyBean.class);
                    List<VideoClassifyBean.DataBean> dataBeanList = dataBeans.getData();
                    mDatas.addAll(dataBeanList);
                    mAdapter.notifyDataSetChanged();
                    // Scrolls to the remembered offset inside the newly loaded page, with no pixel
                    // offset.
                    mViewPagerLayoutManager.scrollToPositionWithOffset(mVideoPosition, 0);
                }

                @Override
                public void onFailure(String result) {
                    Log.d(TAG, "onFailure: " + result);
                }
            });
        } else {
            HttpUtil.getInstance().userWatch(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    // In the watched branch, a list holding exactly one item is kept, and the page
                    // is added after it. Any other size is cleared first.
                    if (mDatas.size() != 1) {
                        mDatas.clear();
                    }
                    VideoClassifyBean dataBeans = new Gson().fromJson(result, VideoClassifyBean.class);
                    List<VideoClassifyBean.DataBean> dataBeanList = dataBeans.getData();
                    mDatas.addAll(dataBeanList);
                    mAdapter.notifyDataSetChanged();
                    mViewPagerLayoutManager.scrollToPositionWithOffset(mVideoPosition, 0);
                }

                @Override
                public void onFailure(String result) {
                    Log.d(TAG, "onFailure: " + result);
                }
            });
        }
    }

    /**
     * Appends the next page without clearing. A null reply or an empty data list only shows the
     * "no more" toast.
     */
    private void loadMoreData(int mVideoPager) {
        Map<String, Object> map = new HashMap<>();
        // The caller has already incremented mVideoPager, so the first load-more requests page 2.
        map.put("page", mVideoPager);
        if (type.equals("like")) {
            HttpUtil.getInstance().userLikes(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    VideoClassifyBean dataBeans = new Gson().fromJson(result, VideoClassifyBean.class);
                    if (dataBeans == null || dataBeans.getData().size() == 0) {
                        Toast.makeText(MyHomeVideoActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        List<VideoClassifyBean.DataBean> dataBeanList = dataBeans.getData();
                        mDatas.addAll(dataBeanList);
                        // Notifies the whole list, with no scrolling, so the current page stays in
                        // place.
                        mAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFailure(String result) {
                    Log.d(TAG, "onFailure: " + result);
                }
            });
        } else {
            HttpUtil.getInstance().userWatch(map, new ResponseCallBack() {
                @Override
                public void onSuccess(String result) {
                    VideoClassifyBean dataBeans = new Gson().fromJson(result, VideoClassifyBean.class);
                    if (dataBeans == null || dataBeans.getData().size() == 0) {
                        Toast.makeText(MyHomeVideoActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        List<VideoClassifyBean.DataBean> dataBeanList = dataBeans.getData();
                        mDatas.addAll(dataBeanList);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String result) {
                    Log.d(TAG, "onFailure: " + result);
                }
            });
        }
    }

    /**
     * Index of the next image passed to ChristmasView, kept between rewards and wrapped back to 0
     * after 3.
     */
    private int count = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming restarts the first attached player, because onPause releases every video.
        autoPlayVideo(0);
    }

    private void autoPlayVideo(int postion) {
        // Before the first layout, or with no rows, there is no child to start, so it returns
        // quietly.
        if (rvTiktok == null || rvTiktok.getChildAt(0) == null) {
            return;
        }
        // Only the first attached child is started. startVideoAfterPreloading is called on it if
        // the row has a player.
        JzvdStdTikTok jzvdStd = rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
        if (jzvdStd != null) {
            jzvdStd.startVideoAfterPreloading();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player consumes Back, for example to leave fullscreen, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player on pause, so no audio keeps playing in the background.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes the activity the same way the back view does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The BaseActivity hooks stay empty, and all setup happens in onCreate.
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
}
