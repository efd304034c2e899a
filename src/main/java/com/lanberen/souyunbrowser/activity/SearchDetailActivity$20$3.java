/*
 * Response callback for the server history upload: a failure is only logged with the activity's
 * TAG and the message, and a success response is ignored.
 */
package com.lanberen.souyunbrowser.activity;

import android.util.Log;

import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;

class SearchDetailActivity$20$3 implements ResponseCallBack {
    SearchDetailActivity$20$3(SearchDetailActivity$20 webViewClient) {
        this.webViewClient = webViewClient;
    }

    final SearchDetailActivity$20 webViewClient;

    @Override
    public void onFailure(String message) {
        Log.d(SearchDetailActivity.TAG, "onFailure: " + message);
    }

    @Override
    public void onSuccess(String json) {

    }
}
