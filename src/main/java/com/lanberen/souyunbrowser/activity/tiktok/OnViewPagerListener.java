/*
 * Callbacks for a paging list: page selection, completion of the first layout, the bottom reached,
 * and release of a page with its swipe direction.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

public interface OnViewPagerListener {

    public void setOnSelected(int position);
    //初始化布局时加载布局到第一页之后调用此方法
    public void onInitComplete();
    //position:当前页的position, isBottom 是否到底部
    public void onPageSelected(int position, boolean isBottom);
    //isNext 判断是否上划状态, position:当前页的position
    public void onPageRelease(boolean isNext, int position);

}
