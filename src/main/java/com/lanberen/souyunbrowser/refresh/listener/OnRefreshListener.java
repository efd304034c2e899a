/*
 * Callback that receives the refresh layout when a refresh should run.
 */
package com.lanberen.souyunbrowser.refresh.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
