/*
 * Bridges page JavaScript to a native image viewer. getImage stores the page's image list, and
 * openImage shows an AllPhotoDialog with the list it is given or, when that is null, the stored
 * one.
 */
package com.lanberen.souyunbrowser.http.base;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lanberen.souyunbrowser.dilaog.AllPhotoDialog;

/**
 * 网页图片的 JS 接口（imagelistener）：点按网页图片时用图片组弹窗查看
 */
public class MJavascriptInterface {

    private final Context mContext;
    private String[] mImageUrls;

    public MJavascriptInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void openImage(String src, final String[] imageUrls) {
        // Only an Activity can show the dialog and run code on its UI thread; any other context
        // makes the call do nothing.
        if (!(mContext instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) mContext;
        // JavaScript bridge methods are called on a WebView background thread, so the dialog is
        // built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AllPhotoDialog(activity, imageUrls != null ? imageUrls : mImageUrls).show();
            }
        });
    }

    /**
     * 记下网页中的全部图片地址
     */
    @JavascriptInterface
    public void getImage(String[] imageUrls) {
        mImageUrls = imageUrls;
    }
}
