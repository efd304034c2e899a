/* Stands in for VideoDownloader's (com.jeffmony.downloader) IDownloadInfosCallback: a listener
 * for the list of all downloads. */
package com.jeffmony.downloader.listener;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.util.List;

public interface IDownloadInfosCallback {

    void onDownloadInfos(List<VideoTaskItem> taskList);
}
