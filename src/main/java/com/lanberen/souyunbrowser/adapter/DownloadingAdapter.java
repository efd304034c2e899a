/*
 * Gives the same row behaviour as DownLoadAdapter on top of BaseRecyclerViewAdapter, which
 * supplies mContext, mBeans, and the bean and realPosition for each bind. A long press sets
 * showCheck on every bean and redraws. A checkbox change sets that bean's selected flag and
 * reports the selected count through OnLongClick. A tap opens the saved file, pauses the task or
 * queues it, and it uses only DownloadManager for every file type.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.base.BaseRecyclerViewAdapter;
import com.lanberen.souyunbrowser.utils.FileUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.view.DownloadingItemLayout;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

import java.io.File;
import java.util.ArrayList;

public class DownloadingAdapter extends BaseRecyclerViewAdapter<FileLocalBean> {
    private OnLongClick mOnLongClick;

    public DownloadingAdapter(Context context, ArrayList<FileLocalBean> beans) {
        super(context, beans);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The root of download_item is cast to DownloadingItemLayout in DownloadingHolder, so it
        // must be that class.
        return new DownloadingHolder(LayoutInflater.from(mContext).inflate(R.layout.download_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, final int realPosition, final FileLocalBean fileBean) {
        final DownloadingHolder downloadingHolder = (DownloadingHolder) holder;
        // 更新数据
        downloadingHolder.mDownloadingItemLayout.setDownloadInfoBean(fileBean);
        // The divider is hidden only on the last bean and shown on all others: with 4 beans,
        // realPosition 3 hides it.
        if (realPosition==mBeans.size()-1) {
            downloadingHolder.mDownloadingItemLayout.hideLine();
        }
        else {
            downloadingHolder.mDownloadingItemLayout.showLine();
        }
        downloadingHolder.mDownloadingItemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press switches every bean into selection mode, and notifyDataSetChanged
                // redraws all rows with their checkboxes.
                for (FileLocalBean item : mBeans) {
                    item.showCheck = true;
                }
                notifyDataSetChanged();
                if (mOnLongClick!=null) {
                    mOnLongClick.onLongClick();
                }
                return true;
            }
        });
        downloadingHolder.mDownloadingItemLayout.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written to the bean object captured at bind, not looked up by
                // position. Then every selected bean in mBeans is counted again.
                fileBean.selected = isChecked;
                int delete = 0;
                for (FileLocalBean fileLocalBean : mBeans) {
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
                // State 3 opens the saved file by MIME type for every file type, 1 or 2 pauses,
                // and any other value queues the download again.
                if (fileBean.getState()==3) {
                    if (new File(fileBean.getSavePath()).exists()) {
                        FileUtils.openFileByMIME(mContext, fileBean.getSavePath(), fileBean.mime);
                    }
                    else {
                        ToastUtils.showLongToast(mContext, "文件不存在，请重新下载");
                        // When the file is missing, only the database entry is removed. The bean
                        // stays in mBeans and its row keeps showing.
                        DBTool.deleteDownloadApkInfo(fileBean.getUniqSign());
                    }
                }
                else if (fileBean.getState()==2 || fileBean.getState()==1) {
                    // The pause callbacks are empty, so the row is not changed here.
                    DownloadManager.getInst().pauseDownloadingTask(fileBean.getUniqSign(), new DownloadManager.IDownloadPause() {
                        @Override
                        public void onPauseing() {

                        }

                        @Override
                        public void onPaused() {

                        }
                    });
                }
                else {
                    // The bean is converted into DownloadManager's task type before it is queued.
                    DownloadManager.getInst().addDownloadTask(FileDownloadBean.downloadApkInfoBean2BaseGameInfoBean(fileBean));
                }
            }
        });
    }

    private class DownloadingHolder extends RecyclerView.ViewHolder {
        private DownloadingItemLayout mDownloadingItemLayout;
        public DownloadingHolder(View itemView) {
            super(itemView);
            mDownloadingItemLayout=(DownloadingItemLayout)itemView;
        }
    }

    /**
     * onLongClick is called after selection mode is switched on, and onCheckChange with the
     * current selected count.
     */
    public interface OnLongClick {
        void deleteRemain(int size);
        void onLongClick();
        void onCheckChange(int size);
    }

    public void setOnLongClick(OnLongClick mOnLongClick) {
        this.mOnLongClick = mOnLongClick;
    }
}
