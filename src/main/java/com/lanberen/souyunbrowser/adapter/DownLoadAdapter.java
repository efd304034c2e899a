/*
 * Shows a list of FileLocalBean download records as RecyclerView rows, each row a
 * DownloadingItemLayout, and turns row taps into open, pause or start actions. A long press on any
 * row sets showCheck on every record and redraws the list. Each checkbox change stores the
 * record's selected flag and reports the total selected count through the OnLongClick listener.
 * Records of type "browser" are paused and started through VideoDownloadManager and all others
 * through DownloadManager. notifyChanged copies a VideoTaskItem's progress into the matching
 * records, redraws them and saves them with DBTool.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.M3U8Activity;
import com.lanberen.souyunbrowser.utils.CommonHelper;
import com.lanberen.souyunbrowser.utils.FileUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.view.DownloadingItemLayout;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

import java.io.File;
import java.util.ArrayList;

public class DownLoadAdapter extends RecyclerView.Adapter<DownLoadAdapter.Holder> {
    /**
     * The caller's list object is kept by reference, so bind positions index straight into it and
     * getItemCount reports its current size.
     */
    private ArrayList<FileLocalBean> list;
    private Context mContext;
    /**
     * Optional listener; every call site checks for null, so the adapter also works when none is
     * set.
     */
    private OnLongClick mOnLongClick;

    public DownLoadAdapter(Context mContext, ArrayList<FileLocalBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, and Holder casts its root to
        // DownloadingItemLayout, so the layout root must be that class.
        View view = LayoutInflater.from(mContext).inflate(R.layout.download_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder downloadingHolder, final int position) {
        // 更新数据
        downloadingHolder.mDownloadingItemLayout.mCheckBox.setOnCheckedChangeListener(null);
        // The old checkbox listener was cleared on the line above, so a checkbox change made while
        // binding the new record cannot reach a listener left from an earlier bind, which would
        // write to that earlier position.
        downloadingHolder.mDownloadingItemLayout.setDownloadInfoBean(list.get(position));
        // The divider depends on the list size, not the row: with 3 records it is hidden on all
        // three rows, and it is shown only when the list holds exactly one record.
        if (list.size()>1) {
            downloadingHolder.mDownloadingItemLayout.hideLine();
        }
        else {
            downloadingHolder.mDownloadingItemLayout.showLine();
        }
        // A long press puts the whole list into selection mode, not just the pressed row.
        downloadingHolder.mDownloadingItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                for (FileLocalBean item : list) {
                    item.showCheck = true;
                }
                // Rebinding every row is what makes the new showCheck value visible on all of
                // them.
                notifyDataSetChanged();
                if (mOnLongClick!=null) {
                    mOnLongClick.onLongClick();
                }
                // Returning true consumes the long press, so the view's click action is not
                // performed as well.
                return true;
            }
        });
        downloadingHolder.mDownloadingItemLayout.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is the one captured at bind time. After its flag is set the whole
                // list is counted again, so repeated toggles stay consistent: with two records
                // already selected, checking a third reports onCheckChange(3).
                list.get(position).setSelected(isChecked);
                int delete = 0;
                for (FileLocalBean fileLocalBean : list) {
                    if (fileLocalBean.selected) {
                        delete++;
                    }
                }
                if (mOnLongClick!=null) {
                    mOnLongClick.onCheckChange(delete);
                }
            }
        });
        downloadingHolder.mDownloadingItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dispatched by state: 3 opens the saved file, 1 or 2 pauses, and any
                // other value starts or resumes the download.
                if (list.get(position).getState()==3) {
                    // If the saved file is gone, a toast is shown and the database entry is
                    // deleted by its unique sign. The record itself stays in the list.
                    if (new File(list.get(position).getSavePath()).exists()) {
                        // "browser" and "mp4" files are played in M3U8Activity, which gets the
                        // save path as "url" and the file name as "title". Every other type is
                        // opened by its MIME type.
                        if (list.get(position).getFileType().equals("browser") || list.get(position).getFileType().equals("mp4")) {
                            System.out.println("视频播放地址:"+list.get(position).getSavePath());
                            Intent intent = new Intent(mContext, M3U8Activity.class);
                            intent.putExtra("url", list.get(position).getSavePath());
                            intent.putExtra("title", list.get(position).getFileName());
                            mContext.startActivity(intent);
                        }
                        else {
                            FileUtils.openFileByMIME(mContext, list.get(position).getSavePath(), list.get(position).mime);
                        }
                    }
                    else {
                        ToastUtils.showLongToast(mContext, "文件不存在，请重新下载");
                        DBTool.deleteDownloadApkInfo(list.get(position).getUniqSign());
                    }
                }
                else if (list.get(position).getState()==2 || list.get(position).getState()==1) {
                    if (list.get(position).getFileType().equals("browser")) {
                        // The row is updated right away from the stored record before the pause
                        // request: the icon changes, endPos drives the progress bar (notifyChanged
                        // stores the percent there) and currentPos becomes the size text.
                        downloadingHolder.mDownloadingItemLayout.mDownloadButton.setImageResource(R.mipmap.llq_ico308);
                        downloadingHolder.mDownloadingItemLayout.mProgressBar.setProgress((int)list.get(position).getEndPos());
                        downloadingHolder.mDownloadingItemLayout.mSizeText.setText(CommonHelper.formatSize(list.get(position).getCurrentPos()));
                        VideoTaskItem mVideoTaskItem = new VideoTaskItem(list.get(position).getDownloadUrl());
                        // The pause request is keyed only by a new VideoTaskItem built from the
                        // download URL.
                        VideoDownloadManager.getInstance().pauseDownloadTask(mVideoTaskItem);
                    }
                    else {
                        // Other file types are paused by unique sign. Both callbacks are empty, so
                        // the row changes only when it is bound again.
                        DownloadManager.getInst().pauseDownloadingTask(list.get(position).getUniqSign(), new DownloadManager.IDownloadPause() {
                            @Override
                            public void onPauseing() {

                            }

                            @Override
                            public void onPaused() {

                            }
                        });
                    }
                }
                else {
                    if (list.get(position).getFileType().equals("browser")) {
                        // This makes the same immediate row update as the pause branch, with the
                        // other icon, before starting a video task keyed by URL.
                        downloadingHolder.mDownloadingItemLayout.mDownloadButton.setImageResource(R.mipmap.llq_ico307);
                        downloadingHolder.mDownloadingItemLayout.mProgressBar.setProgress((int)list.get(position).getEndPos());
                        downloadingHolder.mDownloadingItemLayout.mSizeText.setText(CommonHelper.formatSize(list.get(position).getCurrentPos()));
                        VideoTaskItem mVideoTaskItem = new VideoTaskItem(list.get(position).getDownloadUrl());
                        VideoDownloadManager.getInstance().startDownload(mVideoTaskItem);
                    }
                    else {
                        // Non-browser records are converted into DownloadManager's bean and queued
                        // as a new task.
                        DownloadManager.getInst().addDownloadTask(FileDownloadBean.downloadApkInfoBean2BaseGameInfoBean(list.get(position)));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Every record in the given list whose download URL equals the task URL is updated. Task state
     * 5 sets state 3, stores the download size in endPos and stores the file path. Task states 6
     * or 7 set state 4, and every other task state sets state 1. Those last two cases store the
     * size, path and speed, and the percent truncated to long in endPos: 42.7 becomes 42.
     */
    public void notifyChanged(ArrayList<FileLocalBean> list, VideoTaskItem mVideoTaskItem) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDownloadUrl().equals(mVideoTaskItem.getUrl())) {
                if (mVideoTaskItem.getTaskState()==5) {
                    list.get(i).setEndPos(mVideoTaskItem.getDownloadSize());
                    list.get(i).setState(3);
                    list.get(i).setSavePath(mVideoTaskItem.getFilePath());
                }
                else if (mVideoTaskItem.getTaskState()==7 || mVideoTaskItem.getTaskState()==6) {
                    list.get(i).setState(4);
                    list.get(i).setCurrentPos(mVideoTaskItem.getDownloadSize());
                    list.get(i).setSavePath(mVideoTaskItem.getFilePath());
                    list.get(i).setSpeed(Float.valueOf(mVideoTaskItem.getSpeed()).longValue());
                    list.get(i).setEndPos(Float.valueOf(mVideoTaskItem.getPercent()).longValue());
                }
                else {
                    list.get(i).setCurrentPos(mVideoTaskItem.getDownloadSize());
                    list.get(i).setState(1);
                    list.get(i).setSavePath(mVideoTaskItem.getFilePath());
                    list.get(i).setSpeed(Float.valueOf(mVideoTaskItem.getSpeed()).longValue());
                    list.get(i).setEndPos(Float.valueOf(mVideoTaskItem.getPercent()).longValue());
                }
                notifyDataSetChanged();
                // Each matching record is written to the database, one write per match.
                DBTool.updateDownloadApkInfo(list.get(i));
            }
        }
    }

    public void setOnLongClick(OnLongClick mOnLongClick) {
        this.mOnLongClick = mOnLongClick;
    }

    /**
     * The holder only caches the root cast to DownloadingItemLayout; onBindViewHolder replaces all
     * of its listeners on every bind.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private DownloadingItemLayout mDownloadingItemLayout;
        public Holder(View itemView) {
            super(itemView);
            mDownloadingItemLayout=(DownloadingItemLayout)itemView;
        }
    }

    /**
     * onLongClick fires after selection mode is switched on. onCheckChange receives the number of
     * selected records after each checkbox change.
     */
    public interface OnLongClick {
        void deleteRemain(int size);
        void onLongClick();
        void onCheckChange(int size);
    }
}
