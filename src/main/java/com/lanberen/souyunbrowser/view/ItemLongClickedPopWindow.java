/*
 * A focusable popup showing the long-press menu layout at the size passed in, closing on touches
 * outside it; callers reach its buttons through getView to attach their own handlers.
 */
package com.lanberen.souyunbrowser.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import android.widget.PopupWindow;

import com.lanberen.souyunbrowser.R;

/**
 * 网页长按菜单：复制文字、保存图片、查看图片、全部图片
 */
public class ItemLongClickedPopWindow extends PopupWindow {

    private final View mContentView;

    public ItemLongClickedPopWindow(Activity context, int type, int width, int height) {
        super(context);
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_item_longclicked_popup, null);
        setContentView(mContentView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        // Colour 0 gives a fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public View getView(int id) {
        return mContentView.findViewById(id);
    }
}
