/*
 * JavaScript bridge whose annotated getSource can be called from page scripts; it only logs the
 * HTML string it receives under the tag "html=".
 */
package com.lanberen.souyunbrowser.activity;

import android.util.Log;
import android.webkit.JavascriptInterface;

final class SearchDetailActivity$1InJavaScriptLocalObj {
    SearchDetailActivity$1InJavaScriptLocalObj(SearchDetailActivity activity) {
        this.activity = activity;
    }

    final SearchDetailActivity activity;

    @JavascriptInterface
    public void getSource(String html) {
        Log.d("html=", html);
    }
}
