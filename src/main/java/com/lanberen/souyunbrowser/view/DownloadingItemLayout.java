/*
 * Shows one download entry from a FileLocalBean and keeps it current from DownloadManager
 * callbacks. onFinishInflate finds the child views, setDownloadInfoBean fills them from the bean's
 * state code, byte positions and file type, then registers the row as a listener. Each progress
 * callback posts its view changes to the UI thread and copies the new state and currentPos into
 * the bound bean. onAttachedToWindow and onDetachedFromWindow add and remove the listener. Rows
 * whose file type is "browser" show no total size and feed endPos to the progress bar unchanged.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.dilaog.DeleteDownloadTaskDialog;
import com.lanberen.souyunbrowser.utils.CommonHelper;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.IDownloadProgress;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;
import com.lanberen.souyunbrowser.web_download_manager.view.DownloadControllButton;

/**
 * One download row that shows a FileLocalBean and listens to DownloadManager for its progress. It
 * registers itself each time a bean is bound or it is attached, and unregisters when detached from
 * the window.
 */
public class DownloadingItemLayout extends LinearLayout implements IDownloadProgress {

    /**
     * Child views are public and set only in initView, so they stay null until onFinishInflate has
     * run.
     */
    public ImageView mIconImage;
    public TextView mNameText;
    public TextView mSizeText;
    public TextView mStateText;
    public ProgressBar mProgressBar;
    public DownloadControllButton mDownloadButton;
    public CheckBox mCheckBox;
    private View mLine;

    /**
     * The bound bean must be set before any callback or contains() runs, because all of them
     * dereference it.
     */
    private FileLocalBean mDownloadApkInfoBean;
    private DeleteDownloadTaskDialog mDownloadTaskDialog;

