/*
 * Keeps the list of open windows, each holding a page screenshot, an id, the owning activity and
 * either a url or a home tab, and shows the switcher overlay on top of the current activity. Both
 * public add methods fill a bean and pass it to one private path. That path replaces or appends
 * the entry, rebuilds the overlay from scratch and then tells the listeners. The list, the overlay
 * view and the shouldAddWindow flag live in the one shared instance, and callers read and write
 * the last two directly.
 */
package com.lanberen.souyunbrowser.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.bean.WindowsMarkBean;
import com.lanberen.souyunbrowser.utils.ClientUtil;
import com.lanberen.souyunbrowser.view.MultiWindowsManagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多窗口管理：保存各窗口的截图与地址，并在当前页面上显示窗口切换层
 */
public class MultiWindowsManager {

    private static final MultiWindowsManager sInstance = new MultiWindowsManager();

    /**
     * 点了"+"新建窗口：当前页面还不在窗口列表里
     */
    public boolean shouldAddWindow;

    public MultiWindowsManagerView windowsManagerView;

    private final List<WindowsMarkBean> mData = new ArrayList<>();

    private final List<OnWindowsChangeListener> mListeners = new ArrayList<>();

    public static MultiWindowsManager getInstance() {
        return sInstance;
    }

    /**
     * 把网页窗口加入列表并打开切换层
     */
    public void addToWindow(Activity activity, long id, String url, Bitmap favicon) {
        WindowsMarkBean bean = new WindowsMarkBean();
        bean.id = id;
        bean.url = url;
        bean.icon = favicon;
        addToWindow(activity, bean);
    }

    /**
     * 把首页某个标签加入列表并打开切换层
     */
    public void addToWindow(MainPagerActivity activity, long id, int tab) {
        WindowsMarkBean bean = new WindowsMarkBean();
        bean.id = id;
        bean.tab = tab;
        addToWindow(activity, bean);
    }

    /**
     * A bean matches an old entry when it belongs to the same activity or carries the same
     * non-null url. The loop has no break, so the last match wins. For example, with entries
     * [activity a1, url x], a bean from activity a2 with url x replaces index 1 and keeps that
     * entry's id.
     */
    private void addToWindow(Activity activity, WindowsMarkBean bean) {
        bean.activity = activity;
        bean.bitmap = ClientUtil.getWindowsMirror(activity);
        // 同一窗口（同一页面或同一地址）再次加入时只更新它
        int index = -1;
        for (int i = 0; i < mData.size(); i++) {
            WindowsMarkBean old = mData.get(i);
            if (old.activity == activity || (bean.url != null && bean.url.equals(old.url))) {
                index = i;
            }
        }
        if (index >= 0) {
            bean.id = mData.get(index).id;
            mData.set(index, bean);
        } else {
            mData.add(bean);
        }
        // Any overlay that is already open is destroyed first, so only one is attached at a time.
        removeFromWindow();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        windowsManagerView = (MultiWindowsManagerView) LayoutInflater.from(activity)
                .inflate(R.layout.layout_multi_windows, content, false);
        content.addView(windowsManagerView);
        windowsManagerView.setOwnerActivity(activity);
        windowsManagerView.addWindowDatas(mData);
        // Cleared here because the current page is now in the list.
        shouldAddWindow = false;
        notifyChange();
    }

    public int getDataSize() {
        return mData.size();
    }

    public void removeDataByActivityId(long id) {
        // Walks backwards so that removing an item does not shift the next unvisited one. Every
        // entry with this id is removed, and listeners are told even when none matched.
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (mData.get(i).id == id) {
                mData.remove(i);
            }
        }
        notifyChange();
    }

    public void cleanData() {
        mData.clear();
        notifyChange();
    }

    /**
     * 关闭切换层
     */
    public void removeFromWindow() {
        if (windowsManagerView != null) {
            windowsManagerView.destroy();
        }
        windowsManagerView = null;
    }

    public void addOnWindowsChangeListener(OnWindowsChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnWindowsChangeListener(OnWindowsChangeListener listener) {
        mListeners.remove(listener);
    }

    private void notifyChange() {
        // Iterates over a copy so a listener may add or remove listeners during its callback.
        for (OnWindowsChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onWindowsChange();
        }
    }

    public interface OnWindowsChangeListener {
        void onWindowsChange();
    }
}
