/*
 * Finds the usable bytes on shared external storage when it is mounted, or otherwise in the app's
 * internal files directory.
 */
package com.lanberen.souyunbrowser.download;

import android.content.Context;
import android.os.Environment;

/**
 * 存储空间
 */
public class Storage {

    /**
     * 下载所在存储区的剩余可用字节数
     */
    public static long recordAvailableSpace(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getUsableSpace();
        }
        return context.getFilesDir().getUsableSpace();
    }
}
