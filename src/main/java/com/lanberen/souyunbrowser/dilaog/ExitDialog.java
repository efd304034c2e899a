/*
 * Exit prompt with three buttons. Each logs a Umeng "app_exit" event with its own label and then
 * dismisses. Agree and refuse go on to the optional listener. The third button instead opens a
 * feedback page through ActivityUtils, using MainPagerActivity.mInstance as the launching
 * activity.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

public class ExitDialog extends Dialog {
    private OnServerAgreeListener mOnServerAgreeListener;

    public ExitDialog(Context context, OnServerAgreeListener onServerAgreeListener) {
        super(context);
        mOnServerAgreeListener=onServerAgreeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own shape replace the default dialog
        // background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_exit_layout);
        findViewById(R.id.dialog_exit_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is the label that tells the analytics report which of the
                // three buttons was tapped.
                MobclickAgent.onEvent(getContext(), "app_exit", "ageen");
                dismiss();
                if (mOnServerAgreeListener!=null) {
                    mOnServerAgreeListener.onAgree();
                }
            }
        });
        findViewById(R.id.dialog_exit_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "app_exit", "refuse");
                dismiss();
                if (mOnServerAgreeListener!=null) {
                    mOnServerAgreeListener.onRefuse();
                }
            }
        });
        findViewById(R.id.dialog_exit_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "app_exit", "cash");
                dismiss();
                // Launches from the static MainPagerActivity.mInstance, not from this dialog's
                // context. The listener is not called on this path, so the caller hears neither
                // agree nor refuse.
                ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance,
                        "https://app.example/#/user/suggest",
                        "反馈意见赢保温杯");
            }
        });
    }

    public interface OnServerAgreeListener {
        public void onAgree();
        public void onRefuse();
    }
}
