/*
 * Foreground service that stays alive while downloads run. On creation it posts an ongoing
 * notification with id 9999998 and registers itself with the DownloadManager singleton as a
 * progress listener. Whenever a download ends, fails, pauses or is deleted and the manager reports
 * zero active downloads, it asks ActivityUtils to stop the service. On destruction it unregisters,
 * destroys the download thread pool and cancels that same notification id.
 */
package com.lanberen.souyunbrowser.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.DownloadManagerActivity;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.ClientUtil;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.DownloadThreadPool;
import com.lanberen.souyunbrowser.web_download_manager.IDownloadProgress;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

public class DownloadApkService extends BaseService implements IDownloadProgress {

    /**
     * Static, so one manager is shared across instances; it is set lazily and only on the API 26+
     * path.
     */
    private static NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // 做一个前台服务 保证服务是常驻的
        createNotification(this);

        // Obtains the thread pool singleton before any download callbacks can arrive through the
        // registration below.
        DownloadThreadPool.getInstance();

        // 注册下载监听
        DownloadManager.getInst().addListener(this);
    }

    /**
     * 创建前台服务
     */
    private void createNotification(Context context) {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_app_run);

        Intent intent = new Intent(context, DownloadManagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens DownloadManagerActivity in a new task; the intent is
        // immutable and uses request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // API 26 and above requires a channel before posting, so this branch creates one with low
        // importance, no vibration and a hidden lock-screen entry.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "channel_id9999998";
            String CHANNEL_ONE_NAME = "channel_name9999998";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME,  NotificationManager.IMPORTANCE_LOW);
            notificationChannel.canBypassDnd();
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.canShowBadge();
            notificationChannel.enableVibration(false);
            notificationChannel.getGroup();
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            mNotificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID);
            builder.setContentTitle(ClientUtil.getLabel(context));
            builder.setSmallIcon(R.mipmap.ic_launcher);
            //构建时间
            builder.setWhen(System.currentTimeMillis());
            builder.setContent(views);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // Plain assignment replaces the flags the builder set; the ORs then mark the
            // notification ongoing, not clearable and tied to the foreground service.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            // The id must match the one cancelled in onDestroy.
            startForeground(9999998, notification);
        } else {
            Notification notification = new Notification();
            notification.tickerText = ClientUtil.getLabel(context);
            // Older releases have no channels, so the platform builder is used directly with the
            // same layout, intent and flags.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            //构建时间
            builder.setWhen(System.currentTimeMillis());
            builder.setContent(views);
            builder.setContentIntent(pendingIntent);
            notification = builder.build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            startForeground(9999998, notification);
        }
    }

    @Override
    public boolean contains(String url) {
        // Returns true for every URL, whatever its value.
        return true;
    }

    /**
     * Wait, start and progress events are ignored, so the notification keeps the content it was
     * built with.
     */
    @Override
    public void onDownloadWait(FileLocalBean fileLocalBean) {

    }

    @Override
    public void onDownloadStart(FileLocalBean fileLocalBean) {

    }

    @Override
    public void onDownloadProgress(FileLocalBean fileLocalBean) {

    }

    @Override
    public void onDownloadEnd(FileLocalBean fileLocalBean) {
        // Stops only once nothing is downloading; if the count is still 1, the service keeps
        // running.
        if (DownloadManager.getInst().getDownloadingCount()==0) {
            ActivityUtils.stopDownloadApkService(GuKeApplication.getContext());
        }
    }

    @Override
    public void onDownloadFailed(FileLocalBean fileLocalBean, String msg) {
        // Same stop check as for a finished download, so a failure can also end the service.
        if (DownloadManager.getInst().getDownloadingCount()==0) {
            ActivityUtils.stopDownloadApkService(GuKeApplication.getContext());
        }
    }

    @Override
    public void onDownloadPaused(FileLocalBean fileLocalBean) {
        // A pause counts as no longer downloading, so pausing the last active download stops the
        // service.
        if (DownloadManager.getInst().getDownloadingCount()==0) {
            ActivityUtils.stopDownloadApkService(GuKeApplication.getContext());
        }
    }

    @Override
    public void onDownloadDelete(FileLocalBean fileLocalBean) {
        if (DownloadManager.getInst().getDownloadingCount()==0) {
            ActivityUtils.stopDownloadApkService(GuKeApplication.getContext());
        }
    }

    @Override
    public void onRemove(String g_id) {

    }

    @Override
    public void onInstall(String apkPath) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps the manager from calling back into a destroyed service.
        DownloadManager.getInst().removeListener(this);
        // 退出线程池
        DownloadThreadPool.getInstance().destroy();
        // 取消前台服务
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Fetches a fresh manager instead of the static field, which is unset below API 26.
        notificationManager.cancel(9999998);
    }
}
