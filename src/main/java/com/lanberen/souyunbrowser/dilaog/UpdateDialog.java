/*
 * Shows a non-cancelable prompt for a newer app version, with a title carrying the version number,
 * a description, and a download/install button. The static checkUpdate method asks the server for
 * the latest version and parses its "data" object into an UpdateBean. It opens this dialog only
 * when that version is higher than the local version code. The constructor stores the download URL
 * and package name in an UpdateBean that onCreate hands to the DownloadProgressButton. Closing the
 * dialog, through the close view or the button's install callback, goes through dismiss, which
 * also calls the button's onActivityDestory.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.UpdateBean;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ClientUtil;
import com.lanberen.souyunbrowser.view.DownloadProgressButton;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * app更新的对话框
 */
public class UpdateDialog extends Dialog{

    private TextView mTitleText;
    private TextView mContentText;
    private DownloadProgressButton mBtDown;
    private String mVerName;
    private String mDes;
    /**
     * Created at declaration so the constructor can fill downloadurl and pkgName before onCreate
     * passes the bean to the button.
     */
    private UpdateBean mCheckUpdateBean = new UpdateBean();

    public UpdateDialog(Context context, String downloadurl, String verName, String des) {
        super(context, R.style.alertdialog);
        mCheckUpdateBean.downloadurl = downloadurl;
        mCheckUpdateBean.pkgName = context.getPackageName();
        mVerName=verName;
        mDes=des;
        // Back presses and outside taps do not close the dialog; only the close view or the
        // install callback reach dismiss.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Context context = getContext();
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        mBtDown = (DownloadProgressButton) findViewById(R.id.dialog_update_button);
        mBtDown.setBackgroud(context.getResources().getColor(R.color.download_button_bg), 0, 0);
        if (mCheckUpdateBean != null) {
            mBtDown.setDownloadInfo(mCheckUpdateBean);
        }
        mBtDown.setOnClickInstallListener(new DownloadProgressButton.OnClickListener() {
            @Override
            public void onInstall() {
                dismiss();
            }
        });

        mTitleText = (TextView) findViewById(R.id.dialog_update_title);
        mContentText = (TextView) findViewById(R.id.dialog_update_content);
        mTitleText.setText("发现新版本"+mVerName);
        mContentText.setText(mDes);

        findViewById(R.id.dialog_update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 启动时检查更新：服务端版本号大于本机时弹出更新对话框
     */
    public static void checkUpdate(final Activity activity) {
        HttpUtil.getInstance().checkUpdate(new HashMap<String, Object>(), new ResponseCallBack() {
            @Override
            public void onSuccess(String text) {
                try {
                    UpdateBean bean = new UpdateBean(new JSONObject(text).optJSONObject("data"));
                    // Example: server version 12 with local code "11" shows the dialog. An empty
                    // downloadurl shows nothing. A non-numeric local code makes parseLong throw,
                    // which lands in the catch below.
                    if (!activity.isFinishing() && !TextUtils.isEmpty(bean.downloadurl)
                            && bean.version > Long.parseLong(ClientUtil.getVersionCode(activity))) {
                        new UpdateDialog(activity, bean.downloadurl, String.valueOf(bean.version), bean.version_characteristics).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure there is no retry and no dialog.
            @Override
            public void onFailure(String text) {
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // mBtDown is still null if dismiss runs before onCreate has inflated the layout.
        if (mBtDown != null) {
            mBtDown.onActivityDestory();
        }
    }
}
