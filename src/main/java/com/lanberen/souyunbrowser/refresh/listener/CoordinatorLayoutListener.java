/*
 * Callback that receives whether the top and bottom refresh edges are enabled.
 */
package com.lanberen.souyunbrowser.refresh.listener;

public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean isEnabledTop, boolean isEnabledBottom);
}
