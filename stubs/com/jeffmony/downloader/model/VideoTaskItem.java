/* Stands in for VideoDownloader's (com.jeffmony.downloader) VideoTaskItem: one download, named by
 * its URL, with the state, sizes, speed and file that VideoDownloadManager reports. */
package com.jeffmony.downloader.model;

public class VideoTaskItem {

    public static final int STATE_DEFAULT = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_PREPARE = 2;
    public static final int STATE_START = 3;
    public static final int STATE_DOWNLOADING = 4;
    public static final int STATE_SUCCESS = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_PAUSE = 7;

    private final String url;
    private volatile int taskState = STATE_DEFAULT;
    private volatile long downloadSize;
    private volatile float speed;
    private volatile float percent;
    private volatile String filePath;

    public VideoTaskItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    /** Bytes written so far. */
    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    /** Bytes per second over the last second or so. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** 0..100 */
    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    /** The file the download ends in. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
