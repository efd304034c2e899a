/*
 * Converts dp to whole pixels through DisplayUtils.dip2px, rounding to nearest.
 */
package com.lanberen.souyunbrowser.utils;

import android.content.Context;

public class SizeUtil {

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }
}
