package com.lanberen.souyunbrowser.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Screen sizes in dp, as ad slots want them.
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        return DisplayUtils.screenWidth(context) / context.getResources().getDisplayMetrics().density;
    }

    /** Height of the activity's screen below the status bar, in dp. */
    public static float getHeight(Activity activity) {
        int px = DisplayUtils.screenHeight(activity) - StatusBarUtils.getStatusBarHeight(activity);
        return px / activity.getResources().getDisplayMetrics().density;
    }
}
