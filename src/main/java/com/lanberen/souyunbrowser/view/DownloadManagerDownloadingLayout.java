/*
 * Shows download records (FileLocalBean) in a RecyclerView, with either a header carrying a
 * database-backed count or an empty view, and refreshes rows when the video downloader reports
 * task changes. setDownloadingBean must run after inflation; it stores the list, registers the
 * global download listener and builds the adapter that every later method uses. Downloader events
 * go through notifyChanged, which posts each refresh onto the view's queue; progress and speed
 * events are each held to one per second. all, delete and complete drive a selection mode by
 * setting flags on the beans and then notifying the adapter. Detaching clears the global listener,
 * and attaching sets it again once an adapter exists.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.listener.IDownloadInfosCallback;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.DownLoadAdapter;
import com.lanberen.souyunbrowser.dilaog.DeleteDownloadTaskDialog;
import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerDownloadingLayout extends RelativeLayout {

    private TextView mTitleCount;
    private DownLoadAdapter mDownloadingAdapter;
    private RecyclerView mRecyclerView;
    private View mNoneView;
    /**
     * Replaced by setDownloadingBean; all(), delete() and complete() walk this list and set or
     * read flags on its beans.
     */
    private ArrayList<FileLocalBean> list=new ArrayList<>();

    /**
     * Time of the last forwarded progress event. It starts at 0, so the first event always passes
     * the 1000 ms check.
     */
    private long mLastProgressTimeStamp;
    /**
     * Kept apart from mLastProgressTimeStamp so speed and progress events are throttled
     * independently.
     */
    private long mLastSpeedTimeStamp;

    public DownloadManagerDownloadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the lookups happen here; later methods assume
        // these fields are non-null.
        mRecyclerView=findViewById(R.id.layout_download_manager_downloading_recyclerview);
        mNoneView=findViewById(R.id.fragment_downloading_none);
        mTitleCount=findViewById(R.id.layout_download_manager_downloading_title_count);

        mNoneView.setBackgroundResource(R.color.white);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Divider thickness is 0.5dp, converted to pixels for the current density.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), getContext().getResources().getColor(R.color.home_line_color), DisplayUtils.dip2px(getContext(), 0.5f)));
    }

    public void setDownloadingBean(ArrayList<FileLocalBean> list) {
        this.list = list;
        VideoDownloadManager.getInstance().setGlobalDownloadListener(listener);
        mDownloadingAdapter=new DownLoadAdapter(getContext(), list);
        mDownloadingAdapter.setOnLongClick(mOnLongClick);
        mRecyclerView.setAdapter(mDownloadingAdapter);

        // The header and the empty view are mutually exclusive: the header shows only when the
        // adapter has at least one row.
        if(mDownloadingAdapter.getItemCount()>0) {
            mNoneView.setVisibility(View.GONE);
            findViewById(R.id.layout_download_manager_downloading_top).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.layout_download_manager_downloading_top).setVisibility(View.GONE);
            mNoneView.setVisibility(View.VISIBLE);
        }
        try {
            // The title count comes from every record in the database, not from the adapter's
            // rows, so it can differ from the visible list. If the query throws, the error is
            // logged and the title stays unchanged.
            List<FileLocalBean> data = DBTool.queryAllDownloadInfo();
            mTitleCount.setText("我的下载 ( " + (data != null ? data.size() : 0) + " )");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyChanged(VideoTaskItem taskItem){
        // Downloader callbacks may arrive off the UI thread; posting makes the adapter update run
        // on the view's thread. The whole list plus the changed task is passed, so the adapter
        // locates the row itself.
        post(new Runnable() {
            @Override
            public void run() {
                mDownloadingAdapter.notifyChanged(list,taskItem);
            }
        });
    }

    private DownloadListener listener = new DownloadListener() {

        @Override
        public void onDownloadDefault(VideoTaskItem item) {
            notifyChanged(item);
        }

        @Override
        public void onDownloadPending(VideoTaskItem item) {
            notifyChanged(item);
        }

        @Override
        public void onDownloadPrepare(VideoTaskItem item) {
            notifyChanged(item);
        }

        @Override
        public void onDownloadStart(VideoTaskItem item) {
            notifyChanged(item);
        }

        @Override
        public void onDownloadProgress(VideoTaskItem item) {
            long curTimeStamp = System.currentTimeMillis();
            // The difference must be strictly greater than 1000. With the last forward at 0,
            // events at 400 and 1000 ms are dropped and one at 1200 ms is forwarded and becomes
            // the new baseline.
            if (curTimeStamp - mLastProgressTimeStamp > 1000) {
                notifyChanged(item);
                mLastProgressTimeStamp = curTimeStamp;
            }
        }

        @Override
        public void onDownloadSpeed(VideoTaskItem item) {
            long curTimeStamp = System.currentTimeMillis();
            if (curTimeStamp - mLastSpeedTimeStamp > 1000) {
                notifyChanged(item);
                mLastSpeedTimeStamp = curTimeStamp;
            }
        }

        @Override
        public void onDownloadPause(VideoTaskItem item) {
            notifyChanged(item);
        }

        @Override
        public void onDownloadError(VideoTaskItem item) {
            notifyChanged(item);
        }

        @Override
        public void onDownloadSuccess(VideoTaskItem item) {
            notifyChanged(item);
        }

    };

    private IDownloadInfosCallback mInfosCallback = new IDownloadInfosCallback() {
        @Override
        public void onDownloadInfos(List<VideoTaskItem> taskList) {
            // A batch of task infos is forwarded one at a time, each item posting its own refresh.
            for (VideoTaskItem info : taskList) {
                notifyChanged(info);
            }
        }
    };

    // downloading界面新添加一个下载页后，要执行的函数
    public void addItem(int position) {
        // An item has just been added, so the header is shown and the empty view hidden without
        // checking the count. The item must already be in the list at that position.
        mNoneView.setVisibility(View.GONE);
        findViewById(R.id.layout_download_manager_downloading_top).setVisibility(View.VISIBLE);
        mDownloadingAdapter.notifyItemInserted(position);
        try {
            List<FileLocalBean> data = DBTool.queryAllDownloadInfo();
            mTitleCount.setText("我的下载 ( " + (data != null ? data.size() : 0) + " )");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // downloading界面删除一个下载页后，要执行的函数
    public void removeItem() {
        // No position is known, so the whole adapter is refreshed before the header or empty view
        // is chosen again.
        mDownloadingAdapter.notifyDataSetChanged();
        if(mDownloadingAdapter.getItemCount()>0) {
            mNoneView.setVisibility(View.GONE);
            findViewById(R.id.layout_download_manager_downloading_top).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.layout_download_manager_downloading_top).setVisibility(View.GONE);
            mNoneView.setVisibility(View.VISIBLE);
        }
        try {
            List<FileLocalBean> data = DBTool.queryAllDownloadInfo();
            mTitleCount.setText("我的下载 ( " + (data != null ? data.size() : 0) + " )");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void all() {
        // A null list means there is nothing to select, so the adapter is not touched.
        if(list==null) {
            return;
        }
        for(FileLocalBean bean : list) {
            bean.selected=true;
        }
        mDownloadingAdapter.notifyDataSetChanged();
    }

    public void delete() {
        // The confirm dialog opens only when at least one bean is selected; otherwise a toast says
        // nothing is selected.
        int select_count=0;
        for(FileLocalBean bean : list) {
            if(bean.selected) {
                select_count++;
            }
        }
        if(select_count>0) {
            mDownloadTaskDialog=new DeleteDownloadTaskDialog(getContext(), true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This runs when the dialog button is pressed, so it acts on whatever is
                    // selected at that moment.
                    if(mDownloadTaskDialog!=null) {
                        mDownloadTaskDialog.dismiss();
                        ArrayList<FileLocalBean> removeList=new ArrayList<>();
                        // The loop walks a copy because removing from list while iterating it with
                        // for-each would throw ConcurrentModificationException.
                        removeList.addAll(list);
                        for (FileLocalBean bean : removeList) {
                            if (bean.selected) {
                                list.remove(bean);
                                // A task that is still downloading is cancelled through
                                // DownloadManager; otherwise only its stored record is deleted.
                                // removeItem then refreshes the rows, the header or empty view,
                                // and the count after each removal.
                                if (DownloadManager.getInst().isApkDownloading(bean.getUniqSign())) {
                                    DownloadManager.getInst().deleteDownloadTask(bean.getUniqSign());
                                } else {
                                    DBTool.deleteDownloadApkInfo(bean.getUniqSign());
                                }
                                removeItem();
                            }
                        }
                        mDownloadingAdapter.notifyDataSetChanged();

                        // The remaining selected count and list size are recounted after deletion
                        // and reported to the long-click owner so it can update its own controls.
                        int select_count_inside=0;
                        for(FileLocalBean bean : list) {
                            if(bean.selected) {
                                select_count_inside++;
                            }
                        }
                        if(mOnLongClick!=null) {
                            mOnLongClick.onCheckChange(select_count_inside);
                            mOnLongClick.deleteRemain(list.size());
                        }
                    }
                }
            });
            mDownloadTaskDialog.show();
        }
        else {
            ToastUtils.showShortToast(getContext(), "没有选中文件");
        }
    }

    public void complete() {
        // Leaving selection mode hides each bean's check box and clears its selection.
        if(list!=null) {
            for(FileLocalBean bean : list) {
                bean.showCheck=false;
                bean.selected=false;
            }
            mDownloadingAdapter.notifyDataSetChanged();
        }
    }

    private DownLoadAdapter.OnLongClick mOnLongClick;
    public void setOnLongClick(DownLoadAdapter.OnLongClick onLongClick) {
        mOnLongClick=onLongClick;
    }

    private DeleteDownloadTaskDialog mDownloadTaskDialog;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registration waits until an adapter exists, because notifyChanged dereferences
        // mDownloadingAdapter.
        if (mDownloadingAdapter != null) {
            VideoDownloadManager.getInstance().setGlobalDownloadListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the global listener stops downloader events from posting refreshes to a view
        // that is no longer attached.
        VideoDownloadManager.getInstance().removeDownloadInfosCallback(mInfosCallback);
        VideoDownloadManager.getInstance().setGlobalDownloadListener(null);
    }
}
