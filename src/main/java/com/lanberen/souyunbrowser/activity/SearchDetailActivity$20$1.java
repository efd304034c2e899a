/*
 * Download info callback. When DownloadUrlInfo reports the attachment name and file size, it
 * starts the activity's download of the URL captured at construction, passing true as the last
 * flag.
 */
package com.lanberen.souyunbrowser.activity;

import com.lanberen.souyunbrowser.utils.DownloadUrlInfo;

class SearchDetailActivity$20$1 implements DownloadUrlInfo.OnCallBack {
    SearchDetailActivity$20$1(SearchDetailActivity$20 webViewClient, final String finalUrl) {
        this.webViewClient = webViewClient;
        this.finalUrl = finalUrl;
    }

    final SearchDetailActivity$20 webViewClient;
    final String finalUrl;

    @Override
    public void callBack(String attachmentName, long fileSize) {
        this.webViewClient.activity.downloadByInfo(this.finalUrl, attachmentName, fileSize, true);
    }
}
