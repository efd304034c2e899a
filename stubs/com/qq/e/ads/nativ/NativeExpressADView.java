/* Plain stand-in for the Tencent ad SDK's (com.qq.e) NativeExpressADView: a plain placeholder ad
 * view; render() reports it rendered and, once it is on screen, shown. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {

    private NativeExpressAD.NativeExpressADListener listener;

    public interface BoundData {
        /** 2 is a video ad; the placeholder is an image-and-text one (1). */
        int getAdPatternType();
    }

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        TextView label = new TextView(context);
        label.setText("广告");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        label.setBackgroundColor(0xFFEEEEEE);
        int width = (int) (size.width * density);
        addView(label, new LayoutParams(width > 0 && width < getResources().getDisplayMetrics().widthPixels ? width : LayoutParams.MATCH_PARENT,
                size.height > 0 ? (int) (size.height * density) : (int) (100 * density)));
    }

    public BoundData getBoundData() {
        return new BoundData() {
            @Override
            public int getAdPatternType() {
                return 1;
            }
        };
    }

    /** The placeholder is no video, so this listener is never called. */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
