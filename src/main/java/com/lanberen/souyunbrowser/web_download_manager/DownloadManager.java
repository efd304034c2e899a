/*
 * Coordinates file downloads by keeping a map from each unique sign to its active
 * DownloadApkRequest, queuing new requests on DownloadThreadPool, and forwarding each request's
 * internal callbacks to the registered IDownloadProgress listeners whose contains() accepts that
 * sign. The single instance registers itself with NetOberver when it is built. Whenever the
 * network becomes available, it rereads error-state records from DBTool after a short delay and
 * adds them again, either directly on wifi or, on mobile data, according to the first record's net
 * state. Public methods synchronize on the instance, and so do the end, failed and paused
 * callbacks before they remove map entries. Each finished download also triggers a media scan.
 */
package com.lanberen.souyunbrowser.web_download_manager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.CommonHelper;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadManager implements NetOberver.OnNetTypeChangeListener {

    // 准备下载
    public static final int DOWNLOAD_IDE = -1;
    // 下载中
    public static final int DOWNLOADING = DOWNLOAD_IDE + 2;
    // 等待下载
    public static final int TO_DOWNLOAD = DOWNLOAD_IDE + 3;
    // 已下载
    public static final int DOWNLOADED = DOWNLOAD_IDE + 4;
    // 暂停
    public static final int DOWNLOAD_PAUSE = DOWNLOAD_IDE + 5;
    /**
     * Each state is DOWNLOAD_IDE (-1) plus an offset, so DOWNLOADING is 1 and DOWNLOAD_INSTALLING
     * is 7, and no constant has the value 0. DOWNLOAD_ERROR (5) is the state that
     * AutoRedownloadTask looks up in DBTool to retry.
     */
    public static final int DOWNLOAD_ERROR = DOWNLOAD_IDE + 6;
    public static final int DOWNLOAD_MEMORY_OUT = DOWNLOAD_IDE + 7;
    public static final int DOWNLOAD_INSTALLING = DOWNLOAD_IDE + 8;

    /**
     * Created lazily by getInst under the class lock.
     */
    private static DownloadManager mInst = null;

    /**
     * Keyed by uniqSign and holds the requests that are queued or running. A key being present
     * stops addDownloadTask from creating a second request for the same sign. Entries leave the
     * map on end, failure, pause, delete or pauseAllDownloads.
     */
    private HashMap<String, DownloadApkRequest> mApkDownloadingMap = new HashMap<>();
    /**
     * Receives the forwarded callbacks. Per-download events reach a listener only when its
     * contains() accepts the sign.
     */
    private List<IDownloadProgress> mApkProListeners = new ArrayList<>();

    public static DownloadManager getInst() {
        if (mInst == null) {
            synchronized (DownloadManager.class) {
                if (mInst == null) {
                    mInst = new DownloadManager();
                }
            }
        }
        return mInst;
    }

    /**
     * Registering here, in the private constructor of the singleton, subscribes the manager to
     * network changes once per instance.
     */
    private DownloadManager() {
        NetOberver.getInstance().addNetTypeChangeListener(this);
    }


    @Override
    public void onNetChange(boolean isAnable, boolean isWifi) {
        // Only a network that has become available starts a retry. Each such event starts its own
        // AutoRedownloadTask.
        if (isAnable) {
            new AutoRedownloadTask().execute();
        }
    }

    /**
     * Runs on AsyncTask's background thread and re-adds downloads recorded as DOWNLOAD_ERROR,
     * choosing what to do from the network type at the time it runs.
     */
    private class AutoRedownloadTask extends AsyncTask<Object, Integer, Object> {
        private boolean mIsWifi;

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                // Waits 1500 ms before checking the network again, so the branch below uses the
                // state after that pause rather than the flags the event passed in.
                Thread.sleep(1500);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no network after the pause, nothing is retried.
            if (!CommonHelper.isNetworkAvailable()) {
                // 没有网络
            } else if (CommonHelper.isWifi()) {
                // wifi网络
                mIsWifi = true;
                // On wifi, each error record is converted to a FileDownloadBean and added again.
                // addDownloadTask skips any sign that is already in the map.
                List<FileLocalBean> downloadApkInfos = DBTool.queryDownloadApkInfoByState(DOWNLOAD_ERROR);
                if (downloadApkInfos != null) {
                    for (int i = 0; i < downloadApkInfos.size(); i++) {
                        FileDownloadBean bean = FileDownloadBean.downloadApkInfoBean2BaseGameInfoBean
                                (downloadApkInfos.get(i));
                        addDownloadTask(bean);
                    }
                }
            } else {
                // 数据网络
                mIsWifi = false;
                List<FileLocalBean> downloadApkInfos = DBTool.queryDownloadApkInfoByState(DOWNLOAD_ERROR);
                if (downloadApkInfos != null) {
                    if (downloadApkInfos.size() > 0) {
                        // On mobile data, only the first record's net state decides for the whole
                        // list. A value of 1 shows a dialog listing the records, 2 re-adds them
                        // all, and any other value does nothing. For example, records with states
                        // [2, 1] are all re-added.
                        int value = downloadApkInfos.get(0).getNetState();
                        if (value == 1) {
                            noticeNetState(downloadApkInfos);
                        } else if (value == 2) {
                            for (int i = 0; i < downloadApkInfos.size(); i++) {
                                FileDownloadBean bean = FileDownloadBean.downloadApkInfoBean2BaseGameInfoBean
                                        (downloadApkInfos.get(i));
                                addDownloadTask(bean);
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Posts to the application handler so the dialog activity is started from that handler's
     * thread instead of the AsyncTask thread.
     */
    private void noticeNetState(final List<FileLocalBean> downloadGameInfoBeen) {
        GuKeApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.startDialogActivity(GuKeApplication.getContext(), downloadGameInfoBeen);
            }
        });
    }

    /**
     * The blocks that change the download map lock the DownloadManager instance that guards the
     * public methods; the other blocks lock this listener object.
     */
    private DownloadApkRequest.IDownloadApkInterProgress mInternalApkListener = new DownloadApkRequest
            .IDownloadApkInterProgress() {

        @Override
        public void onDownloadStart(final FileLocalBean downloadApkInfo) {
            synchronized (this) {
                // Forwards the start only to listeners that claim this sign. A listener that
                // returns false from contains() never sees it.
                for (int i = 0; i < mApkProListeners.size(); i++) {
                    IDownloadProgress proListener = mApkProListeners.get(i);
                    if (proListener.contains(downloadApkInfo.getUniqSign())) {
                        proListener.onDownloadStart(downloadApkInfo);
                    }
                }
            }
        }

        @Override
        public void onDownloadProgress(FileLocalBean downloadApkInfo) {
            synchronized (this) {
                for (int i = 0; i < mApkProListeners.size(); i++) {
                    IDownloadProgress proListener = mApkProListeners.get(i);
                    if (proListener.contains(downloadApkInfo.getUniqSign())) {
                        proListener.onDownloadProgress(downloadApkInfo);
                    }
                }
            }
        }

        @Override
        public void onDownloadEnd(FileLocalBean downloadApkInfo) {
            synchronized (DownloadManager.this) {
                // Removing the entry before notifying lets addDownloadTask create a fresh request
                // for the same sign afterwards, for example on a retry.
                mApkDownloadingMap.remove(downloadApkInfo.getUniqSign());
                for (int i = 0; i < mApkProListeners.size(); i++) {
                    IDownloadProgress proListener = mApkProListeners.get(i);
                    if (proListener.contains(downloadApkInfo.getUniqSign())) {
                        proListener.onDownloadEnd(downloadApkInfo);
                        System.out.println("下载完成");
                    }
                }
                // The media scan runs once for each finished download, whether or not a listener
                // matches.
                scanFile(downloadApkInfo.getSavePath(), GuKeApplication.getContext());
            }
        }

        @Override
        public void onDownloadFailed(FileLocalBean downloadApkInfo, String errMsg) {
            synchronized (DownloadManager.this) {
                // The failed request leaves the map, so a later AutoRedownloadTask or a manual
                // addDownloadTask can queue it again.
                mApkDownloadingMap.remove(downloadApkInfo.getUniqSign());
                for (int i = 0; i < mApkProListeners.size(); i++) {
                    IDownloadProgress proListener = mApkProListeners.get(i);
                    if (proListener.contains(downloadApkInfo.getUniqSign())) {
                        proListener.onDownloadFailed(downloadApkInfo, errMsg);
                    }
                }
            }
        }

        @Override
        public void onDownloadPaused(FileLocalBean downloadApkInfo) {
            synchronized (DownloadManager.this) {
                // The request is read before its entry is removed so that setHasPaused can still
                // be called on it once the listeners have been notified.
                DownloadApkRequest apkRequest = mApkDownloadingMap.get(downloadApkInfo.getUniqSign());
                mApkDownloadingMap.remove(downloadApkInfo.getUniqSign());
                for (int i = 0; i < mApkProListeners.size(); i++) {
                    IDownloadProgress proListener = mApkProListeners.get(i);
                    if (proListener.contains(downloadApkInfo.getUniqSign())) {
                        proListener.onDownloadPaused(downloadApkInfo);
                    }
                }
                if (apkRequest != null) {
                    apkRequest.setHasPaused();
                }
            }
        }

        // 扫描下载的文件，刷新相册
        private void scanFile(final String filePath, Context context) {
            // Passing null MIME types makes the scanner infer the type from the file extension.
            // The completion callback only logs.
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new
                    MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            System.out.println("刷新相册");
                        }
                    });
        }

        @Override
        public void onDownloadWait(FileLocalBean downloadApkInfo) {
            synchronized (this) {
                for (int i = 0; i < mApkProListeners.size(); i++) {
                    IDownloadProgress proListener = mApkProListeners.get(i);
                    if (proListener.contains(downloadApkInfo.getUniqSign())) {
                        proListener.onDownloadWait(downloadApkInfo);
                    }
                }
            }
        }

        @Override
        public void onDownloadDelete(FileLocalBean downloadApkInfo) {
            synchronized (this) {
                for (int i = 0; i < mApkProListeners.size(); i++) {
                    IDownloadProgress proListener = mApkProListeners.get(i);
                    // Unlike the other forwarders, this one tolerates a null record by skipping
                    // every listener.
                    if (downloadApkInfo != null && proListener.contains(downloadApkInfo.getUniqSign())) {
                        proListener.onDownloadDelete(downloadApkInfo);
                    }
                }
            }
        }

        @Override
        public void onInstall(String uniqSign) {
            synchronized (this) {
                for (int i = 0; i < mApkProListeners.size(); i++) {
                    IDownloadProgress proListener = mApkProListeners.get(i);
                    // Install and remove events go to every listener without the contains()
                    // filter.
                    proListener.onInstall(uniqSign);
                }
            }
        }

        @Override
        public void onRemove(String uniqSign) {
            synchronized (this) {
                for (int i = 0; i < mApkProListeners.size(); i++) {
                    IDownloadProgress proListener = mApkProListeners.get(i);
                    proListener.onRemove(uniqSign);
                }
            }
        }
    };

    /**
     * True while the sign has a queued or running request that has not yet ended, failed or
     * paused.
     */
    public synchronized boolean isApkDownloading(String uniqSign) {
        if (mApkDownloadingMap == null) {
            return false;
        }
        return mApkDownloadingMap.containsKey(uniqSign);
    }

    public synchronized DownloadApkRequest getDownloadApkRequest(String uniqSign) {
        DownloadApkRequest request = mApkDownloadingMap.get(uniqSign);
        return request;
    }

    /**
     * Stops every request and takes it out of the pool queue. The map is cleared after the loop
     * rather than entry by entry, which avoids modifying it while iterating. No pause callback is
     * passed to exit here.
     */
    public synchronized void pauseAllDownloads() {
        if (mApkDownloadingMap != null) {
            Iterator<Map.Entry<String, DownloadApkRequest>> iterator = mApkDownloadingMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, DownloadApkRequest> me = iterator.next();
                DownloadApkRequest apkRequest = me.getValue();
                apkRequest.exit(null);
                DownloadThreadPool.getInstance().removeTask(apkRequest);
            }
            mApkDownloadingMap.clear();
        }
    }

    public synchronized void addListener(IDownloadProgress listener) {
        // Listeners already in the list, judged by equals, are not added a second time.
        if (mApkProListeners != null && !mApkProListeners.contains(listener)) {
            mApkProListeners.add(listener);
        }
    }

    public synchronized void removeListener(IDownloadProgress listener) {
        mApkProListeners.remove(listener);
    }

    /**
     * Returns false only for an empty or null URL, after showing a toast. A sign that is already
     * downloading returns true without creating anything. Otherwise it starts the download
     * service, queues a new request on the pool and records it in the map.
     */
    public synchronized boolean addDownloadTask(FileDownloadBean gameInfo) {
        if (TextUtils.isEmpty(gameInfo.downloadUrl)) {
            ToastUtils.showShortToast(GuKeApplication.getContext(), "下载地址无效");
            return false;
        }
        // 判断正在下载列表中是否存在
        if (!mApkDownloadingMap.containsKey(gameInfo.uniqSign)) {
            ActivityUtils.startDownloadApkService(GuKeApplication.getContext());
            DownloadApkRequest mApkDownloadRequest=new DownloadApkRequest(GuKeApplication.getHandler(), gameInfo,
                    mInternalApkListener);
            DownloadThreadPool.getInstance().addTask(mApkDownloadRequest);
            mApkDownloadingMap.put(gameInfo.uniqSign, mApkDownloadRequest);
        }
        return true;
    }

    private void isDownloadable(File downloadFile, Handler handler, FileDownloadBean gameInfo) {
        DownloadApkRequest mApkDownloadRequest = new DownloadApkRequest(handler, gameInfo, mInternalApkListener);
        mApkDownloadingMap.put(gameInfo.uniqSign, mApkDownloadRequest);
    }

    /**
     * Counts the requests currently held in the map, both queued and running.
     */
    public int getDownloadingCount() {
        if (mApkDownloadingMap != null) {
            return mApkDownloadingMap.size();
        }
        return 0;
    }

    /**
     * Removing the request from the pool queue first keeps a queued but not yet started request
     * from running. Its map entry is dropped only when exit reports onPaused. If no request exists
     * for the sign, nothing happens and pauseCallback is never called.
     */
    public synchronized void pauseDownloadingTask(final String uniqSign, final IDownloadPause pauseCallback) {
        DownloadApkRequest apkRequest = mApkDownloadingMap.get(uniqSign);
        DownloadThreadPool.getInstance().removeTask(apkRequest);
        if (apkRequest != null) {
            apkRequest.exit(new IDownloadPause() {
                @Override
                public void onPauseing() {
                    if (pauseCallback != null) {
                        pauseCallback.onPauseing();
                    }
                }

                @Override
                public void onPaused() {
                    synchronized (DownloadManager.this) {
                        mApkDownloadingMap.remove(uniqSign);
                    }
                    if (pauseCallback != null) {
                        pauseCallback.onPaused();
                    }
                }
            });
        }
    }

    /**
     * When the sign has a running request, deletion waits for exit's onPaused before notifying
     * listeners and deleting the DB record. A request that is not running is notified and deleted
     * at once. In both cases the map entry is removed immediately. A sign that is missing from the
     * map, or maps to null, only has its DB record deleted, with no listener event.
     */
    public synchronized void deleteDownloadTask(final String uniqSign) {
        if (mApkDownloadingMap.containsKey(uniqSign)) {
            final DownloadApkRequest request = mApkDownloadingMap.get(uniqSign);
            if (request != null) {
                DownloadThreadPool.getInstance().removeTask(request);
                if (request.getIsRunning()) {
                    request.exit(new IDownloadPause() {
                        @Override
                        public void onPauseing() {

                        }

                        @Override
                        public void onPaused() {
                            FileLocalBean downloadApkInfo = DBTool.queryDownloadApkInfo(uniqSign);
                            if (downloadApkInfo != null) {
                                mInternalApkListener.onDownloadDelete(downloadApkInfo);
                            }
                            DBTool.deleteDownloadApkInfo(uniqSign);
                        }
                    });
                } else {
                    FileLocalBean downloadApkInfo = DBTool.queryDownloadApkInfo(uniqSign);
                    if (downloadApkInfo != null) {
                        mInternalApkListener.onDownloadDelete(downloadApkInfo);
                    }
                    DBTool.deleteDownloadApkInfo(uniqSign);
                }
                mApkDownloadingMap.remove(uniqSign);
            } else {
                DBTool.queryDownloadApkInfo(uniqSign);
                DBTool.deleteDownloadApkInfo(uniqSign);
            }
        } else {
            DBTool.queryDownloadApkInfo(uniqSign);
            DBTool.deleteDownloadApkInfo(uniqSign);
        }
    }

    public synchronized void notifyInstall(String uniqSign) {
        // A null or empty sign is ignored, so no listener receives the install event.
        if (mInternalApkListener != null && !TextUtils.isEmpty(uniqSign)) {
            mInternalApkListener.onInstall(uniqSign);
        }
    }

    public synchronized void notifyRemove(String packageN) {
        if (mInternalApkListener != null && !TextUtils.isEmpty(packageN)) {
            mInternalApkListener.onRemove(packageN);
        }
    }

    /**
     * Callbacks handed to DownloadApkRequest.exit. pauseDownloadingTask relies on onPaused to drop
     * the map entry, and deleteDownloadTask relies on it to delete the record.
     */
    public interface IDownloadPause {
        public void onPaused();

        public void onPauseing();
    }
}
