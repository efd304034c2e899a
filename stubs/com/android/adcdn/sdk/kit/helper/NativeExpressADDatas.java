/* Plain stand-in for the adcdn ad SDK's NativeExpressADDatas: one loaded ad; render() hands a
 * plain placeholder view to onRenderSuccess, then reports it shown. */
package com.android.adcdn.sdk.kit.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.adcdn.sdk.kit.ad.listener.AdcdnNativeExpressAdListener;

public class NativeExpressADDatas {

    private final Activity activity;
    private final AdcdnNativeExpressAdListener listener;

    public NativeExpressADDatas(Activity activity, AdcdnNativeExpressAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void render() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This stub renders a fixed gray placeholder label for every ad, whereas the real
                // SDK renders the ad creative it loaded.
                TextView view = new TextView(activity);
                view.setText("广告");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.GRAY);
                view.setBackgroundColor(0xFFEEEEEE);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (100 * activity.getResources().getDisplayMetrics().density)));
                listener.onRenderSuccess(view);
                listener.onExposured(view);
            }
        });
    }
}
