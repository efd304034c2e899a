/*
 * Combines the refresh and load-more callbacks into one listener type.
 */
package com.lanberen.souyunbrowser.refresh.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener,OnLoadMoreListener {
}
