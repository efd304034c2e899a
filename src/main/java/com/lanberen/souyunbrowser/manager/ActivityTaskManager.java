/*
 * Closes the whole app from anywhere through one eagerly created shared instance: exitApplication
 * asks the system for this app's tasks and finishes each one, which also removes it from the
 * recents screen.
 */
package com.lanberen.souyunbrowser.manager;

import android.app.ActivityManager;
import android.content.Context;

import com.lanberen.souyunbrowser.application.GuKeApplication;

/**
 * 任务管理：退出应用时关闭本应用的全部任务
 */
public class ActivityTaskManager {

    private static final ActivityTaskManager sInstance = new ActivityTaskManager();

    public static ActivityTaskManager getInstance() {
        return sInstance;
    }

    public void exitApplication() {
        ActivityManager am = (ActivityManager) GuKeApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }
}
