/*
 * Downloads one file over HTTP into the file at savePath, keeping a stored record keyed by
 * uniqSign in step with it and reporting each state change to a listener. The constructor's init
 * marks the record waiting (2). execute resumes from the file's length on disk with a Range
 * request and follows 302 answers through reconnection. It then streams bytes into the file, with
 * separate timers for UI progress, speed samples and database writes, and ends in state 3 (done),
 * 4 (paused), 5 (error) or 6 (no space). exit stops the loop by clearing the shared mIsRunning
 * flag, and setHasPaused queues the task again when the loop stopped because a read failed;
 * callbacks are posted through the Handler when one is given, otherwise they run on the calling
 * thread.
 */
package com.lanberen.souyunbrowser.web_download_manager;

import android.os.Handler;
import android.util.Log;

import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.download.BufferedRandomAccessFile;
import com.lanberen.souyunbrowser.download.Storage;
import com.lanberen.souyunbrowser.utils.CommonHelper;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApkRequest extends IRequest {
    //下载监听
    private IDownloadApkInterProgress mListener;
    //Handler
    private Handler mHandler;
    //下载参数
    private FileDownloadBean mFileDownloadBean;
    //下载对象
    private FileLocalBean mDownloadGameInfoBean;
    //上一次更新下载进度的UI的时间
    private long mProgressUpdateTime = 0;
    //上一次更新下载进度到数据库的时间
    private long mDataBaseUpdateTime = 0;
    //上次更新计算速度的时间和位置
    private long mSpeedUpdateTime = 0;
    /**
     * Byte position at the last speed sample; the next sample divides the bytes written since then
     * by the time elapsed since mSpeedUpdateTime.
     */
    private long mProgressUpdatePos = 0;

    /**
     * Set by exit; while present, the pause notification also calls its onPaused after telling
     * mListener.
     */
    private DownloadManager.IDownloadPause mPauseListener;
    /**
     * Written by exit and read by the copy loop in execute, so volatile makes a write from another
     * thread visible to the loop.
     */
    private volatile boolean mIsRunning = false;
    //主要针对暂停后再添加为一个新任务需要重启
    private boolean mNeedRestart = false;
    private long mDelayTime = 0;//延迟任务
    /**
     * Changed once per speed sample and kept within 1 to 50: lowered while the speed is under 500
     * KiB/s, raised while it is over 1 MiB/s.
     */
    private int mDelayDeta = 35;//增量
    /**
     * Time of the current loop pass, shared by the three timers so each compares against the same
     * reading.
     */
    private long mCurrentTime;

    /**
     * init runs at once, so building the request already reads or writes the stored record and
     * fires the wait callback, on this thread when no Handler is given.
     */
    public DownloadApkRequest(Handler handler, FileDownloadBean bean, IDownloadApkInterProgress listener) {
        this.mHandler = handler;
        this.mFileDownloadBean = bean;
        this.mListener = listener;
        init();
    }

    /**
     * Looks up an existing record by uniqSign. A new record starts at position 0 and deletes any
     * file already at savePath, so a stale file is not resumed. An existing record keeps its
     * positions unless it is complete (3), in which case it restarts from 0 and its file is
     * deleted. Both are marked waiting (2).
     */
    private void init() {
        FileLocalBean downloadGameInfoBean = DBTool.queryDownloadApkInfo(mFileDownloadBean.uniqSign);
        //添加数据到数据库
        if (downloadGameInfoBean == null) {
            downloadGameInfoBean = new FileLocalBean();
            downloadGameInfoBean.setSavePath(mFileDownloadBean.savePath);
            // 等待状态
            downloadGameInfoBean.setState(2);
            downloadGameInfoBean.setCurrentPos(0);
            downloadGameInfoBean.setEndPos(mFileDownloadBean.endPos);
            downloadGameInfoBean.setFileName(mFileDownloadBean.fileName);
            downloadGameInfoBean.setDownloadUrl(mFileDownloadBean.downloadUrl);
            downloadGameInfoBean.setIconRes(mFileDownloadBean.iconRes);
            downloadGameInfoBean.setFileType(mFileDownloadBean.fileType);
            downloadGameInfoBean.setMime(mFileDownloadBean.mime);
            downloadGameInfoBean.setUniqSign(mFileDownloadBean.uniqSign);
            downloadGameInfoBean.setSpeed(0);
            // Network code stored with the record: 0 no network, 1 Wi-Fi, 2 another connection.
            int isNetWork = 0;
            if (CommonHelper.isNetworkAvailable()) {
                if (CommonHelper.isWifi()) {
                    isNetWork = 1;
                } else {
                    isNetWork = 2;
                }
            }
            downloadGameInfoBean.setNetState(isNetWork);
            new File(downloadGameInfoBean.getSavePath()).delete();
            DBTool.addDownloadApkInfo(downloadGameInfoBean);
        }
        //修改数据库的状态
        else {
            downloadGameInfoBean.setCurrentPos(downloadGameInfoBean.getCurrentPos());
            downloadGameInfoBean.setSavePath(mFileDownloadBean.savePath);
            if (downloadGameInfoBean.getState() == 3) {
                downloadGameInfoBean.setCurrentPos(0);
                new File(downloadGameInfoBean.getSavePath()).delete();
            }
            downloadGameInfoBean.setState(2);
            downloadGameInfoBean.setEndPos(downloadGameInfoBean.getEndPos());
            downloadGameInfoBean.setFileName(mFileDownloadBean.fileName);
            downloadGameInfoBean.setIconRes(mFileDownloadBean.iconRes);
            downloadGameInfoBean.setFileType(mFileDownloadBean.fileType);
            downloadGameInfoBean.setDownloadUrl(mFileDownloadBean.downloadUrl);
            downloadGameInfoBean.setMime(mFileDownloadBean.mime);
            downloadGameInfoBean.setUniqSign(mFileDownloadBean.uniqSign);
            int isNetWork = 0;
            if (CommonHelper.isNetworkAvailable()) {
                if (CommonHelper.isWifi()) {
                    isNetWork = 1;
                } else {
                    isNetWork = 2;
                }
            }
            downloadGameInfoBean.setNetState(isNetWork);
            downloadGameInfoBean.setSpeed(0);
            DBTool.updateDownloadApkInfo(downloadGameInfoBean);
        }
        mDownloadGameInfoBean = downloadGameInfoBean;
        notifyDownloadWait(downloadGameInfoBean);
    }

    /**
     * Returns the record from init until execute replaces it with the one it loads; execute keeps
     * changing this object while bytes arrive.
     */
    public FileLocalBean getDownloadGameInfoBean() {
        return mDownloadGameInfoBean;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public boolean execute() throws Exception {
        mIsRunning = true;
        // The record is read again because it may have changed since construction; any state but 3
        // is turned back to waiting, and 3 is handled below.
        FileLocalBean downloadGameInfoBean = DBTool.queryDownloadApkInfo(mFileDownloadBean.uniqSign);
        if (downloadGameInfoBean!=null) {
            downloadGameInfoBean.setCurrentPos(downloadGameInfoBean.getCurrentPos());
            if (downloadGameInfoBean.getState() != 3) {
                downloadGameInfoBean.setState(2);
            }
        }
        //添加数据到数据库
        if (downloadGameInfoBean==null) {
            downloadGameInfoBean = new FileLocalBean();
            downloadGameInfoBean.setSavePath(mFileDownloadBean.savePath);
            downloadGameInfoBean.setState(2);
            downloadGameInfoBean.setCurrentPos(0);
            downloadGameInfoBean.setEndPos(mFileDownloadBean.endPos);
            downloadGameInfoBean.setFileName(mFileDownloadBean.fileName);
            downloadGameInfoBean.setDownloadUrl(mFileDownloadBean.downloadUrl);
            downloadGameInfoBean.setIconRes(mFileDownloadBean.iconRes);
            downloadGameInfoBean.setFileType(mFileDownloadBean.fileType);
            downloadGameInfoBean.setMime(mFileDownloadBean.mime);
            downloadGameInfoBean.setUniqSign(mFileDownloadBean.uniqSign);
            // The rebuilt record is only held in memory here; the next database write for it is an
            // update call.
            new File(downloadGameInfoBean.getSavePath()).delete();
        }
        // 已下载完成的任务从头重新下载
        else if (downloadGameInfoBean.getState() == 3) {
            downloadGameInfoBean.setCurrentPos(0);
            downloadGameInfoBean.setState(2);
            new File(downloadGameInfoBean.getSavePath()).delete();
        }

        mDownloadGameInfoBean = downloadGameInfoBean;
        int isNetWork = 0;
        if (CommonHelper.isNetworkAvailable()) {
            if (CommonHelper.isWifi()) {
                isNetWork = 1;
            } else {
                isNetWork = 2;
            }
        }
        downloadGameInfoBean.setNetState(isNetWork);
        downloadGameInfoBean.setSpeed(0);

        HttpURLConnection conn = null;
        File tmpFile = null;
        InputStream is = null;
        BufferedRandomAccessFile fos = null;
        try {
            Log.e("TAG", "downlaodFilePath = "+downloadGameInfoBean.getSavePath());
            tmpFile = new File(downloadGameInfoBean.getSavePath());
            if (!tmpFile.exists()) {
                tmpFile.createNewFile();
            }
            // The resume point is the file's length on disk, not the stored currentPos; a
            // 4096-byte partial file gives the header bytes=4096- below.
            long totalOffectSize = tmpFile.length();
            // 计算网络数据大小是否在剩余空间内,是否有足够的空间来存储这个数据
            long netLength = mFileDownloadBean.endPos - totalOffectSize;
            if (netLength >= Storage.recordAvailableSpace(GuKeApplication.getContext())) {
                // 存储空间不足，下载中止
                downloadGameInfoBean.setState(6);
                DBTool.updateDownloadApkInfo(downloadGameInfoBean);
                notifyDownloadFailed(downloadGameInfoBean, "空间不足");
                return false;
            }
            // Only spaces are percent-encoded; the rest of the URL is used as stored.
            URL url = new URL(downloadGameInfoBean.getDownloadUrl().replaceAll(" ", "%20"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", mFileDownloadBean.downloadUrl);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Range", "bytes=" + totalOffectSize + "-");
            conn.setRequestProperty("Accept-Connection","identity");
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");

            is = conn.getInputStream();
            Log.e("TAG", "httpCode = "+conn.getResponseCode());
            // 重定向情况
            if (conn.getResponseCode()==302) {
                is.close();
                is = reconnection(conn.getHeaderField("Location"), totalOffectSize, downloadGameInfoBean);
                if (is == null) {
                    throw new java.io.IOException("redirect failed");
                }
                totalOffectSize = downloadGameInfoBean.getCurrentPos();
            }
            else {
                // A 200 means the server sent the whole file instead of the requested range, so
                // writing restarts at 0.
                if (conn.getResponseCode() == 200) {
                    totalOffectSize = 0;
                }
                // For a 206 at offset 4096 with content-length 10000 the total becomes 14096; a
                // missing or unparsable header leaves the total equal to the offset.
                long totalBytes = 0;
                try {
                    totalBytes = Long.parseLong(conn.getHeaderField("content-length"));
                } catch (Exception e) {
                    // 没有 content-length 时按 0 处理
                }
                downloadGameInfoBean.setEndPos(totalOffectSize + totalBytes);
            }
            downloadGameInfoBean.setCurrentPos(totalOffectSize);
            // 下载中
            downloadGameInfoBean.setState(1);
            DBTool.updateDownloadApkInfo(downloadGameInfoBean);
            notifyDownloadStart(downloadGameInfoBean);
            byte[] buffer = new byte[32768];
            int readBytes = 0;
            // The write position starts at the resume offset, so after a 200 reset to 0 the file
            // is overwritten from its start.
            fos = new BufferedRandomAccessFile(tmpFile, "rwd");
            fos.seek(totalOffectSize);
            // The speed baseline starts at the offset, so bytes already on disk are not counted as
            // speed.
            mProgressUpdatePos = totalOffectSize;
            // The loop leaves with mIsRunning still true only at end of stream; exit or a failed
            // read clears it and the task ends as paused.
            while (mIsRunning) {
                mCurrentTime = System.currentTimeMillis();
                try{
                    readBytes = is.read(buffer, 0, buffer.length);
                    if (-1 == readBytes) {
                        break;
                    }
                    fos.write(buffer, 0, readBytes);
                    downloadGameInfoBean.setCurrentPos(downloadGameInfoBean.getCurrentPos() + readBytes);
                }
                catch (Exception e) {
                    Log.e("DOWNlOADDD_Paused", "mCatch"+mFileDownloadBean.fileName+"==="+downloadGameInfoBean.getCurrentPos());
                    mIsRunning = false;
                    mNeedRestart = true;
                    e.printStackTrace();
                }
                // 回调进度
                if (mCurrentTime - mProgressUpdateTime > 600) {
                    notifyDownloadProgress(downloadGameInfoBean);
                    mProgressUpdateTime = mCurrentTime;
                }
                //计算速度
                if (mCurrentTime - mSpeedUpdateTime> 1000) {
                    // Bytes since the last sample scaled to one second: 2,000,000 bytes over 1250
                    // ms gives 1,600,000 bytes per second. On the first sample mSpeedUpdateTime is
                    // still 0, so the divisor is the whole clock value and the result is about 0.
                    long speedValue = (downloadGameInfoBean.getCurrentPos() - mProgressUpdatePos) * 1000 / (mCurrentTime - mSpeedUpdateTime);
                    if (speedValue < 0) {
                        speedValue = 0;
                    }
                    if (speedValue < 1024 * 500 && mDelayDeta > 1) {
                        mDelayDeta--;
                    }
                    else if (speedValue > 1024 * 1024) {
                        if (mDelayDeta < 50) {
                            mDelayDeta++;
                        }
                    }
                    downloadGameInfoBean.setSpeed(speedValue);
                    mProgressUpdatePos = downloadGameInfoBean.getCurrentPos();
                    mSpeedUpdateTime = mCurrentTime;
                }
                // Stored progress is written about every 10 seconds and can lag behind; a later
                // resume goes by the file length instead.
                if (mCurrentTime - mDataBaseUpdateTime > 10000) {
                    DBTool.updateDownloadProgress(downloadGameInfoBean);
                    mDataBaseUpdateTime = mCurrentTime;
                }
            }
            // The file is complete on disk before its state is stored.
            fos.close();
            // A cleared flag means exit or a read failure stopped the loop, so progress is stored
            // and state 4 reported; otherwise the stream ended and the task is done.
            if (!mIsRunning) {
                DBTool.updateDownloadProgress(downloadGameInfoBean);
                // 已暂停
                downloadGameInfoBean.setState(4);
                notifyDownloadPause(downloadGameInfoBean);
            }
            else {
                // 已完成
                downloadGameInfoBean.setState(3);
                // The total becomes the bytes actually received, so a missing content-length
                // (total equal to the offset) still ends with current and total equal.
                downloadGameInfoBean.setEndPos(downloadGameInfoBean.getCurrentPos());
                DBTool.updateDownloadApkInfo(downloadGameInfoBean);
                notifyDownloadDone(downloadGameInfoBean);
            }
            //关闭
            is.close();
            return false;
        } catch (final Exception e) {
            Log.e("DOWNlOADDD_Paused", "DOWNLOAD_ERROR"+downloadGameInfoBean.getFileName());
            // 下载出错
            downloadGameInfoBean.setState(5);
            DBTool.updateDownloadApkInfo(downloadGameInfoBean);
            notifyDownloadFailed(downloadGameInfoBean, "下载错误");
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跟随重定向地址重新连接，失败时返回 null
     */
    private InputStream reconnection(String url0,final long totalOffectSize, FileLocalBean downloadGameInfoBean) {
        HttpURLConnection reconn;
        InputStream is = null;
        try {
            URL url2 = new URL(url0.replaceAll(" ", "%20"));
            reconn = (HttpURLConnection) url2.openConnection();
            reconn.setConnectTimeout(5000);
            reconn.setRequestMethod("GET");
            reconn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            reconn.setRequestProperty("Accept-Language", "zh-CN");
            reconn.setRequestProperty("Referer", mFileDownloadBean.downloadUrl);
            reconn.setRequestProperty("Charset", "UTF-8");
            reconn.setRequestProperty("Accept-Connection","identity");
            reconn.setRequestProperty("Range", "bytes=" + totalOffectSize + "-");
            reconn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            reconn.setRequestProperty("Connection", "Keep-Alive");
            // Further 302 answers are followed recursively, each sent with the same Range offset.
            if (reconn.getResponseCode()==302) {
                return reconnection(reconn.getHeaderField("Location"), totalOffectSize, downloadGameInfoBean);
            }
            else {
                // Sets the start position and the total as that position plus the length reported
                // by this response. A 200 answer carries the whole file, so it starts from 0.
                long startPos = reconn.getResponseCode() == 200 ? 0 : totalOffectSize;
                downloadGameInfoBean.setEndPos(reconn.getContentLength() + startPos);
                is = reconn.getInputStream();
                downloadGameInfoBean.setCurrentPos(startPos);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return is;
    }

    public void setHasPaused() {
        // Only a task whose loop stopped on a failed read is added again, with its original
        // parameters; mNeedRestart is cleared first so it is queued once.
        if (mNeedRestart) {
            Log.e("DOWNlOADDD_Paused", "mNeedRestart"+mFileDownloadBean.fileName);
            mNeedRestart = false;
            DownloadManager.getInst().addDownloadTask(mFileDownloadBean);
        }
    }

    /**
     * The state is stored before any callback runs. With a pause listener, mListener hears first
     * and then onPaused is called, posted through the Handler when there is one.
     */
    public void notifyDownloadPause(final FileLocalBean apkInfoBean) {
        DBTool.updateDownloadState(apkInfoBean);
        if (mPauseListener!=null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onDownloadPaused(apkInfoBean);
                    }
                    mPauseListener.onPaused();
                }
            });
        }
        else if (mPauseListener!=null) {
            if (mListener != null) {
                mListener.onDownloadPaused(apkInfoBean);
            }
            mPauseListener.onPaused();
        }
        else if (mListener != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadPaused(apkInfoBean);
                }
            });
        } else if (mListener != null) {
            mListener.onDownloadPaused(apkInfoBean);
        }
    }

    /**
     * onPauseing is signalled before the flag is cleared, and onPaused follows through
     * notifyDownloadPause once the pause is reported.
     */
    public void exit(DownloadManager.IDownloadPause pauseListener) {
        // 退出
        this.mPauseListener = pauseListener;
        if (mPauseListener != null) {
            mPauseListener.onPauseing();
        }
        FileLocalBean apkInfoBean = DBTool.queryDownloadApkInfo(mFileDownloadBean.uniqSign);
        // When not running, no copy loop will report the pause, so it is stored and reported here;
        // a running loop reports it itself after it sees the cleared flag.
        if (!mIsRunning && apkInfoBean != null) {
            apkInfoBean.setState(4);
            notifyDownloadPause(apkInfoBean);
        }
        mIsRunning = false;
    }

    private void notifyDownloadStart(final FileLocalBean apkInfoBean) {
        if (mListener != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadStart(apkInfoBean);
                }
            });
        } else if (mListener != null) {
            mListener.onDownloadStart(apkInfoBean);
        }
    }

    private void notifyDownloadWait(final FileLocalBean apkInfoBean) {
        if (mListener != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadWait(apkInfoBean);
                }
            });
        } else if (mListener != null) {
            mListener.onDownloadWait(apkInfoBean);
        }
    }

    /**
     * The same record object is passed on every call and keeps changing on the download thread, so
     * a posted callback reads its values when it runs, not when it was posted.
     */
    private void notifyDownloadProgress(final FileLocalBean apkInfoBean) {
        if (mListener != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadProgress(apkInfoBean);
                }
            });
        } else if (mListener != null) {
            mListener.onDownloadProgress(apkInfoBean);
        }
    }

    private void notifyDownloadDone(final FileLocalBean apkInfoBean) {
        if (mListener != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadEnd(apkInfoBean);
                }
            });
        } else if (mListener != null) {
            mListener.onDownloadEnd(apkInfoBean);
        }
    }

    private void notifyDownloadFailed(final FileLocalBean apkInfoBean, final String errMsg) {
        if (mListener != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadFailed(apkInfoBean, errMsg);
                }
            });
        } else if (mListener != null) {
            mListener.onDownloadFailed(apkInfoBean, errMsg);
        }
    }

    /**
     * True from the start of execute until exit or a failed read clears it; a download that
     * finishes, fails or lacks space returns with it still true.
     */
    public boolean getIsRunning() {
        return mIsRunning;
    }

    /**
     * 下载通知接口
     */
    public interface IDownloadApkInterProgress {
        void onDownloadStart(final FileLocalBean apkInfoBean);

        void onDownloadWait(final FileLocalBean apkInfoBean);

        void onDownloadPaused(final FileLocalBean apkInfoBean);

        void onDownloadProgress(final FileLocalBean apkInfoBean);

        void onDownloadEnd(final FileLocalBean apkInfoBean);

        void onDownloadFailed(final FileLocalBean apkInfoBean, String errMsg);

        void onInstall(String apkPath);

        void onRemove(String apkPackageName);

        void onDownloadDelete(FileLocalBean apkInfoBean);
    }
}
