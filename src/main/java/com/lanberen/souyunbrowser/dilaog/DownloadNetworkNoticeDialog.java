/*
 * Confirmation dialog built on one layout with cancel and confirm buttons, an optional checkbox
 * and a message view. The two constructors fill separate state: the first sets only text and
 * button listeners, the second only text, the checkbox flag and the checkbox listener. As a
 * result, in checkbox mode the buttons only close the dialog. In plain mode no checkbox changes
 * are reported.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;

/**
 * The text and checkbox are bound only when mShowCheckBox is true, and only the checkbox
 * constructor can set it; the cancel and confirm buttons always dismiss and call their listener.
 */
public class DownloadNetworkNoticeDialog extends Dialog {

    private OnClickdismissBtnListener mOnClickdismissBtnLister = null;
    private OnClickConfirmBtnListener mOnClickConfirmBtnListener = null;
    private CheckBox mSaveCheckBox;
    private boolean mShowCheckBox = false;
    private TextView mContentTextView;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = null;
    private String mContentText;

    /**
     * Uses the default dialog theme and leaves mShowCheckBox false, so onCreate binds neither text
     * nor checkbox, only the buttons.
     */
    public DownloadNetworkNoticeDialog(
            Context context,
            String contentText, OnClickdismissBtnListener onClickCancelBtnLister,
            OnClickConfirmBtnListener onClickConfirmBtnListener) {
        super(context);
        mContentText = contentText;
        mOnClickdismissBtnLister = onClickCancelBtnLister;
        mOnClickConfirmBtnListener = onClickConfirmBtnListener;
    }

    /**
     * Uses the alertdialog style and sets no button listeners. Passing shouldCheckBox as false
     * gives the layout's default text, no checkbox and no callbacks at all.
     */
    public DownloadNetworkNoticeDialog(
            Context context, boolean shouldCheckBox, String contentText,
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        super(context, R.style.alertdialog);
        mOnCheckedChangeListener = onCheckedChangeListener;
        mShowCheckBox = shouldCheckBox;
        mContentText = contentText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notice_checkbox);
        // GONE also frees the checkbox's space. The flag is fixed at construction, so the result
        // is the same each time onCreate runs.
        findViewById(R.id.layout_notice_checkbox_save_checkbox).setVisibility(mShowCheckBox ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_notice_checkbox_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback. A null listener just closes the dialog.
                dismiss();
                if (mOnClickdismissBtnLister != null) {
                    mOnClickdismissBtnLister.onClickdismissBtn();
                }
            }
        });
        findViewById(R.id.layout_notice_checkbox_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnClickConfirmBtnListener != null) {
                    mOnClickConfirmBtnListener.onClickConfirmBtn();
                }
            }
        });

        // When false, the layout shows its own notice text and no checkbox.
        if (mShowCheckBox) {
            mSaveCheckBox = (CheckBox)findViewById(R.id.layout_notice_checkbox_save_checkbox);
            mContentTextView = (TextView)findViewById(R.id.layout_notice_checkbox_content);
            mContentTextView.setText(mContentText);

            // A null listener is accepted and leaves checkbox changes unreported.
            mSaveCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);

        }
    }

    /**
     * Called after the cancel button has dismissed the dialog.
     */
    public interface OnClickdismissBtnListener {
        public void onClickdismissBtn();
    }

    /**
     * Called after the confirm button has dismissed the dialog.
     */
    public interface OnClickConfirmBtnListener {
        public void onClickConfirmBtn();
    }

    public interface OnClickCloseBtnListener {
        public void onClickCloseBtn();
    }
}
