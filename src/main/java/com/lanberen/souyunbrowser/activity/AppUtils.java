/*
 * Static screen helpers: dp-to-px and the screen size come from DisplayUtils, and px is converted
 * back to dp here.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Context;

import com.lanberen.souyunbrowser.utils.DisplayUtils;

/**
 * Screen size helpers used by the one-tap login page.
 */
public class AppUtils {

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // Divides by the density and adds 0.5 so the cast rounds to the nearest value. For
        // example, 301 px at density 2.0 gives 150.5 + 0.5 = 151.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getPhoneWidthPixels(Context context) {
        return DisplayUtils.screenWidth(context);
    }

    public static int getPhoneHeightPixels(Context context) {
        return DisplayUtils.screenHeight(context);
    }
}
