/*
 * Groups a url, an id, two bitmaps, an int tab and an activity reference, all public and unset by
 * default.
 */
package com.lanberen.souyunbrowser.bean;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 卡片数据
 */
public class WindowsMarkBean {

    public String url;

    public long id;

    public Bitmap icon;

    public Bitmap bitmap;

    public int tab;

    public Activity activity;
}
