/*
 * Shows a list of strings one at a time, handing each to a callback every 10 seconds and wrapping
 * back to the first when the list runs out. The constructor copies the strings and builds the
 * timer task, `start` schedules it and `stop` cancels the timer. The timer thread only decides
 * whether to fire and resets the index; the callback and the index step run on the thread of the
 * supplied `Handler`.
 */
package com.lanberen.souyunbrowser.utils;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播文字
 */
public class TextLunBoTask {
    /**
     * Own list filled by `addAll`, so later changes to the caller's list do not change what is
     * shown.
     */
    private List<String> mTexts = new ArrayList<String>();
    /**
     * Index of the next string to deliver; it is advanced after each callback and reset to 0 on
     * the timer thread.
     */
    private int mIndex = 0;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean mIsStop;

    public OnTextCallBack mOnTextCallBack;

    public TextLunBoTask(List<String> strs, final Handler mHandler, OnTextCallBack callBack) {
        mOnTextCallBack = callBack;
        mTexts.addAll(strs);

        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick does nothing without a callback or with an empty list, so `get` is never
                // called on an empty list.
                if (mOnTextCallBack!=null&& mTexts.size()>0) {
                    // Wraps around: with 3 strings, indexes 0, 1 and 2 are shown, `mIndex` reaches
                    // 3, and the next tick resets it to 0.
                    if (mTexts.size()<=mIndex) {
                        mIndex=0;
                    }
                    // Posting moves the callback onto the handler's thread, typically the UI
                    // thread when the `Handler` was created there.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mOnTextCallBack.onTextCallBack(mTexts.get(mIndex));
                                mIndex++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
    }

    public void start() {
        if (mTimer!=null && mTimerTask!=null) {
            // The first string is delivered immediately (delay 0), then one every 10000 ms. A
            // `TimerTask` can be scheduled only once, so a second `start` throws
            // `IllegalStateException`.
            mTimer.schedule(mTimerTask, 0, 10000);
        }
    }

    public void stop() {
        mIsStop = true;

        if (mTimer!=null) {
            // A cancelled `Timer` cannot schedule again, so `start` after `stop` throws
            // `IllegalStateException`.
            mTimer.cancel();
        }
    }

    public interface OnTextCallBack {
        void onTextCallBack(String str);
    }
}
