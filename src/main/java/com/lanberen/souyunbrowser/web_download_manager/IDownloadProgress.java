/*
 * Callback contract for download observers. DownloadManager calls contains(uniqSign) to choose
 * which listeners receive the start, progress, end, failed, paused, wait and delete events, while
 * onInstall and onRemove reach every listener.
 */
package com.lanberen.souyunbrowser.web_download_manager;

import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

public interface IDownloadProgress {

    /**
     * Returning false keeps every per-download event for that sign away from this listener.
     */
    boolean contains(String uniqSign);

    void onDownloadStart(FileLocalBean downloadApkInfo);

    void onDownloadProgress(FileLocalBean downloadApkInfo);

    void onDownloadEnd(FileLocalBean downloadApkInfo);

    void onDownloadFailed(FileLocalBean downloadApkInfo, String errMsg);

    void onDownloadPaused(FileLocalBean downloadApkInfo);

    void onDownloadWait(FileLocalBean downloadApkInfo);

    void onDownloadDelete(FileLocalBean downloadApkInfo);

    void onInstall(String uniqSign);

    void onRemove(String uniqSign);
}
