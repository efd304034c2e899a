/*
 * Plays a rewarded video ad and reports the result to the Cordova callback that TabBar holds as
 * current when loading begins. onCreate sets up the ad SDK and requests a video. The SDK listener
 * stores the loaded ad, plays it once its media is cached, and finishes the activity on error,
 * close or skip. When the SDK verifies the reward, a server call grants coins, and the outcome
 * goes back to the Cordova caller as success or error.
 */
package com.lanberen.souyunbrowser.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.application.TTAdManagerHolder;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.tabbar.TabBar;

public class RewardVideoActivity extends AppCompatActivity {
   private static final String TAG = "RewardVideoActivity";
   /**
    * Created in onCreate from the shared ad manager; loadVideoAd needs it set first.
    */
   private TTAdNative mTTAdNative;
   /**
    * Written in onRewardVideoAdLoad and read by onRewardVideoCached and by the check in onCreate.
    */
   private TTRewardVideoAd mttRewardVideoAd;

   private Context context;

   //视频广告
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_reward_video);
      context = this;
      String uid = GuKeApplication.getGlobalvariableUid();
      TTAdManager ttAdManager = TTAdManagerHolder.get();
      // 视频广告请求权限
      TTAdManagerHolder.get().requestPermissionIfNecessary(this);
      //创建TTAdNative对象,用于调用广告请求接口
      mTTAdNative = ttAdManager.createAdNative(this);
      //step2:创建广告请求参数AdSlot,具体参数含义参考文档
      loadVideoAd(uid);//加载视频广告
      // The ad is shown here only if loadVideoAd has already left one in the field when it
      // returns. The field is then cleared. Otherwise playback comes from onRewardVideoCached.
      if (mttRewardVideoAd != null) {
         //step6:在获取到广告后展示
         //该方法直接展示广告
         mttRewardVideoAd.showRewardVideoAd(RewardVideoActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
         mttRewardVideoAd = null;
      } else {
         Log.d("reward","请先加载广告");
      }
   }

   //加载视频广告的方法
   private void loadVideoAd(String uid) {
      // Captured once as a final local. Every later callback reports to the caller that was
      // current when loading began, even if TabBar's current context changes afterwards.
      final CallbackContext ctx = TabBar.getCurrentCallbackContext();
      // The slot carries a reward of 3 units named in the builder and the user id taken in
      // onCreate.
      AdSlot adSlot = new AdSlot.Builder()
              .setCodeId("945292342")//广告位id
              .setSupportDeepLink(true)
              .setRewardName("金币") //奖励的名称
              .setRewardAmount(3)  //奖励的数量
              .setUserID(uid)//用户id
              .setMediaExtra("media_extra") //附加参数
              .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
              .build();
      //step4:请求广告
      mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
         @Override
         public void onError(int code, String message) {
            Log.e("Reward","Callback --> onError: " + code + ", " + message);
            // The activity is finished first and the caller is told of the error afterwards. The
            // error is sent only when a callback context was captured.
            finish();
            if (ctx != null) {
               ctx.error("出错了");
            }
         }

         //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
         @Override
         public void onRewardVideoCached() {
            Log.e("Reward","Callback --> onRewardVideoCached");
            // Uses the ad stored in onRewardVideoAdLoad, so this callback depends on that one
            // having run first. The context field holds this activity, so the cast holds.
            mttRewardVideoAd.showRewardVideoAd((Activity) context);
         }

         //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
         @Override
         public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Log.e("Reward","Callback --> onRewardVideoAdLoad");
            mttRewardVideoAd = ad;
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

               @Override
               public void onAdShow() {
                  Log.d("Reward","Callback --> rewardVideoAd show");
               }

               @Override
               public void onAdVideoBarClick() {
                  Log.d("Reward","Callback --> rewardVideoAd bar click");
               }

               @Override
               public void onAdClose() {
                  Log.d("Reward","Callback --> rewardVideoAd close");
                  // Closing finishes the activity but sends nothing to ctx. The caller hears back
                  // only through the reward or error paths.
                  finish();
               }

               //视频播放完成回调
               @Override
               public void onVideoComplete() {
                  Log.d("Reward","Callback --> rewardVideoAd complete");
               }

               @Override
               public void onVideoError() {
                  Log.e("Reward","Callback --> rewardVideoAd error");
                  // A playback error both closes the activity and reports an error to the captured
                  // caller.
                  finish();
                  if (ctx != null) {
                     ctx.error("出错了");
                  }
               }

               //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
               @Override
               public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int code,String errorMsg) {
                  String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                          " name:" + rewardName;
                  Log.e("Reward","Callback --> " + logString);
                  // Only a verified reward starts the coin request. An unverified one leaves ctx
                  // without a reply from this callback.
                  if (rewardVerify) {
                     goldCoinIssuance(ctx);
                  }
               }

               @Override
               public void onSkippedVideo() {
                  Log.e("Reward","Callback --> rewardVideoAd has onSkippedVideo");
                  // Skipping finishes the activity without reporting anything to ctx.
                  finish();
               }
            });
            mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
               @Override
               public void onIdle() {
                  // The flag is cleared when the download goes idle and set on the first active
                  // progress update. The other download callbacks only log.
                  mHasShowDownloadActive = false;
               }

               @Override
               public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                  Log.d("DML", "onDownloadActive==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
                  if (!mHasShowDownloadActive) {
                     mHasShowDownloadActive = true;
                  }
               }

               @Override
               public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                  Log.d("DML", "onDownloadPaused===totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
               }

               @Override
               public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                  Log.d("DML", "onDownloadFailed==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
               }

               @Override
               public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                  Log.d("DML", "onDownloadFinished==totalBytes="+totalBytes+",fileName="+fileName+",appName="+appName);
               }

               @Override
               public void onInstalled(String fileName, String appName) {
                  Log.d("DML", "onInstalled==,fileName="+fileName+",appName="+appName);
               }
            });
         }
      });
   }

   /**
    * Tracks whether download progress has been seen since the last idle state. Only the download
    * listener writes it.
    */
   private boolean mHasShowDownloadActive = false;

   //激励视频看完后发放金币
   public void goldCoinIssuance(CallbackContext ctx) {
      Map<String,Object> params=new HashMap<>();
      // The task id is fixed. The server call's result decides whether the Cordova caller gets
      // success or error.
      params.put("task_id",38);
      HttpUtil.getInstance().VideoGold(params, new ResponseCallBack() {
         @Override
         public void onSuccess(String msg) {
            isFinishing();
            if (ctx != null) {
               ctx.success();
            }
         }

         @Override
         public void onFailure(String msg) {
            // A failed coin request is logged, and the captured caller, if any, receives an error.
            Log.d("RewardVideoActivity", msg);
            if (ctx != null) {
               ctx.error("出错了");
            }
         }
      });
   }
}
