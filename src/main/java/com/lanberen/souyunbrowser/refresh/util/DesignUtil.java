/*
 * When the content is a CoordinatorLayout, turns off the refresh layout's nested scrolling and
 * watches each child AppBarLayout, reporting its collapse state to the listener as top and bottom
 * enable flags; any other content is left unchanged.
 */
package com.lanberen.souyunbrowser.refresh.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.lanberen.souyunbrowser.refresh.listener.CoordinatorLayoutListener;

public class DesignUtil {

    public static void checkCoordinatorLayout(View content, RefreshKernel kernel, CoordinatorLayoutListener listener) {
        try {
            if (content instanceof CoordinatorLayout) {
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup group = (ViewGroup)content;
                for (int i = group.getChildCount()-1;i>=0;i--) {
                    View subView = group.getChildAt(i);
                    if (subView instanceof AppBarLayout) {
                        ((AppBarLayout)subView).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // Offsets run from 0 when expanded down to minus the scroll range;
                                // with a range of 200, an offset of 0 gives (true, false), -200
                                // gives (false, true) and -100 gives (false, false).
                                listener.onCoordinatorUpdate(verticalOffset >= 0, verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                            }
                        });
                    }
                }

            }
        } catch (Throwable e) {
            // Any Throwable is printed and swallowed, so setup never throws to the caller.
            e.printStackTrace();
        }
    }
}
