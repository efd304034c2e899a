/* Plain stand-in for the Pangle ad SDK's TTAdManager (com.bytedance.sdk.openadsdk): makes the
 * TTAdNative that "loads" placeholder ads; asks for no permission. Get it from TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdManager setThemeStatus(int themeStatus) {
        return this;
    }
}
