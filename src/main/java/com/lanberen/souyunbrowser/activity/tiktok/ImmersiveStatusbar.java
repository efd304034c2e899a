/*
 * Lets a window draw its content under a transparent status bar, through a shared instance created
 * on first use. On Lollipop and later it clears the translucent flag, asks for a full-screen,
 * stable layout and paints the status bar transparent. On KitKat it only sets the
 * translucent-status flag, and on older versions it does nothing.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容延伸到透明的状态栏下面。
 */
public class ImmersiveStatusbar {

    private static ImmersiveStatusbar mInstance;

    public static ImmersiveStatusbar getInstance() {
        if (mInstance == null) {
            mInstance = new ImmersiveStatusbar();
        }
        return mInstance;
    }

    public void Immersive(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared so the window draws the bar background itself, in
            // the transparent colour set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN places content under the status bar, and LAYOUT_STABLE keeps the
            // insets steady.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
