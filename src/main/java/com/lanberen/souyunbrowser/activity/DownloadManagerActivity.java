/*
 * Shows the app's download records and lets the user select, delete or add downloads by URL.
 * initViews loads every stored record through DBTool into mDownloadApkList, hands that list to the
 * DownloadingLayout and registers the activity with ShuoWanSqliteObserver; onDestroy removes that
 * registration. Observer callbacks for add, update and delete are posted to mHandler, which
 * changes the list and the layout. Adding a download goes from showPopup's URL check to
 * DownloadUrlInfo, whose callback runs downloadByInfo. That builds a FileDownloadBean with a
 * unique name and save path and passes it to DownloadManager.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.base.BaseActivity;
import com.lanberen.souyunbrowser.adapter.DownLoadAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.http.MD5;
import com.lanberen.souyunbrowser.utils.CommonHelper;
import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.DownloadUrlInfo;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.MIMEUtils;
import com.lanberen.souyunbrowser.web_download_manager.ShuoWanSqliteObserver;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;
import com.lanberen.souyunbrowser.web_download_manager.view.DownloadingLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerActivity extends BaseActivity implements ShuoWanSqliteObserver.OnLitePalChangeListener {

    private DownloadingLayout mDownloadingLayout;
    private PopupWindow popWindow;

    /**
     * Download records on screen, seeded from the database and then changed only inside the posted
     * observer callbacks.
     */
    private ArrayList<FileLocalBean> mDownloadApkList = new ArrayList<>();
    private TextView mTextViewAll;
    private TextView mTextViewComplete;
    private TextView mTextViewDelete;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_download_manager;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.layout_button_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.layout_button_title_title)).setText("下载管理");
        mDownloadingLayout = (DownloadingLayout) findViewById(R.id.activity_download_manager_downloading_layout);
        mTextViewAll = (TextView) findViewById(R.id.layout_download_manager_downloading_all);
        mTextViewDelete = (TextView) findViewById(R.id.layout_download_manager_downloading_delete);
        mTextViewComplete = (TextView) findViewById(R.id.layout_download_manager_downloading_complete);

        mTextViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadingLayout.all();
            }
        });
        mTextViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadingLayout.delete();
            }
        });
        mTextViewComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownloadingLayout.complete();
                // 隐藏底部按钮
                findViewById(R.id.activity_download_manager_bottom).setVisibility(View.GONE);
                // Clears the list's bottom margin, undoing the 48dp margin that the long-click
                // handler sets.
                LinearLayout.LayoutParams download_manager_downloading_layout = (LinearLayout.LayoutParams) findViewById(R.id.activity_download_manager_downloading_layout).getLayoutParams();
                download_manager_downloading_layout.bottomMargin = 0;
            }
        });
        findViewById(R.id.layout_button_title_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });

        // A long click in the list shows the bottom bar, a check change relabels the delete
        // button, and a delete report hides the bar once nothing remains.
        mDownloadingLayout.setOnLongClick(new DownLoadAdapter.OnLongClick() {
            @Override
            public void onLongClick() {
                // 显示所有按钮
                findViewById(R.id.activity_download_manager_bottom).setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams download_manager_downloading_layout = (LinearLayout.LayoutParams) findViewById(R.id.activity_download_manager_downloading_layout).getLayoutParams();
                download_manager_downloading_layout.bottomMargin = DisplayUtils.dip2px(DownloadManagerActivity.this, 48);
            }

            @Override
            public void onCheckChange(int checkedCount) {
                // The label carries the checked count, e.g. 3 checked items give "删除(3)".
                mTextViewDelete.setText("删除(" + checkedCount + ")");
            }

            @Override
            public void deleteRemain(int size) {
                // 仍有剩余条目时保留底部按钮
                findViewById(R.id.activity_download_manager_bottom).setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            }
        });

        // A null result is skipped, so the layout still gets an empty list.
        List<FileLocalBean> downloadApkList = DBTool.queryAllDownloadInfo();
        if (downloadApkList != null) {
            mDownloadApkList.addAll(downloadApkList);
        }

        mDownloadingLayout.setGameInfo(mDownloadApkList);
        // Registered here and unregistered in onDestroy, so callbacks stop once the activity is
        // destroyed.
        ShuoWanSqliteObserver.getInstance().registerLitePalChangeListener(this);
    }

    /**
     * Builds a new popup on every call and stores it in popWindow, so downloadByInfo dismisses the
     * most recently shown one.
     */
    private void showPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.download_add_popup, new LinearLayout(this));
        final TextView urlText=(TextView)view.findViewById(R.id.download_url);
        TextView cancelText=(TextView)view.findViewById(R.id.cancel_text);
        TextView yesDownloadBtn=(TextView)view.findViewById(R.id.yes_download_btn);
        // The last argument makes the popup focusable, so the URL field can take keyboard input.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.style.menu_dialog_animation);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        yesDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url;
                try {
                    // An empty field and any exception while reading the text both end in the same
                    // prompt, and no download starts.
                    if (urlText.getText().toString().isEmpty()) {
                        ToastUtils.showShortToast(DownloadManagerActivity.this, "请输入文件地址");
                        return;
                    }
                    url = urlText.getText().toString();
                } catch (Exception e) {
                    ToastUtils.showShortToast(DownloadManagerActivity.this, "请输入文件地址");
                    return;
                }
                if (url.isEmpty()) {
                    ToastUtils.showShortToast(DownloadManagerActivity.this, "请输入文件地址");
                    return;
                }
                if (!url.toLowerCase().startsWith("http")) {
                    ToastUtils.showShortToast(DownloadManagerActivity.this, "请输入正确的文件地址");
                    return;
                }
                // The callback passes on a MIME type and a content length, and downloadByInfo
                // turns them into the download record.
                new DownloadUrlInfo(new DownloadUrlInfo.OnCallBack() {

                    @Override
                    public void callBack(String mime, long contentLength) {
                        downloadByInfo(url, mime, contentLength);
                    }
                }).execute(url);
            }
        });
        popWindow.setTouchable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's normal handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Dims the whole activity window while the popup is up. Cancel, dismiss and a started
        // download each set it back to 1.
        backgroundAlpha(0.4f);
        popWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Fills a FileDownloadBean from the probed MIME type and length, makes its file name unique
     * against stored records, picks a save path and queues it with DownloadManager.
     */
    private void downloadByInfo(final String url, String mimetype, long contentLength) {
        FileDownloadBean fdb = new FileDownloadBean();
        fdb.endPos = contentLength;
        fdb.mime = mimetype;
        fdb.iconRes = MIMEUtils.getIconResByMime(mimetype);
        fdb.downloadUrl = url;
        String type = MIMEUtils.getFileType(mimetype);
        // Falls back to a type taken from the URL when the MIME type gives no type.
        fdb.fileType = TextUtils.isEmpty(type) ? MIMEUtils.getFileTypeByUrl(url) : type;
        fdb.fileName = MIMEUtils.getFileNameByUrl(url);
        // Hashing the URL with the current time gives a fresh uniqSign, so two downloads of one
        // URL made at different milliseconds are told apart by the observer callbacks.
        fdb.uniqSign = MD5.encodeByMD5(fdb.downloadUrl + System.currentTimeMillis());

        List<FileLocalBean> tmpList = DBTool.queryDownloadApkInfoByUrl(url);
        if (tmpList != null && tmpList.size() > 0) {
            // Appends the count of earlier records for the same URL. For example, two earlier
            // downloads turn "a.zip" into "a.zip(2)".
            fdb.fileName += "(" + tmpList.size() + ")";
        }

        String end = "";
        try {
            String temp = url.substring(url.lastIndexOf("/") + 1);
            end = temp.substring(temp.lastIndexOf(".") + 1);
        } catch (Exception ex) {
            Log.e("TAG", "获取扩展名失败...");
        }
        fdb.fileName = nameNoRepeat(fdb.fileName);
        // The extension is added only when the name has no dot at all, so "a.zip(1)" is kept as it
        // is.
        if (fdb.fileName.indexOf(".") == -1) {
            fdb.fileName += "." + end;
        }
        // The type is passed only when the name does not already end in it. "a.apk" with type
        // "apk" passes null.
        fdb.savePath = CommonHelper.getApkPath(GuKeApplication.getContext(), fdb.fileName, fdb.fileName.endsWith("." + fdb.fileType) ? null : fdb.fileType);
        Log.e("TAG", "监听到了下载 = " + url + "  fileType= " + MIMEUtils.getFileType(mimetype) +
                "   mimetype = " + mimetype + "  contentLength = " + contentLength + "  fileName= " + fdb.fileName);
        DownloadManager.getInst().addDownloadTask(fdb);


        ToastUtils.showShortToast(DownloadManagerActivity.this, "开始下载...");
        // Closes the popup and restores full window alpha once the task is queued.
        popWindow.dismiss();
        backgroundAlpha(1f);
        MobclickAgent.onEvent(this, "download", url);
    }

    /**
     * Sets the window-wide alpha, from 0 transparent to 1 opaque.
     */
    private void backgroundAlpha(float v) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = v;
        getWindow().setAttributes(lp);
    }

    /**
     * Appends "(n)" while a stored record already has the name, where n is how many records match.
     * If "a.zip" has one match and "a.zip(1)" has none, the result is "a.zip(1)". Every clash adds
     * another suffix, e.g. "a.zip(1)(1)".
     */
    private String nameNoRepeat(String fileName) {
        String finalName = fileName;
        List<FileLocalBean> tmpList = DBTool.queryDownloadApkInfoByName(fileName);
        while (tmpList != null && tmpList.size() > 0) {
            finalName += "(" + tmpList.size() + ")";
            tmpList = DBTool.queryDownloadApkInfoByName(finalName);
        }
        return finalName;
    }

    @Override
    public void onAdd(final FileLocalBean bean) {
        // The list append and the layout update run inside one posted Runnable, so the index passed
        // on is always the new bean's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDownloadApkList.add(bean);
                 // Index of the appended item. For example, 3 existing items pass 3.
                 addItem(mDownloadApkList.size() - 1);
            }
        });
    }

    @Override
    public void onUpdate(final FileLocalBean tableInfo) {
        // Copies state, both positions and speed onto every list entry with the same uniqSign. The
        // loop does not stop at the first match.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FileLocalBean bean : mDownloadApkList) {
                    if (bean.getUniqSign().equals(tableInfo.getUniqSign())) {
                        bean.setState(tableInfo.getState());
                        bean.setCurrentPos(tableInfo.getCurrentPos());
                        bean.setEndPos(tableInfo.getEndPos());
                        bean.setSpeed(tableInfo.getSpeed());
                    }
                }
            }
        });
    }

    @Override
    public void onDelete(final FileLocalBean tableInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removes only the first entry whose uniqSign matches and returns at once, so the
                // for-each loop never goes on over the list it just changed.
                for (FileLocalBean bean : mDownloadApkList) {
                    if (bean.getUniqSign().equals(tableInfo.getUniqSign())) {
                        mDownloadApkList.remove(bean);
                        // Asks the layout to drop an item once the list entry is gone.
                        mDownloadingLayout.removeItem();
                        return;
                    }
                }
            }
        });
    }

    @Override
    public boolean contains(String fileName) {
        // Returns true for every file name, null included.
        return true;
    }

    @Override
    public String setPagerName() {
        return "下载管理";
    }

    /**
     * Synchronized on the activity, so calls from several threads reach the layout one at a time.
     */
    private synchronized void addItem(int size) {
        mDownloadingLayout.addItem(size);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShuoWanSqliteObserver.getInstance().unregisterLitePalChangeListener(this);
    }
}
