package com.lanberen.souyunbrowser.utils;

import android.content.Context;

/**
 * Screen sizes and unit conversions.
 */
public class DisplayUtils {

    /** Width of the design the pixel sizes given to setDisplayPX were measured on. */
    private static final int DESIGN_WIDTH = 1080;

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Scales a size in design pixels (1080 wide) to this screen's width. */
    public static int setDisplayPX(Context context, int designPx) {
        return designPx * screenWidth(context) / DESIGN_WIDTH;
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
