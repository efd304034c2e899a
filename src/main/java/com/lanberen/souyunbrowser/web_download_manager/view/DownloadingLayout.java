/*
 * A ScrollView that wraps the downloading list. After inflation it looks up its inner
 * DownloadManagerDownloadingLayout by id and passes every call on to it. setGameInfo,
 * setOnLongClick, addItem and removeItem use the child without a null check, so they must run
 * after onFinishInflate. all, delete and complete check for null and do nothing before then.
 */
package com.lanberen.souyunbrowser.web_download_manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.DownLoadAdapter;
import com.lanberen.souyunbrowser.view.DownloadManagerDownloadingLayout;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

import java.util.ArrayList;

public class DownloadingLayout extends ScrollView {

    private DownloadManagerDownloadingLayout mManagerDownloadingLayout;

    public DownloadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires the view with this id inside the layout to be a
        // DownloadManagerDownloadingLayout; otherwise it throws ClassCastException.
        mManagerDownloadingLayout = (DownloadManagerDownloadingLayout) this.findViewById(R.id.layout_download_manager_downloading_content);
    }

    /**
     * Hands the list straight to the inner layout.
     */
    public void setGameInfo(ArrayList<FileLocalBean> list) {
        mManagerDownloadingLayout.setDownloadingBean(list);
    }

    public void setOnLongClick(DownLoadAdapter.OnLongClick click) {
        mManagerDownloadingLayout.setOnLongClick(click);
    }

    public void addItem(int position) {
        mManagerDownloadingLayout.addItem(position);
    }

    public void removeItem() {
        mManagerDownloadingLayout.removeItem();
    }

    /**
     * all, delete and complete run only once inflation has set the child.
     */
    public void all() {
        if (mManagerDownloadingLayout != null) {
            mManagerDownloadingLayout.all();
        }
    }

    public void delete() {
        if (mManagerDownloadingLayout != null) {
            mManagerDownloadingLayout.delete();
        }
    }

    public void complete() {
        if (mManagerDownloadingLayout != null) {
            mManagerDownloadingLayout.complete();
        }
    }
}
