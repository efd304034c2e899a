/*
 * A blocking loading dialog built in code: a title-less window with a spinner and a message that
 * the back key cannot cancel, so it stays until closeDlg is called.
 */
package com.lanberen.souyunbrowser.view.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class DlgLoading extends Dialog {

    private DlgLoading(Context context) {
        super(context);
    }

    public static DlgLoading createDlg(Context context, String msg) {
        DlgLoading dlg = new DlgLoading(context);
        // The title feature must be requested before setContentView, or the platform throws.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        dlg.setContentView(layout);
        dlg.setCancelable(false);
        return dlg;
    }

    public void showDlg() {
        show();
    }

    public void closeDlg() {
        // Calling it when the dialog is not showing does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