    /**
     * Only the XML-inflation constructor exists, so the row must be built from a layout file.
     */
    public DownloadingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children exist only once inflation has finished, which is why the lookups happen here and
     * not in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView(this);
    }

    private void initView(View view) {
        mIconImage = (ImageView)view.findViewById(R.id.downloading_item_game_icon);
        mNameText = (TextView)view.findViewById(R.id.downloading_item_game_name);
        mSizeText = (TextView)view.findViewById(R.id.downloading_item_download_size);
        mProgressBar = (ProgressBar)view.findViewById(R.id.downloading_item_download_size_progressBar);
        mStateText = (TextView)view.findViewById(R.id.downloading_item_download_state);
        mDownloadButton = (DownloadControllButton)view.findViewById(R.id.downloading_item_btn_download);
        mCheckBox = (CheckBox)view.findViewById(R.id.download_item_check);
        mLine = view.findViewById(R.id.downloading_item_delete_line);
    }

    /**
     * Passing null leaves every child view with its previous content, but the row is still
     * registered as a listener.
     */
    public void setDownloadInfoBean(FileLocalBean apkInfoBean) {
        this.mDownloadApkInfoBean = apkInfoBean;
        if (apkInfoBean!=null) {
            // An icon resource of -1 means none, so the current image is kept.
            if (apkInfoBean.getIconRes()!=-1) {
                mIconImage.setImageResource(apkInfoBean.getIconRes());
            }
            if (TextUtils.isEmpty(apkInfoBean.getFileType())) {
                mNameText.setText(apkInfoBean.getFileName());
            } else {
                mNameText.setText(apkInfoBean.getFileName());
            }
            // Byte positions become megabytes before doubleDeal is applied, e.g. 5242880 / 1024 /
            // 1024 = 5.0.
            double sizeM = CommonHelper.doubleDeal(apkInfoBean.getCurrentPos() * 1.0 / 1024.0 / 1024.0);
            double endPosM = CommonHelper.doubleDeal(apkInfoBean.getEndPos() * 1.0 / 1024.0 / 1024.0);
            // State 3 gets the same layout as onDownloadEnd: total size only, with the progress
            // bar and button hidden.
            if (3==apkInfoBean.getState()) {
                mSizeText.setText(endPosM + "M");
                mProgressBar.setVisibility(View.GONE);
                mDownloadButton.setVisibility(View.GONE);
                // For a saved .apk, the package's own icon replaces the resource icon when
                // getApkIcon returns one.
                if (apkInfoBean.getSavePath().endsWith(".apk")) {
                    Drawable drawable = CommonHelper.getApkIcon(apkInfoBean.getSavePath(), getContext());
                    if (drawable!=null) {
                        mIconImage.setImageDrawable(drawable);
                    }
                }
            } else {
                // Non-browser rows show "current/total", e.g. "5.0M/20.0M"; browser rows show only
                // the current size.
                if (!apkInfoBean.getFileType().equals("browser")) {
                    mSizeText.setText(sizeM + "M/" + endPosM + "M");
                } else {
                    mSizeText.setText(sizeM + "M");
                }
                mProgressBar.setVisibility(View.VISIBLE);
                mDownloadButton.setVisibility(View.VISIBLE);
                // State 4 gets llq_ico308 and every other unfinished state llq_ico307, the same
                // pairing the callbacks use for paused versus running.
                if (4==apkInfoBean.getState()) {
                    mDownloadButton.setImageResource(R.mipmap.llq_ico308);
                } else {
                    mDownloadButton.setImageResource(R.mipmap.llq_ico307);
                }
            }
            // browser downloads report their progress through endPos
            if (!apkInfoBean.getFileType().equals("browser")) {
                // The percent comes from the byte values, e.g. 5242880 * 100 / 20971520 = 25. If
                // endPos is 0, the division gives NaN (cast to 0) or Infinity (cast to
                // Integer.MAX_VALUE, which ProgressBar clamps to its max).
                mProgressBar.setProgress((int) (apkInfoBean.getCurrentPos() * 100.0 / apkInfoBean.getEndPos()));
            } else {
                mProgressBar.setProgress((int)apkInfoBean.getEndPos());
            }
            // Non-browser rows set only the status text in checkState and hand the bean to the
            // button; browser rows set text and button icon together in m3u8State.
            if (!apkInfoBean.getFileType().equals("browser")) {
                checkState(apkInfoBean.getState());
                mDownloadButton.setFileInfo(apkInfoBean);
            } else {
                m3u8State(apkInfoBean);
            }
            // A dialog left from an earlier binding is dismissed and dropped when a new bean is
            // bound.
            if (mDownloadTaskDialog!=null) {
                mDownloadTaskDialog.dismiss();
                mDownloadTaskDialog = null;
            }

            // The checkbox is rebuilt from the bean's showCheck and selected flags on each
            // binding.
            mCheckBox.setVisibility(apkInfoBean.showCheck?View.VISIBLE:View.GONE);
            mCheckBox.setChecked(apkInfoBean.selected);
        }
        // Registration runs on every call, including a null bean, in addition to the one in
        // onAttachedToWindow.
        DownloadManager.getInst().addListener(this);
    }

    /**
     * Maps state codes to status text and button icon: 1 speed, 2 waiting, 4 paused, 5 error, 6
     * out of storage, 3 hides the text; any other code leaves text and icon unchanged.
     */
    private void m3u8State(FileLocalBean apkInfoBean) {
        if (apkInfoBean.getState()==4) {
            this.mStateText.setVisibility(View.VISIBLE);
            this.mStateText.setText("已暂停");
            this.mDownloadButton.setImageResource(R.mipmap.llq_ico308);
        } else if (apkInfoBean.getState()==1) {
            this.mStateText.setVisibility(View.VISIBLE);
            // Speed is shown here without the "/s" suffix the progress callbacks add.
            this.mStateText.setText(CommonHelper.formatSize(apkInfoBean.getSpeed()));
            this.mDownloadButton.setImageResource(R.mipmap.llq_ico307);
        } else if (apkInfoBean.getState()==2) {
            this.mStateText.setVisibility(View.VISIBLE);
            this.mStateText.setText("等候下载...");
            this.mDownloadButton.setImageResource(R.mipmap.llq_ico307);
        } else if (apkInfoBean.getState()==5) {
            this.mStateText.setVisibility(View.VISIBLE);
            this.mStateText.setText("下载错误！");
            this.mDownloadButton.setImageResource(R.mipmap.llq_ico308);
        } else if (apkInfoBean.getState()==6) {
            this.mStateText.setVisibility(View.VISIBLE);
            this.mStateText.setText("存储空间不足!");
            this.mDownloadButton.setImageResource(R.mipmap.llq_ico308);
        } else if (apkInfoBean.getState()==3) {
            this.mStateText.setVisibility(View.GONE);
        }
    }

    public void hideLine() {
        mLine.setVisibility(View.GONE);
    }

    public void showLine() {
    }

    /**
     * Same state-to-text mapping as m3u8State but without icon changes; the speed comes from the
     * bound bean, not from an argument.
     */
    private void checkState(int state) {
        if (state==4) {
            mStateText.setVisibility(View.VISIBLE);
            mStateText.setText("已暂停");
        } else if (state==1) {
            mStateText.setVisibility(View.VISIBLE);
            mStateText.setText(CommonHelper.formatSize(this.mDownloadApkInfoBean.getSpeed()));
        } else if (state==2) {
            mStateText.setVisibility(View.VISIBLE);
            mStateText.setText("等候下载...");
        } else if (state==5) {
            mStateText.setVisibility(View.VISIBLE);
            mStateText.setText("下载错误！");
        } else if (state==6) {
            mStateText.setVisibility(View.VISIBLE);
            mStateText.setText("存储空间不足!");
        } else if (state==3) {
            mStateText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownloadWait(final FileLocalBean apkInfoBean) {
        // post queues the update on the view's UI thread, since child views may only be changed
        // there.
        post(new Runnable() {
            @Override
            public void run() {
                // Returns early when the views have not been looked up yet.
                if (mSizeText==null) {
                    return;
                }
                if (apkInfoBean.getFileType().equals("browser")) {
                    mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos()));
                    mProgressBar.setProgress((int) apkInfoBean.getEndPos());
                } else {
                    mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos())+"/"+CommonHelper.formatSize(apkInfoBean.getEndPos()));
                    // The product is formed in long arithmetic, e.g. 3 MB of 4 MB passes 314572800
                    // and 4194304 to longDivision.
                    mProgressBar.setProgress(CommonHelper.longDivision(apkInfoBean.getCurrentPos()*100L, apkInfoBean.getEndPos()));
                }
                mProgressBar.setVisibility(View.VISIBLE);
                mStateText.setText("等候下载...");
                // Copying state and position keeps the bound bean in step with the row, so
                // rebinding the same bean shows the latest progress.
                mDownloadApkInfoBean.setState(apkInfoBean.getState());
                mDownloadApkInfoBean.setCurrentPos(apkInfoBean.getCurrentPos());
            }
        });
    }

    @Override
    public void onDownloadStart(final FileLocalBean apkInfoBean) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mSizeText==null) {
                    return;
                }
                if (apkInfoBean.getFileType().equals("browser")) {
                    mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos()));
                    mProgressBar.setProgress((int) apkInfoBean.getEndPos());
                } else {
                    mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos())+"/"+CommonHelper.formatSize(apkInfoBean.getEndPos()));
                    mProgressBar.setProgress(CommonHelper.longDivision(apkInfoBean.getCurrentPos()*100L, apkInfoBean.getEndPos()));
                }
                // Start and progress both switch the button to llq_ico307 and show the speed per
                // second.
                mDownloadButton.setImageResource(R.mipmap.llq_ico307);
                mProgressBar.setVisibility(View.VISIBLE);
                mStateText.setText(CommonHelper.formatSize(apkInfoBean.getSpeed())+"/s");
                mDownloadApkInfoBean.setState(apkInfoBean.getState());
                mDownloadApkInfoBean.setCurrentPos(apkInfoBean.getCurrentPos());
            }
        });
    }

    @Override
    public void onDownloadProgress(final FileLocalBean apkInfoBean) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mSizeText==null) {
                    return;
                }
                if (apkInfoBean.getFileType().equals("browser")) {
                    mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos()));
                    mProgressBar.setProgress((int) apkInfoBean.getEndPos());
                } else {
                    mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos())+"/"+CommonHelper.formatSize(apkInfoBean.getEndPos()));
                    mProgressBar.setProgress(CommonHelper.longDivision(apkInfoBean.getCurrentPos()*100L, apkInfoBean.getEndPos()));
                }
                mDownloadButton.setImageResource(R.mipmap.llq_ico307);
                mProgressBar.setVisibility(View.VISIBLE);
                mStateText.setText(CommonHelper.formatSize(apkInfoBean.getSpeed())+"/s");
                mDownloadApkInfoBean.setState(apkInfoBean.getState());
                mDownloadApkInfoBean.setCurrentPos(apkInfoBean.getCurrentPos());
            }
        });
    }

    @Override
    public void onDownloadDelete(FileLocalBean apkInfoBean) {
    }

    @Override
    public void onDownloadEnd(final FileLocalBean apkInfoBean) {
        post(new Runnable() {
            @Override
            public void run() {
                // Finishing hides the progress bar, button and status text and shows only the
                // total in megabytes, matching state 3 in setDownloadInfoBean.
                mProgressBar.setVisibility(View.GONE);
                double endPosM = CommonHelper.doubleDeal(apkInfoBean.getEndPos() * 1.0 / 1024.0 / 1024.0);
                mSizeText.setText(endPosM+"M");
                mDownloadButton.setVisibility(View.GONE);
                mStateText.setVisibility(View.GONE);
                mDownloadApkInfoBean.setState(apkInfoBean.getState());
                mDownloadApkInfoBean.setCurrentPos(apkInfoBean.getCurrentPos());
                if (apkInfoBean.getSavePath().endsWith(".apk")) {
                    Drawable drawable = CommonHelper.getApkIcon(apkInfoBean.getSavePath(), getContext());
                    if (drawable!=null) {
                        mIconImage.setImageDrawable(drawable);
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadFailed(final FileLocalBean apkInfoBean, String reason) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mSizeText==null) {
                    return;
                }
                if (apkInfoBean.getFileType().equals("browser")) {
                    mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos()));
                    mProgressBar.setProgress((int) apkInfoBean.getEndPos());
                } else {
                    mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos())+"/"+CommonHelper.formatSize(apkInfoBean.getEndPos()));
                    mProgressBar.setProgress(CommonHelper.longDivision(apkInfoBean.getCurrentPos()*100L, apkInfoBean.getEndPos()));
                }
                mProgressBar.setVisibility(View.VISIBLE);
                // Failure changes the status text but leaves the button icon as it was.
                mStateText.setText("下载失败");
                mDownloadApkInfoBean.setState(apkInfoBean.getState());
                mDownloadApkInfoBean.setCurrentPos(apkInfoBean.getCurrentPos());
            }
        });
    }

    @Override
    public void onDownloadPaused(final FileLocalBean apkInfoBean) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mSizeText==null) {
                    return;
                }
                if (apkInfoBean.getFileType().equals("browser")) {
                    mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos()));
                    mProgressBar.setProgress((int) apkInfoBean.getEndPos());
                } else {
                    mSizeText.setText(CommonHelper.formatSize(apkInfoBean.getCurrentPos())+"/"+CommonHelper.formatSize(apkInfoBean.getEndPos()));
                    mProgressBar.setProgress(CommonHelper.longDivision(apkInfoBean.getCurrentPos()*100L, apkInfoBean.getEndPos()));
                }
                mProgressBar.setVisibility(View.VISIBLE);
                // Pause updates the text only; the button icon set at binding or by an earlier
                // callback stays.
                mStateText.setText("已暂停");
                mDownloadApkInfoBean.setState(apkInfoBean.getState());
                mDownloadApkInfoBean.setCurrentPos(apkInfoBean.getCurrentPos());
            }
        });
    }

    @Override
    public void onInstall(String uniqSign) {
    }

    @Override
    public void onRemove(String uniqSign) {
    }

    @Override
    public boolean contains(String uniqSign) {
        // True only when the argument equals the bound bean's uniqSign; the argument is
        // dereferenced, so it must be non-null.
        return uniqSign.equals(mDownloadApkInfoBean.getUniqSign());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after reattachment, pairing with the removal on detach so a row off the
        // window gets no callbacks.
        DownloadManager.getInst().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.getInst().removeListener(this);
    }
}
