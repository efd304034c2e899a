/*
 * Builds and posts app notifications and derives their ids. On Android 8.0 and later,
 * createNotification registers a low-importance channel and returns a NotificationCompat.Builder;
 * on older versions it returns a finished Notification. sendNotification accepts either kind,
 * attaches a PendingIntent that opens intent, and posts it through notify. createNotification
 * caches the NotificationManager on newer versions, and notify reuses it or else looks one up from
 * the given context.
 */
package com.lanberen.souyunbrowser.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.lanberen.souyunbrowser.R;

public class NotificationIdUtil {

    /**
     * Set only by createNotification on Android 8.0 and later; while it is null, notify fetches
     * the manager from its context on each call.
     */
    public static NotificationManager mNotificationManager;

    private static final int DOWNLOAD_GAME_ID_INIT_VALUE = 10000000;
    private static final int DOWNLOAD_SUCCESS_OR_FAIL_ID_INIT_VALUE = 100000000;
    public static final int DOWNLOAD_FOREGROUND_ID_INIT_VALUE = 9999998;

    /**
     * 获取下载的通知ID
     * @param id 游戏id
     * @return
     */
    public static int getDownloadGameNotifyId(String id) {
        // A null or empty id counts as 0, so for example "42" gives 10000042 and "" gives
        // 10000000; a non-numeric id makes Integer.valueOf throw NumberFormatException.
        int maxId = TextUtils.isEmpty(id) ? 0 : Integer.valueOf(id);
        return maxId + DOWNLOAD_GAME_ID_INIT_VALUE;
    }

    /**
     * 创建一个通知
     * @param context
     * @return
     * @param title
     */
    public static Object createNotification(Context context, String title, String content) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the same on every call, so all notifications built here share one
            // channel.
            String channelId = "channel_id" + DOWNLOAD_SUCCESS_OR_FAIL_ID_INIT_VALUE;
            NotificationChannel channel = new NotificationChannel(channelId, "notification_channel_can_cancel", NotificationManager.IMPORTANCE_LOW);

            //是否绕过请勿打扰模式
            channel.canBypassDnd();
            //锁屏不显示
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            //是否允许显示角标
            channel.canShowBadge();
            channel.enableVibration(false);
            channel.getGroup();
            if(mNotificationManager == null){
                mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            mNotificationManager.createNotificationChannel(channel);

            // The builder is returned unbuilt so that sendNotification can still add the content
            // intent and the auto-cancel flag before building it.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            return builder;
        }

        Notification myNotification = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setTicker(content)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .getNotification();
        // FLAG_AUTO_CANCEL removes the notification when the user taps it; on newer versions
        // sendNotification sets the same flag.
        myNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        return myNotification;
    }

    /**
     * 发送通知
     * @param context
     * @param notifyId
     * @param intent
     */
    public static void sendNotification(Object object, Context context, int notifyId ,Intent intent) {
        try {
            if (object instanceof Notification) {
                Notification myNotification = (Notification)object;
                // notifyId doubles as the PendingIntent request code, so different ids get
                // separate intents, while FLAG_UPDATE_CURRENT replaces the extras of an earlier
                // pending intent with the same id.
                myNotification.contentIntent = PendingIntent.getActivity(context,notifyId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notify(context, notifyId, myNotification);
            }
            else if (object instanceof NotificationCompat.Builder) {
                NotificationCompat.Builder builder = (NotificationCompat.Builder)object;
                builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                Notification notification = builder.build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notify(context, notifyId, notification);
            }
        } catch (Exception e) {
            // A failure while building or posting is only printed, and an object of neither type
            // is passed over without any effect.
            e.printStackTrace();
        }
    }

    /**
     * Posting with an id that is already shown replaces that notification instead of adding a
     * second one.
     */
    public static void notify(Context context, int id, Notification notification) {
        if (mNotificationManager != null) {
            mNotificationManager.notify(id, notification);
        }
        else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, notification);
        }
    }

    public static void noticeJPushMessage(Context context, String title, String content, int notifyId, String notifyUrl, int needreceipt, String messageid) {
        createNotification(context, title, content);
    }

    /**
     * Uses the same offset as getDownloadGameNotifyId, so the same id string gives the same
     * notification id in both.
     */
    public static int getJPushNotifyId(String id) {
        int maxId = TextUtils.isEmpty(id) ? 0 : Integer.valueOf(id);
        return maxId + DOWNLOAD_GAME_ID_INIT_VALUE;
    }

}
