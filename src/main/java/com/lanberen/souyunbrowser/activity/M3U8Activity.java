/*
 * Plays a video from the url and title passed in the starting intent, using a JzvdStd player that
 * starts as soon as the views are set up. The content is drawn under a transparent status bar, and
 * the players are released when the activity is destroyed.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jzvd.JzvdStd;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.base.BaseActivity;

public class M3U8Activity extends BaseActivity {

    private JzvdStd m3u8Player;

    @Override
    protected void initViews() {

        Window window = getWindow();
        //取消设置透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //让内容延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(Color.TRANSPARENT);

        Intent intent=getIntent();
        // getStringExtra yields null when the extra is missing, and the value goes to setUp
        // unchecked.
        String url=intent.getStringExtra("url");
        String title=intent.getStringExtra("title");
        m3u8Player=findViewById(R.id.m3u8player);
        m3u8Player.setUp(url, title);
        m3u8Player.startVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is a static call on the player class rather than on m3u8Player, so it acts on the
        // library's shared playback state.
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_download_m3u8;
    }

    @Override
    public String setPagerName() {
        return "M3U8播放";
    }
}
