/* Plain stand-in for the Pangle ad SDK's TTAdSdk (com.bytedance.sdk.openadsdk): takes the start-up
 * call and hands out the one TTAdManager. Nothing is fetched. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
