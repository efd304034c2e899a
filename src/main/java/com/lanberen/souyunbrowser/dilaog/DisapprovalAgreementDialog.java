/*
 * Dialog that makes the user either agree or refuse. Each button dismisses the dialog and then
 * reports the choice through the listener given to the constructor, which may be null.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.lanberen.souyunbrowser.R;

public class DisapprovalAgreementDialog extends Dialog {
    private OnAgreeListener mOnAgreeListener;

    public DisapprovalAgreementDialog(Context context, OnAgreeListener onAgreeListener) {
        super(context);
        mOnAgreeListener=onAgreeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back key and outside taps cannot close it, so one of the two buttons must be pressed to
        // leave.
        setCancelable(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_layout_disapproval_agreement);
        findViewById(R.id.dialog_layout_xieyi_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed.
                dismiss();
                if (mOnAgreeListener!=null) {
                    mOnAgreeListener.onAgree();
                }
            }
        });
        findViewById(R.id.dialog_layout_xieyi_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnAgreeListener!=null) {
                    mOnAgreeListener.onRefuse();
                }
            }
        });
    }

    public interface OnAgreeListener {
        public void onAgree();
        public void onRefuse();
    }
}
