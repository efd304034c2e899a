/*
 * Opens a full-width dialog at the bottom of the screen with the comment input layout. It also
 * pads the dialog so its content sits above the soft keyboard.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanberen.souyunbrowser.R;

public class InputDialog extends Dialog {
    public Context mContext;
    public View mRootView;
    /**
     * The activity is used only to measure how much of its window the keyboard covers when the
     * dialog is built.
     */
    public InputDialog(Context context, Activity activity) {
        super(context, R.style.DialogTheme);
        init(context, activity);
    }

    public void init(Context context, Activity activity) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.publish_comment_input, null);
        setContentView(mRootView);
        EditText mEditText = mRootView.findViewById(R.id.input_comment_edit);
        mEditText.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) mRootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's visibility, and here it is used to bring the
        // keyboard up for the input field.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        //一开始弹出的键盘高度
        int keypadHeight = screenHeight - r.bottom;
        getWindow().getDecorView().setPadding(0,0,0,keypadHeight);
    }
}
