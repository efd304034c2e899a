/*
 * A process-wide broadcast receiver that remembers whether the network is available and whether it
 * is Wi-Fi, and tells listeners only when one of those flags changes. register stores the
 * application context, records the current state and subscribes to connectivity broadcasts; each
 * broadcast re-reads both flags, saves them, and calls listeners in order on the main thread,
 * where a receiver registered without a handler runs.
 */
package com.lanberen.souyunbrowser.web_download_manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lanberen.souyunbrowser.utils.CommonHelper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络变化监听：应用启动时 register 一次，之后网络可用性或类型变化时在主线程回调监听者
 */
public class NetOberver extends BroadcastReceiver {

    private static NetOberver mInstance;
    private final CopyOnWriteArrayList<OnNetTypeChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private Context mContext;
    private boolean mAvailable;
    private boolean mWifi;

    public static synchronized NetOberver getInstance() {
        if (mInstance == null) {
            mInstance = new NetOberver();
        }
        return mInstance;
    }

    /**
     * 开始监听网络变化（在 Application.onCreate 中调用）
     */
    public synchronized void register(Context context) {
        // Registering again with the same application context does nothing, so the receiver is not
        // subscribed twice.
        if (mContext == context.getApplicationContext()) {
            return;
        }
        mContext = context.getApplicationContext();
        mAvailable = CommonHelper.isNetworkAvailable();
        mWifi = CommonHelper.isWifi();
        mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addNetTypeChangeListener(OnNetTypeChangeListener listener) {
        // addIfAbsent keeps a listener from being added twice; the copy-on-write list lets
        // listeners remove themselves while being notified.
        mListeners.addIfAbsent(listener);
    }

    public void removeNetTypeChangeListener(OnNetTypeChangeListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = CommonHelper.isNetworkAvailable();
        boolean wifi = CommonHelper.isWifi();
        // 注册时收到的粘性广播和未变化的状态不回调
        boolean changed = available != mAvailable || wifi != mWifi;
        // State is saved before the early return, so the sticky broadcast at registration still
        // refreshes it.
        mAvailable = available;
        mWifi = wifi;
        if (isInitialStickyBroadcast() || !changed) {
            return;
        }
        for (OnNetTypeChangeListener listener : mListeners) {
            listener.onNetChange(available, wifi);
        }
    }

    public interface OnNetTypeChangeListener {
        void onNetChange(boolean isAnable, boolean isWifi);
    }
}
