/*
 * Watches every layout pass of the given view's tree and compares the window's full height with
 * the bottom of the visible frame. A gap above a density-scaled limit counts as an open keyboard.
 * Listeners are told once per change of state, not on every layout.
 */
package com.lanberen.souyunbrowser.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens or closes over the given view, judged by how
 * much of the view's window the keyboard covers.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    private final int threshold;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView, Context context) {
        this.activityRootView = activityRootView;
        // A covered height above 100dp counts as a keyboard.
        this.threshold = (int) (100 * context.getResources().getDisplayMetrics().density);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // The gap is the part of the root view below the visible frame. For example, a root height
        // of 2400 and a visible bottom of 1500 give 900 px. That is above the 300 px limit at
        // density 3, so the keyboard counts as open with height 900.
        int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;
        // A gap exactly equal to the limit changes neither state.
        if (!isSoftKeyboardOpened && heightDiff > threshold) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < threshold) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
