/*
 * Extends the JZVD standard player so a video loops, playback is toggled by tapping the surface,
 * and the play icon follows the player state. isPlay both reports the state and sets the icon's
 * visibility, and resetPlayView runs after each change. Looping comes from two places: setUp sets
 * looping on the data source, and onCompletion sets the same URL up again and restarts it.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lanberen.souyunbrowser.R;

public class JzLayout extends JzvdStd {

    private ProgressBar mProgressBar;
    private FrameLayout mFrameLayout;
    private ImageView mImageView;
    private Context context;

    public JzLayout(Context context) {
        super(context);
        this.context = context;
    }

    public JzLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mProgressBar = findViewById(R.id.bottom_progress);
        mFrameLayout = findViewById(R.id.surface_container);
        mImageView = findViewById(R.id.start);

        // A tap pauses all playback if the player counts as playing, resumes if paused, and
        // otherwise starts the video, then updates the icon.
        mFrameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay()) {
                    Jzvd.goOnPlayOnPause();
                } else if (state == STATE_PAUSE) {
                    Jzvd.goOnPlayOnResume();
                } else {
                    startVideoAfterPreloading();
                }
                resetPlayView();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std;
    }

    /**
     * 重写 {@link JzvdStd#startVideoAfterPreloading()}方法，强制调用{@link JzvdStd#startVideo()}方法
     */
    @Override
    public void startVideoAfterPreloading() {
        // In fullscreen, a new fullscreen player of this class is started with the same data
        // source and put in the preparing state; otherwise the video starts directly.
        if (screen == SCREEN_FULLSCREEN) {
            startFullscreenDirectly(context, JzLayout.class, jzDataSource);
            onStatePreparing();
        } else {
            super.startVideo();
        }
        resetPlayView();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        long seconds = position / 1000;
        // Copies the playback percentage into the thin bottom progress bar after the standard
        // handling.
        mProgressBar.setProgress(progress);
    }

    /**
     * 视频播放完成回调
     */
    @Override
    public void onCompletion() {
        // Hides the poster so no cover image flashes before the restart.
        posterImageView.setVisibility(GONE);
        if (screen == SCREEN_FULLSCREEN) {
            //全屏时播放完成，重新播放
            this.onStateAutoComplete();
            // Fullscreen skips the standard completion handling and only marks auto-complete
            // before setting the same URL and title up again.
            this.setUp((String) jzDataSource.getCurrentUrl(), jzDataSource.title, SCREEN_FULLSCREEN);
        } else {
            super.onCompletion();
            this.setUp((String) jzDataSource.getCurrentUrl(), jzDataSource.title, SCREEN_NORMAL);
        }
        //播放完成后重新开始播放
        startVideo();
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        if (jzDataSource != null) {
            // Every data source passed in is marked as looping before the standard setup; a null
            // source is passed on unchanged.
            jzDataSource.looping = true;
        }
        super.setUp(jzDataSource, screen);
    }

    /**
     * 重置播放按钮
     */
    private void resetPlayView() {
        if (isPlay()) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断视频是否播放
     *
     * @return true（正在播放）
     */
    private boolean isPlay() {
        // PREPARING, PLAYING and IDLE all count as playing, so the start icon is hidden in those
        // states and shown in every other state.
        if (state != STATE_PREPARING && state != STATE_PLAYING && state != STATE_IDLE) {
            mImageView.setVisibility(View.VISIBLE);
            return false;
        } else {
            mImageView.setVisibility(View.GONE);
            return true;
        }
    }
}
