/*
 * Callbacks from DownloadManager, run on the handler given to addDownloadTask: a wait event, then
 * start and progress at most every 500 ms, ending in end or failed.
 */
package com.lanberen.souyunbrowser.download;

import com.lanberen.souyunbrowser.bean.UpdateBean;

/**
 * 安装包下载的回调，只有 contains(下载地址) 为 true 的监听者会收到
 */
public interface IDownloadProgress {

    boolean contains(String url);

    void onDownloadWait(UpdateBean updateBean);

    void onDownloadStart(UpdateBean updateBean);

    void onDownloadProgress(UpdateBean updateBean);

    void onDownloadEnd(UpdateBean updateBean);

    void onDownloadFailed(UpdateBean updateBean, String msg);
}
