/*
 * Starts the ad SDK behind a static flag, so repeated init calls start it only once. get simply
 * asks the SDK for its manager.
 */
package com.lanberen.souyunbrowser.application;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK once and hands out its manager.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    /**
     * Reads from the SDK on each call; GuKeApplication.initSDK calls init before this.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_TT_APP_ID").build());
            sInit = true;
        }
    }
}
