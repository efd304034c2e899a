/*
 * Two-button notice that dismisses itself and passes agree or refuse to the listener given at
 * construction. The call is skipped when that listener is null. The dialog stays cancelable, so
 * the back key closes it without calling either method.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.lanberen.souyunbrowser.R;

public class JumpNoticeDialog extends Dialog {
    private OnServerAgreeListener mOnServerAgreeListener;

    public JumpNoticeDialog(Context context, OnServerAgreeListener onServerAgreeListener) {
        super(context);
        mOnServerAgreeListener=onServerAgreeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent background lets the layout draw its own frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_jump_notice);
        findViewById(R.id.dialog_jump_notice_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, the same order as the refuse
                // button.
                dismiss();
                if (mOnServerAgreeListener!=null) {
                    mOnServerAgreeListener.onAgree();
                }
            }
        });
        findViewById(R.id.dialog_jump_notice_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnServerAgreeListener!=null) {
                    mOnServerAgreeListener.onRefuse();
                }
            }
        });
    }

    public interface OnServerAgreeListener {
        public void onAgree();
        public void onRefuse();
    }
}
