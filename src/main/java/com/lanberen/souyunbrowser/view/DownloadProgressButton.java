/*
 * A progress-bar button that downloads and installs the APK described by an UpdateBean.
 * setDownloadInfo stores the bean, shows the initial label with a full bar and registers the
 * button with DownloadManager as an IDownloadProgress listener. A click is debounced, then checks
 * for an APK already on disk: it installs it, or deletes it and downloads again, depending on
 * whether it parses and how its version compares with the installed app. Download callbacks are
 * matched to this button by URL, turned into a percentage and sent to updateStatus. updateStatus
 * posts the text and colour changes through mDownloadHandler. onActivityDestory unregisters the
 * button and drops the handler.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.UpdateBean;
import com.lanberen.souyunbrowser.download.DownloadManager;
import com.lanberen.souyunbrowser.download.IDownloadProgress;
import com.lanberen.souyunbrowser.utils.ClientUtil;
import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadProgressButton extends BaseProgressButton implements View.OnClickListener,IDownloadProgress {

    /**
     * A value equal to DOWNLOADING makes onClick ignore clicks.
     */
    protected int mState;

    protected static final int DOWNLOADING = 1;                 // 下载中
    protected static final int DOWNLOADED = 2;                  // 下载完成

    protected UpdateBean mBaseGameInfoBean;

    protected int mBackgroundColor;                             // 准备状态的背景色
    protected int mIdleTextColor;                               // 准备状态的文字颜色

    protected int mOpenBgColor;                                        // 开始状态的背景色
    protected int mOpenTextColor;                                // 开始状态的文字颜色

    protected int mProgressColor;                               // 进度条颜色
    protected int mProgressStartColor;                          // 进度条渐变起始色
    protected int mProgressEndColor;                            // 进度条渐变终止色
    protected boolean mGradientProgress;                        // 是否使用渐变进度条

    protected int mStrokeColor;                                 // 描边颜色
    protected int mStrokeWidth;                                 // 描边宽度

    /**
     * Passed to DownloadManager with each task and used by updateStatus to post UI changes. It is
     * created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that constructed the button.
     */
    protected DownloadHandler mDownloadHandler;
    protected Context mContext;
    protected int mProgress = 0;

    public static class DownloadHandler extends Handler {
        /**
         * Holds the button weakly, so a queued handler does not keep the view alive.
         */
        private WeakReference<DownloadProgressButton> mWeakReference;

        public DownloadHandler(DownloadProgressButton button) {
            mWeakReference = new WeakReference<>(button);
        }
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDownloadHandler = new DownloadHandler(this);
        setOnClickListener(this);

        mOpenBgColor = getResources().getColor(R.color.download_progress_open);
        mBackgroundColor = getResources().getColor(R.color.download_button_bg);
        mIdleTextColor = getResources().getColor(R.color.white);
        mOpenTextColor = getResources().getColor(R.color.white);
        // The 1dp stroke is converted to pixels for the current density.
        mStrokeWidth = DisplayUtils.dip2px(context, 1);
        mStrokeColor = getResources().getColor(R.color.download_progress_stroke);
        mProgressColor = getResources().getColor(R.color.chengse_FED008);
    }

    public void setDownloadInfo(UpdateBean downloadInfoBean) {
        mBaseGameInfoBean = downloadInfoBean;
        // The button starts at full progress (100) with the ready label, so the bar appears filled
        // before any download.
        updateStatus("马上下载", 100);
        DownloadManager.getInst().addListener(this);
    }

    public void setBgColor(int color){
        mBackgroundColor = color;
    }

    public void setIdleTextColor(int color){
        mIdleTextColor = color;
    }

    public void setOpenTextColor(int color) {
        mOpenTextColor = color;
    }

    public void setProgressColor(int color){
        // Colour setters only store values; updateStatus applies them on the next status change.
        // This one switches off the gradient mode.
        mProgressColor = color;
        mGradientProgress = false;
    }

    public void setGradientProgressColor(int startColor, int endColor) {
        mProgressStartColor = startColor;
        mProgressEndColor = endColor;
        mGradientProgress = true;
    }

    public void setGradientProgressColorByDefault() {
        mProgressStartColor = mContext.getResources().getColor(R.color.main_color_start);
        mProgressEndColor = mContext.getResources().getColor(R.color.main_color_end);
        mGradientProgress = true;
    }

    protected long mClickTime;

    @Override
    public void onClick(View v) {
        //防止短时间快速点击
        if(System.currentTimeMillis()-mClickTime>500) {
            mClickTime=System.currentTimeMillis();
        }
        else {
            return;
        }

        //如果正在执行下载，直接返回，不执行任何操作
        if (mState == DOWNLOADING) {
            return;
        }

        try {
            //如果文件存在，判断版本号
            File file = new File(ClientUtil.getApkPath(mContext, ClientUtil.getApkFileName(mBaseGameInfoBean.downloadurl)));
            if (file.exists()) {
                //尝试获取安装包的版本号
                PackageInfo packageInfo = getContext().getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                //获取到安装包，就执行安装
                if (packageInfo != null) {
                    //获取本机已安装应用信息
                    PackageInfo localPackageInfo = null;
                    try {
                        // getPackageInfo throws when the package is not installed; the catch
                        // leaves localPackageInfo null, and the file is then installed as a fresh
                        // install.
                        localPackageInfo = getContext().getPackageManager().getPackageInfo(mBaseGameInfoBean.pkgName, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //如果有本机应用，比较版本号
                    if (localPackageInfo!=null) {
                        // The file is installed only if it is strictly newer and names the same
                        // package. For example, archive versionCode 12 over installed 10 installs;
                        // 10 over 10, or a different package name, deletes the file and downloads
                        // again.
                        if (packageInfo.versionCode > localPackageInfo.versionCode && packageInfo.packageName.equals(localPackageInfo.packageName)) {
                            if(mOnClickListener!=null) {
                                mOnClickListener.onInstall();
                            }
                            ClientUtil.installApk(mContext, file.getAbsolutePath());
                        }
                        else {
                            //删除本apk，重新下载
                            file.delete();
                            downloadApk();
                        }
                    } else {
                        if(mOnClickListener!=null) {
                            mOnClickListener.onInstall();
                        }
                        ClientUtil.installApk(mContext, file.getAbsolutePath());
                    }
                } else {
                    try {
                        //删除本apk，重新下载
                        file.delete();
                        downloadApk();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else {
                downloadApk();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean downloadApk() {
        // Returns whatever DownloadManager.addDownloadTask reports; onClick ignores the result.
        return DownloadManager.getInst().addDownloadTask(mContext, mDownloadHandler, mBaseGameInfoBean);
    }

    /**
     * 下载等待中
     */
    @Override
    public void onDownloadWait(UpdateBean updateBean) {
        // Events for other URLs are ignored. The numerator is 100 × bytes done, computed as a
        // long: 2,500,000 of 10,000,000 bytes gives 250,000,000 against 10,000,000, which is 25
        // percent.
        if (mBaseGameInfoBean != null && !TextUtils.isEmpty(mBaseGameInfoBean.downloadurl) && updateBean != null
                && mBaseGameInfoBean.downloadurl.equals(updateBean.downloadurl)) {
            updateStatus("等待..", ClientUtil.longDivision(100L * updateBean.currentPos, updateBean.apk_size));
        }
    }

    /**
     * 下载开始
     */
    @Override
    public void onDownloadStart(UpdateBean updateBean) {
        if (mBaseGameInfoBean != null && !TextUtils.isEmpty(mBaseGameInfoBean.downloadurl) && updateBean != null
                && mBaseGameInfoBean.downloadurl.equals(updateBean.downloadurl)) {
            updateStatus("下载中...", ClientUtil.longDivision(100L * updateBean.currentPos, updateBean.apk_size));
        }
    }

    /**
     * 下载中
     */
    @Override
    public void onDownloadProgress(UpdateBean updateBean) {
        if (mBaseGameInfoBean != null && !TextUtils.isEmpty(mBaseGameInfoBean.downloadurl) && updateBean != null
                && mBaseGameInfoBean.downloadurl.equals(updateBean.downloadurl)) {
            updateStatus("下载中...", ClientUtil.longDivision(100L * updateBean.currentPos, updateBean.apk_size));
        }
    }

    /**
     * 下载结束
     */
    @Override
    public void onDownloadEnd(UpdateBean updateBean) {
        if (mBaseGameInfoBean != null && !TextUtils.isEmpty(mBaseGameInfoBean.downloadurl) && updateBean != null
                && mBaseGameInfoBean.downloadurl.equals(updateBean.downloadurl)) {
            // The end of a download sets the install label at full progress and notifies the
            // install listener; installing itself happens on the next click.
            updateStatus("安装", 100);
            if(mOnClickListener!=null) {
                mOnClickListener.onInstall();
            }
        }
    }

    /**
     * 下载错误
     */
    @Override
    public void onDownloadFailed(UpdateBean updateBean, String msg) {
        if (mBaseGameInfoBean != null && !TextUtils.isEmpty(mBaseGameInfoBean.downloadurl) && updateBean != null
                && mBaseGameInfoBean.downloadurl.equals(updateBean.downloadurl)) {
            // The generic "下载错误" message gets no toast; any other message is shown. The label
            // becomes retry while keeping the progress already reached.
            if (!"下载错误".equals(msg)) {
                ToastUtils.showLongToast(getContext(), msg);
            }
            updateStatus("重试", ClientUtil.longDivision(100L * updateBean.currentPos, updateBean.apk_size));
        }
    }

    @Override
    public boolean contains(String url) {
        // This is true only when the given URL and the stored download URL are both non-empty and
        // equal.
        if(!TextUtils.isEmpty(url)) {
            if(mBaseGameInfoBean!=null&&!TextUtils.isEmpty(mBaseGameInfoBean.downloadurl)) {
                return mBaseGameInfoBean.downloadurl.equals(url);
            }
        }
        return false;
    }

    protected void updateStatus(final String text, final int progress){
        // Posting keeps setText and the progress drawing on the handler's thread even when a
        // callback arrives from a download thread. The gradient colours are used when gradient
        // mode is on; otherwise the solid progress colour fills both slots.
        mDownloadHandler.post(new Runnable() {
            @Override
            public void run() {
                setText(text);

                if(mGradientProgress) {
                    setGradientProgress(mProgressStartColor, mProgressEndColor, 0, mProgressColor);
                }
                else{
                    setProgressColor(mProgressColor, 0, mProgressColor);
                }

                setDownloadProgress(progress);
            }
        });
    }

    /**
     * 需在页面destory时调用
     */
    public void onActivityDestory() {
        // The listener is removed first so no new callbacks arrive. Pending runnables are then
        // cleared so no queued update touches a destroyed page.
        DownloadManager.getInst().removeListener(this);
        if (mDownloadHandler != null) {
            mDownloadHandler.removeCallbacksAndMessages(null);
            mDownloadHandler = null;
        }
    }


    /**
     * Install hook, fired just before installApk on click and when a matching download ends.
     */
    private OnClickListener mOnClickListener;

    public void setOnClickInstallListener(OnClickListener onClickListener) {
        mOnClickListener=onClickListener;
    }

    /**
     * Inside this class, the simple name OnClickListener means this interface, which is why the
     * implements clause writes View.OnClickListener in full.
     */
    public interface OnClickListener {
        void onInstall();
    }

}
