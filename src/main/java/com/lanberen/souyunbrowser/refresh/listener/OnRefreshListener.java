package com.lanberen.souyunbrowser.refresh.listener;

import com.lanberen.souyunbrowser.refresh.api.RefreshLayout;

/**
 * Receives the layout that fired the event, so one listener can serve several layouts.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
