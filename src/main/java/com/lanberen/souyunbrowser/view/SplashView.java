/*
 * Full-screen start-up ad that either shows a stored image with a countdown skip button or, when
 * no image address is stored, goes straight on to the main screen. The constructor casts its
 * Context to an Activity and builds everything through loadStartAd. A Handler counts down and
 * opens MainPagerActivity unless the ad was tapped. The skip button cancels the countdown and
 * opens the main screen at once. After a tap on the image, the main screen opens only through
 * onResume.
 */
package com.lanberen.souyunbrowser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.utils.ClientUtil;
import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.GlideImageLoadUtils;
import com.lanberen.souyunbrowser.utils.SharePreferenceUtil;

public class SplashView extends RelativeLayout {

    private static final String TAG = "SplashView";
    private Activity mActivity;
    private ImageView mSplashImage;

    private AdHandler adHandler;
    private Button passButton;
    /**
     * Remaining countdown value shown on the skip button; the main screen opens when it drops
     * below zero.
     */
    private int count;
    /**
     * Set once the ad address has been opened. It stops the countdown from launching the main
     * screen and makes onResume do it instead.
     */
    private boolean mIsClickAd;

    public SplashView(Context context) {
        super(context);
        mActivity = (Activity)context;
        loadStartAd();
    }


    public void load() {
    }

    public void loadStartAd(){
        String drawable= SharePreferenceUtil.readData(mActivity,"ads_img");
        Log.d(TAG, "ads_img_url:"+drawable);
        // An empty stored image address means no ad: the splash finishes immediately and nothing
        // is added to the layout.
        if(drawable.equals(""))
        {
            Log.d(TAG, "drawable is null");
            startMainActivity();
        }
        else
        {
            adHandler = new AdHandler();
            mSplashImage = new ImageView(mActivity);
            mSplashImage.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideImageLoadUtils.displayImage(mActivity,drawable,mSplashImage);
            RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            addView(mSplashImage,paramsImg);
            //广告图的点击跳转
            mSplashImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    String start_ad = SharePreferenceUtil.readData(mActivity, "start_ad");
                    try {
                        String ads_url = SharePreferenceUtil.readData(mActivity,"ads_url");
                        System.out.println("ads_urlonClick:"+ads_url);
                        // mIsClickAd is set only after this call returns. If opening the address
                        // throws, the catch below leaves the flag false and the countdown still
                        // proceeds.
                        ClientUtil.startUrlWithoutCatch(mActivity,ads_url);
                        mIsClickAd = true;
                        if (ads_url.length() > 0 && !TextUtils.isEmpty(ads_url)) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            Log.d(TAG, "start ad 001");
            // 到计时的View
            passButton = new Button(mActivity);
            passButton.setTextColor(Color.parseColor("#FFFFFF"));
            passButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            passButton.setGravity(Gravity.CENTER);
            passButton.setPadding(0, 0, 0, 0);
            GradientDrawable normalDrawable = new GradientDrawable();// 创建drawable
            normalDrawable.setColor(Color.parseColor("#44000000"));
            normalDrawable.setCornerRadius(DisplayUtils.setDisplayPX(mActivity,45));
            GradientDrawable pressedDrawable = new GradientDrawable();
            pressedDrawable.setColor(Color.parseColor("#33000000"));
            pressedDrawable.setCornerRadius(DisplayUtils.setDisplayPX(mActivity,45));
            StateListDrawable drawables = new StateListDrawable();
            drawables.addState(new int[] { android.R.attr.state_pressed },
                    pressedDrawable);
            drawables.addState( new int[] {}, normalDrawable);
            passButton.setBackground(drawables);

            RelativeLayout.LayoutParams passBVLP = new RelativeLayout.LayoutParams(DisplayUtils.setDisplayPX(mActivity,225), DisplayUtils.setDisplayPX(mActivity,90));
            passBVLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            passBVLP.topMargin  = DisplayUtils.setDisplayPX(mActivity, 70);
            passBVLP.rightMargin = DisplayUtils.setDisplayPX(mActivity, 70);
            addView(passButton, passBVLP);
            passButton.setText("跳过 3");

            passButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Dropping all pending countdown messages first keeps the handler from
                    // launching the main screen a second time.
                    adHandler.removeCallbacksAndMessages(null);
                    startMainActivity();
                }
            });
            count = 3;
            // The first tick comes after 1000 ms and each later one after 1500 ms. The button
            // shows 2 at 1000 ms, 1 at 2500 ms and 0 at 4000 ms; at 5500 ms the count reaches -1
            // and the main screen opens.
            adHandler.sendEmptyMessageDelayed(1, 1000);
            Log.d(TAG, "start ad 002");
        }
    }

    /**
     * Non-static inner handler built with the no-argument constructor, so it runs on the creating
     * thread's looper and reads this view's count, button and flag directly.
     */
    public class AdHandler extends Handler {
        public AdHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            count--;
            if(count < 0){
                // Skips the launch when the ad was tapped or the activity is already finishing,
                // leaving navigation to onResume or to the skip path that already ran.
                if(mActivity != null && !mActivity.isFinishing() && !mIsClickAd)
                    startMainActivity();
            }else{
                passButton.setText("跳过 " + count);
                adHandler.sendEmptyMessageDelayed(1, 1500);
            }
        }
    }

    /**
     * Chooses the app-wide night mode before opening the main screen. When the
     * default_jjms_night_model switch reads false, night mode is forced on. Otherwise the mode
     * stored under "night" in GuKeApplication is applied and written back through setNightMode and
     * setNight.
     */
    private void startMainActivity() {
        try {
            if(!SharePreferenceUtil.readDataswich(mActivity,"default_jjms_night_model"))
            {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
            else
            {
                if(!GuKeApplication.getNightMode("night"))
                {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    GuKeApplication.setNightMode("night",false);
                    GuKeApplication.setNight(false);
                }
                else
                {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    GuKeApplication.setNightMode("night",true);
                    GuKeApplication.setNight(true);
                }
            }
            Intent intent = new Intent(mActivity, MainPagerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
            // Finishing the splash right after starting MainPagerActivity means Back cannot return
            // to it; any failure in this method is only printed, and the splash stays on screen.
            mActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the main screen only after an ad tap, so calling it from the host's resume moves on
     * once the user returns from the ad; without a tap it does nothing.
     */
    public void onResume() {
        if(mIsClickAd) {
            startMainActivity();
        }
    }
}
