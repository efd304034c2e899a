/*
 * Turns JavaScript on at both page start and page finish, then injects a script that attaches a
 * click handler to every img element present at that moment. Each handler calls
 * window.imagelistener.openImage with the image's src, so a JavaScript interface named
 * imagelistener has to be exposed on the WebView for the clicks to reach Java.
 */
package com.lanberen.souyunbrowser.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
    
    @Override
    public void onPageFinished(WebView view, String url) {
        // JavaScript is enabled before the injection, because the javascript: URL below only runs
        // when it is on.
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        // Running the injection again once the page has finished covers images that did not exist
        // at page start; images added after this point get no handler.
        addImageClickListener(view);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
        // At page start the document may hold few or no img elements yet, so this first injection
        // can bind nothing.
        addImageClickListener(view);
    }

    // 注入js函数监听
    private void addImageClickListener(WebView view) {
        // 遍历所有的<img>节点,并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        view.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                            "for(var i=0;i<objs.length;i++)  " +
                            "{"
                            + "    objs[i].onclick=function()" +
                            "      {" +
                            "          window.imagelistener.openImage(this.src);" +
                            "      }  " +
                            "}" +
                            "})()");
    }
}
