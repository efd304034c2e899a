/*
 * Base for the app's started services; onBind returns null, so binding yields no interface.
 */
package com.lanberen.souyunbrowser.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应用内服务的基类：只按 startService 方式运行，不提供绑定
 */
public abstract class BaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
