/*
 * Plays one video and lists related ones below it. loadData asks videoList for the video given by
 * the "id" extra. The first result heads the list and goes into the player, and the rest follow
 * it. The adapter's callbacks act on mDatas by row. Opening another video replaces this screen.
 * Subscribe, like and collect send a request only when a user id is set; otherwise they open the
 * login page and toggle that row's local state. Likes also post a sticky event for the source
 * list.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.tiktok.TikTokHomeActivity;
import com.lanberen.souyunbrowser.adapter.VideoDetailsAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.ShareBean;
import com.lanberen.souyunbrowser.bean.VideoListBean;
import com.lanberen.souyunbrowser.dilaog.VideoCommentDialog;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频详情：播放选中的视频（extra "id"），下面是详情头（点赞、收藏、关注、评论、分享）和相关视频。
 * 点赞后以粘性事件 [position, is_good, good, id] 通知来源列表（extra "position"）。
 */
public class VideoActivity extends BaseActivity {

    private static final String TAG = "VideoActivity";
    /**
     * The page opened through startCordovaViewActivity when no user id is set.
     */
    private static final String LOGIN_URL = "https://app.example/index.html#/login";
    private JzvdStd videoPlayer;
    private VideoDetailsAdapter mAdapter;
    /**
     * The adapter is built over this list, and loadData clears and refills it instead of replacing
     * it.
     */
    private List<VideoListBean.DataBean> mDatas = new ArrayList<>();
    private String id;
    /**
     * The row of this video in the list that opened it, or 0 when absent. It is sent back in the
     * like event.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate calls the empty hooks below, and all setup here follows this
        // call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        id = getIntent().getStringExtra("id");
        position = getIntent().getIntExtra("position", 0);
        videoPlayer = findViewById(R.id.video_player);
        ImageView back = findViewById(R.id.video_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VideoDetailsAdapter(mDatas, this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setItemClick(new VideoDetailsAdapter.setOnClick() {
            @Override
            public void setItemClick(int position) {
                Intent intent = new Intent(VideoActivity.this, VideoActivity.class);
                intent.putExtra("id", mDatas.get(position).getId());
                intent.putExtra("position", position);
                startActivity(intent);
                // Finishing keeps a single detail screen instead of a stack of them.
                finish();
            }

            @Override
            public void setSubscribeClick(int position) {
                if (!isLogin()) {
                    // 未登录：恢复按钮并去登录
                    VideoListBean.DataBean bean = mDatas.get(position);
                    // Flips is_stars between 0 and 1, with any non-zero value becoming 0, and
                    // redraws the row.
                    bean.setIs_stars(bean.getIs_stars() == 0 ? 1 : 0);
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("sub_uid", mDatas.get(position).getUid());
                // The reply is only logged on failure; the list is not updated from it.
                HttpUtil.getInstance().videoSubscribe(map, log("videoSubscribe"));
            }

            @Override
            public void setEditorImgClick(int position) {
                Intent intent = new Intent(VideoActivity.this, TikTokHomeActivity.class);
                intent.putExtra("uid", mDatas.get(position).getUid());
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void setLikeVideoClick(int position) {
                VideoListBean.DataBean bean = mDatas.get(position);
                if (!isLogin()) {
                    // good must be a decimal string, or parseInt throws. For example, is_good 1
                    // with good "10" becomes is_good 0 with "9".
                    int good = Integer.parseInt(bean.getGood());
                    bean.setGood(String.valueOf(bean.getIs_good() == 1 ? good - 1 : good + 1));
                    bean.setIs_good(bean.getIs_good() == 1 ? 0 : 1);
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("info_id", bean.getId());
                // The sticky event below is posted right after this request is sent, without
                // waiting for the reply, and carries the bean's current is_good and good.
                HttpUtil.getInstance().videoLike(map, log("videoLike"));
                // 来源列表（VideoSubFragment）据此更新该条的点赞
                EventBus.getDefault().postSticky(new ArrayList<>(Arrays.asList(VideoActivity.this.position, bean.getIs_good(), Integer.parseInt(bean.getGood()), bean.getId())));
            }

            @Override
            public void setCommentClick(int position) {
                // Opens the comment sheet for that row's video id and editor avatar.
                new VideoCommentDialog(mDatas.get(position).getId(), mDatas.get(position).getInfo_editor_avatar())
                        .show(getSupportFragmentManager(), "comment");
            }

            @Override
            public void setShareClick(int position) {
                Map<String, Object> map = new HashMap<>();
                map.put("info_id", mDatas.get(position).getId());
                final String title = mDatas.get(position).getInfo_title();
                HttpUtil.getInstance().getVideoShare(map, new ResponseCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // Shares the row title and the returned URL as one text, joined by a
                        // space.
                        String url = new Gson().fromJson(response, ShareBean.class).getData().getUrl();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
                        startActivity(Intent.createChooser(intent, "分享到"));
                    }

                    @Override
                    public void onFailure(String msg) {
                        Log.d(TAG, "onFailure: " + msg);
                    }
                });
            }

            @Override
            public void setCollect(int position) {
                VideoListBean.DataBean bean = mDatas.get(position);
                if (!isLogin()) {
                    // Counts the same way as likes, on collects and is_collect.
                    int collects = Integer.parseInt(bean.getCollects());
                    bean.setCollects(String.valueOf(bean.getIs_collect() == 1 ? collects - 1 : collects + 1));
                    bean.setIs_collect(bean.getIs_collect() == 1 ? 0 : 1);
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("info_id", bean.getId());
                map.put("title", bean.getInfo_title());
                // Sends the title along with the video id.
                HttpUtil.getInstance().detailsCollect(map, log("detailsCollect"));
            }
        });
        loadData();
    }

    /**
     * videoList 带 info_id：这条视频排在第一（详情头），其后是相关视频。
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("info_id", id);
        map.put("page", 1);
        // Requests only the first page of up to 15 items; no further pages are requested here.
        map.put("size", 15);
        HttpUtil.getInstance().videoList(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                List<VideoListBean.DataBean> data = new Gson().fromJson(response, VideoListBean.class).getData();
                // Cleared before adding, so a repeated load does not duplicate rows.
                mDatas.clear();
                mDatas.addAll(data);
                mAdapter.notifyDataSetChanged();
                // An empty result leaves the player unset.
                if (mDatas.size() > 0) {
                    VideoListBean.DataBean video = mDatas.get(0);
                    videoPlayer.setUp(video.getVideo_url(), video.getInfo_title(), Jzvd.SCREEN_NORMAL);
                    Glide.with(VideoActivity.this).load(video.getInfo_img()).into(videoPlayer.posterImageView);
                    videoPlayer.startVideoAfterPreloading();
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure: " + msg);
            }
        });
    }

    private boolean isLogin() {
        String uid = GuKeApplication.getGlobalvariableUid();
        // A null or empty uid counts as logged out. The login page opens here, so callers only
        // need to return.
        if (uid == null || uid.equals("")) {
            ActivityUtils.startCordovaViewActivity(this, LOGIN_URL, "");
            return false;
        }
        return true;
    }

    /**
     * Builds a callback for requests whose reply is not used: success does nothing, and failure is
     * logged under the request name.
     */
    private ResponseCallBack log(final String method) {
        return new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, method + " onFailure: " + msg);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the screen stays.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player on pause, so playback stops when the screen is left.
        Jzvd.releaseAllVideos();
    }

    /**
     * Empty because all setup happens in onCreate.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }
}
