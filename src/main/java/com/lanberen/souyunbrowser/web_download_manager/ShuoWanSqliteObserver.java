/*
 * A single shared hub that database code calls after adding, updating or removing a download
 * record; each listener is asked through contains whether it follows the record's file name, and
 * only those answering true get the matching callback, on the caller's thread.
 */
package com.lanberen.souyunbrowser.web_download_manager;

import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载记录表的变化通知：DBTool 增、改、删一行后告诉 contains() 接受该行的监听者（任意线程调用）
 */
public class ShuoWanSqliteObserver {

    private static final ShuoWanSqliteObserver mInstance = new ShuoWanSqliteObserver();
    /**
     * Copy-on-write, so listeners can register or unregister from any thread, even during a
     * notification, without breaking the loop.
     */
    private final CopyOnWriteArrayList<OnLitePalChangeListener> mListeners = new CopyOnWriteArrayList<>();

    public static ShuoWanSqliteObserver getInstance() {
        return mInstance;
    }

    public void registerLitePalChangeListener(OnLitePalChangeListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void unregisterLitePalChangeListener(OnLitePalChangeListener listener) {
        mListeners.remove(listener);
    }

    public void notifyAdd(FileLocalBean bean) {
        for (OnLitePalChangeListener listener : mListeners) {
            if (listener.contains(bean.getFileName())) {
                listener.onAdd(bean);
            }
        }
    }

    public void notifyUpdate(FileLocalBean bean) {
        for (OnLitePalChangeListener listener : mListeners) {
            if (listener.contains(bean.getFileName())) {
                listener.onUpdate(bean);
            }
        }
    }

    public void notifyDelete(FileLocalBean bean) {
        for (OnLitePalChangeListener listener : mListeners) {
            if (listener.contains(bean.getFileName())) {
                listener.onDelete(bean);
            }
        }
    }

    public interface OnLitePalChangeListener {
        void onAdd(FileLocalBean tableInfo);

        void onUpdate(FileLocalBean tableInfo);

        void onDelete(FileLocalBean tableInfo);

        /**
         * Decides per file name whether the other three callbacks fire for a record.
         */
        boolean contains(String fileName);
    }
}
