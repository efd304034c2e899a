/*
 * A JavaScript bridge object: any call to openImage shows one dialog listing all image URLs given
 * at construction, whichever image was tapped.
 */
package com.lanberen.souyunbrowser.view;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.lanberen.souyunbrowser.dilaog.AllPhotoDialog;

/**
 * The page's "imagelistener": a tap on an image of the article shows all its images.
 */
public class MJavascriptInterface {
    private final Activity mActivity;
    private final String[] mImageUrls;

    public MJavascriptInterface(Activity activity, String[] imageUrls) {
        mActivity = activity;
        mImageUrls = imageUrls;
    }

    @JavascriptInterface
    public void openImage(String img) {
        if (mImageUrls == null) {
            return;
        }
        // Bridge methods run on a background thread, so the dialog is built and shown on the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AllPhotoDialog(mActivity, mImageUrls).show();
            }
        });
    }
}
