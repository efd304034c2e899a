/*
 * An image button that shows and toggles the download state of one bound FileLocalBean. As an
 * IDownloadProgress listener of DownloadManager, it switches its icon as callbacks arrive: ico307
 * while waiting, starting or progressing, ico308 when paused or failed, and hidden once the
 * download ends. A click re-reads the stored state by uniqSign and then pauses or starts. Records
 * of type "browser" go through VideoDownloadManager keyed by URL; all other types go through
 * DownloadManager keyed by uniqSign.
 */
package com.lanberen.souyunbrowser.web_download_manager.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.IDownloadProgress;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

public class DownloadControllButton extends AppCompatImageView implements IDownloadProgress {
    public DownloadControllButton(Context context) {
        super(context);
        // Each constructor registers with the manager. Registration is renewed in
        // onAttachedToWindow and removed in onDetachedFromWindow.
        DownloadManager.getInst().addListener(this);
    }

    public DownloadControllButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        DownloadManager.getInst().addListener(this);
    }

    public DownloadControllButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DownloadManager.getInst().addListener(this);
    }

    private FileLocalBean mFileLocalBean;
    /**
     * Call this before the button is clicked. The handler reads mFileLocalBean when the click
     * happens, but it takes the type and URL from the fileDownloadBean passed here. Calling it
     * again replaces the click listener.
     */
    public void setFileInfo(FileLocalBean fileDownloadBean) {
        mFileLocalBean = fileDownloadBean;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取本地下载状态
                FileLocalBean bean = DBTool.queryDownloadApkInfo(mFileLocalBean.uniqSign);
                if (bean != null) {
                    // Example: state 2 leads to the pause branch, while state -1, 0 or 3 goes to
                    // the start branch below.
                    if (bean.getState() == 2 || bean.getState() == 1) {
                        // 暂停下载
                        if (fileDownloadBean.getFileType().equals("browser")) {
                            // The paused icon is set right away, before the pause request is made.
                            setImageResource(R.mipmap.llq_ico308);
                            // The task item is built from the URL alone.
                            VideoTaskItem item = new VideoTaskItem(fileDownloadBean.getDownloadUrl());
                            VideoDownloadManager.getInstance().pauseDownloadTask(item);
                        } else {
                            // Both pause callbacks are empty, so the icon is not changed here.
                            DownloadManager.getInst().pauseDownloadingTask(bean.getUniqSign(), new DownloadManager.IDownloadPause() {
                                @Override
                                public void onPaused() {

                                }

                                @Override
                                public void onPauseing() {

                                }
                            });
                        }
                    } else {
                        // 开始下载
                        if (fileDownloadBean.getFileType().equals("browser")) {
                            // The resume call comes first, then the icon switches to the running
                            // image.
                            VideoDownloadManager.getInstance().resumeDownload(fileDownloadBean.getDownloadUrl());
                            setImageResource(R.mipmap.llq_ico307);
                        } else {
                            // Queues from the stored record rather than the bound bean, so saved
                            // values such as savePath are used.
                            DownloadManager.getInst().addDownloadTask(FileDownloadBean.downloadApkInfoBean2BaseGameInfoBean(bean));
                        }
                    }
                } else {
                    // With no stored record, the download is queued from the bound bean.
                    DownloadManager.getInst().addDownloadTask(FileDownloadBean.downloadApkInfoBean2BaseGameInfoBean(mFileLocalBean));
                }
            }
        });
    }

    @Override
    public void onDownloadWait(FileLocalBean fileLocalBean) {
        setVisibility(VISIBLE);
        setImageResource(R.mipmap.llq_ico307);
    }

    @Override
    public void onDownloadStart(FileLocalBean fileLocalBean) {
        setVisibility(VISIBLE);
        setImageResource(R.mipmap.llq_ico307);
    }

    @Override
    public void onDownloadProgress(FileLocalBean fileLocalBean) {
        setVisibility(VISIBLE);
        setImageResource(R.mipmap.llq_ico307);
    }

    /**
     * The button is hidden when the download ends. Any later wait, start, progress, pause or fail
     * callback makes it visible again.
     */
    @Override
    public void onDownloadEnd(FileLocalBean fileLocalBean) {
        setVisibility(GONE);
    }

    /**
     * Deletion leaves the icon and visibility as they are.
     */
    @Override
    public void onDownloadDelete(FileLocalBean fileLocalBean) {

    }

    @Override
    public void onDownloadPaused(FileLocalBean fileLocalBean) {
        setVisibility(VISIBLE);
        setImageResource(R.mipmap.llq_ico308);
    }

    @Override
    public void onDownloadFailed(FileLocalBean fileLocalBean, String msg) {
        setVisibility(VISIBLE);
        setImageResource(R.mipmap.llq_ico308);
    }

    @Override
    public void onInstall(String downloadUniqueSign) {

    }

    @Override
    public void onRemove(String downloadUniqueSign) {

    }

    /**
     * Returns false if either the given sign or the bound sign is empty or missing. Example: bound
     * "a1" with query "a1" gives true; any query before setFileInfo gives false.
     */
    @Override
    public boolean contains(String downloadUniqueSign) {
        if(TextUtils.isEmpty(downloadUniqueSign)) {
            return false;
        }
        if(mFileLocalBean==null || TextUtils.isEmpty(mFileLocalBean.uniqSign)) {
            return false;
        }
        return downloadUniqueSign.equals(mFileLocalBean.uniqSign);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on attach, because onDetachedFromWindow removes the listener.
        DownloadManager.getInst().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.getInst().removeListener(this);
    }
}
