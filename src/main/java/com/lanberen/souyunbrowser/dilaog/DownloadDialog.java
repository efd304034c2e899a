/*
 * Update notice that shows the version and description from an UpdateBean and hands the same bean
 * to a DownloadProgressButton. The dialog cannot be cancelled. It closes through the cancel button
 * or when the button reports install. Every dismiss also calls the button's onActivityDestory.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.UpdateBean;
import com.lanberen.souyunbrowser.view.DownloadProgressButton;

public class DownloadDialog extends Dialog {
    private UpdateBean mCheckUpdateBean;

    private DownloadProgressButton mBtDown;
    private TextView mTextVersion;
    private TextView mTextDes;

    public DownloadDialog(Context context, UpdateBean mCheckUpdateBean) {
        super(context, R.style.alertdialog);
        this.mCheckUpdateBean = mCheckUpdateBean;
        // Set in the constructor, before onCreate, so the back key cannot close it; only the
        // cancel button or the install callback does.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);
        mBtDown = (DownloadProgressButton)findViewById(R.id.dialog_download_button);
        mTextVersion = (TextView)findViewById(R.id.dialog_download_version);
        mTextDes = (TextView)findViewById(R.id.dialog_download_des);

        mBtDown.setBackgroud(getContext().getResources().getColor(R.color.download_button_bg), 0, 0);
        if (mCheckUpdateBean!=null) {
            mBtDown.setDownloadInfo(mCheckUpdateBean);
        }
        // When the progress button reports install, the dialog closes, which in turn runs the
        // button clean-up in dismiss.
        mBtDown.setOnClickInstallListener(new DownloadProgressButton.OnClickListener() {
            @Override
            public void onInstall() {
                dismiss();
            }
        });

        mTextVersion.setText("发现新版本 : "+mCheckUpdateBean.version);
        mTextDes.setText(mCheckUpdateBean.version_characteristics);

        findViewById(R.id.dialog_download_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // mBtDown is still null if dismiss runs before onCreate has built the views.
        if (mBtDown!=null) {
            mBtDown.onActivityDestory();
        }
    }
}
