/*
 * Confirmation dialog for deleting a download task. onCreate shows the layout full screen with a
 * bottom animation, closes on a tap on the background or on cancel, and gives the confirm button
 * the listener passed to the constructor. The three TextViews are looked up in onCreate, which
 * Dialog runs on the first show, so the getters return null before then. Change the message or
 * button text only after show().
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;

public class DeleteDownloadTaskDialog extends Dialog {
    private View.OnClickListener mOnClickListener;

    /**
     * cancelable controls dismissal by the Back key. The listener has no setter, so it can be
     * supplied only here; it is attached in onCreate.
     */
    public DeleteDownloadTaskDialog(Context context, boolean cancelable, View.OnClickListener onClickListener) {
        super(context, R.style.dialog);
        this.setCancelable(cancelable);
        this.mOnClickListener = onClickListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉窗口标题
        setContentView(R.layout.layout_delete_download_task_dialog);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置窗口大小
        window.setWindowAnimations(R.style.AnimBottom);

        findViewById(R.id.delete_download_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mCancelText = (TextView) findViewById(R.id.download_delete_cancel);
        mSureText = (TextView) findViewById(R.id.download_delete_sure);
        mContentText = (TextView) findViewById(R.id.download_delete_content);
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Confirm does not dismiss the dialog itself; the caller's listener must close it if
        // needed.
        mSureText.setOnClickListener(mOnClickListener);
    }
    private TextView mCancelText, mSureText, mContentText;

    public TextView getCancelText() {
        return mCancelText;
    }

    public TextView getSureText() {
        return mSureText;
    }

    public TextView getContentText() {
        return mContentText;
    }
}
