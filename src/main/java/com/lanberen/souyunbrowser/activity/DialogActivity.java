/*
 * Shows a dialog-only screen that warns a download would use mobile data and, on confirmation,
 * queues each file passed in the Intent with the DownloadManager. Any dismissal of the dialog
 * finishes the screen. While the screen is alive it listens for network changes, and a switch to
 * connected Wi-Fi closes the warning without queuing anything.
 */
package com.lanberen.souyunbrowser.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lanberen.souyunbrowser.dilaog.DownloadNetworkNoticeDialog;
import com.lanberen.souyunbrowser.web_download_manager.DownloadManager;
import com.lanberen.souyunbrowser.web_download_manager.NetOberver;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileDownloadBean;
import com.lanberen.souyunbrowser.web_download_manager.bean.FileLocalBean;

import java.util.List;

public class DialogActivity extends Activity implements NetOberver.OnNetTypeChangeListener {

    /**
     * The value must be a Serializable List of FileLocalBean; the confirm handler iterates it
     * directly.
     */
    public static final String EXTRA_GAMES = "dialog_games";
    private DownloadNetworkNoticeDialog mDialog;
    private List<FileLocalBean> mDownloadGameInfoBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDownloadGameInfoBeanList = (List<FileLocalBean>) getIntent().getSerializableExtra(EXTRA_GAMES);
        mDialog = new DownloadNetworkNoticeDialog(this, "当前为移动网络，继续下载将消耗流量，是否继续？", null,
                new DownloadNetworkNoticeDialog.OnClickConfirmBtnListener() {
                    @Override
                    public void onClickConfirmBtn() {
                        for (FileLocalBean bean : mDownloadGameInfoBeanList) {
                            // Each local bean is converted to a download bean and queued in list
                            // order.
                            DownloadManager.getInst().addDownloadTask(FileDownloadBean.downloadApkInfoBean2BaseGameInfoBean(bean));
                        }
                    }
                });
        mDialog.show();
        // Confirming, cancelling and the Wi-Fi path below all end here, so the activity never
        // stays open without its dialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogActivity.this.finish();
            }
        });
        // Removed again in onDestroy so the singleton observer does not keep calling a destroyed
        // screen.
        NetOberver.getInstance().addNetTypeChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetOberver.getInstance().removeNetTypeChangeListener(this);
    }

    @Override
    public void onNetChange(boolean netstate, boolean isWifi) {
        // Both flags must be true, connected and on Wi-Fi; the warning then closes without queuing
        // the downloads.
        if (netstate && isWifi) {
            if (mDialog != null) {
                mDialog.dismiss();
                this.finish();
            }
        }
    }
}
