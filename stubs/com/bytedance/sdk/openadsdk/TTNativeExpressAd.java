/* Plain stand-in for the Pangle ad SDK's TTNativeExpressAd (com.bytedance.sdk.openadsdk): render()
 * hands a plain placeholder view to onRenderSuccess, then reports it shown. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener interactionListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    /** The placeholder is no video, so this listener is never called. */
    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /** The placeholder opens a browser page, not an app download. */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        TTAdNative.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener == null) {
                    return;
                }
                float density = context.getResources().getDisplayMetrics().density;
                TextView view = new TextView(context);
                view.setText("广告");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.GRAY);
                view.setBackgroundColor(0xFFEEEEEE);
                int width = (int) (slot.widthDp * density);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        width > 0 && width < context.getResources().getDisplayMetrics().widthPixels ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                        slot.heightDp > 0 ? (int) (slot.heightDp * density) : (int) (100 * density)));
                interactionListener.onRenderSuccess(view, slot.widthDp, slot.heightDp > 0 ? slot.heightDp : 100);
                // onAdShow follows onRenderSuccess at once, before the caller has attached the
                // view, while the real SDK reports the show only when the rendered ad is actually
                // displayed.
                interactionListener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        });
    }

    public void destroy() {
        interactionListener = null;
    }
}
