/* Plain stand-in for the adcdn ad SDK's AdcdnNativeExpressView: the request for an ad slot (it
 * may be made off the main thread). loadAd "loads" the asked number of placeholder ads at once,
 * reporting on the main thread. */
package com.android.adcdn.sdk.kit.ad.nativemodel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.adcdn.sdk.kit.ad.listener.AdcdnNativeExpressAdListener;
import com.android.adcdn.sdk.kit.helper.NativeExpressADDatas;

import java.util.ArrayList;
import java.util.List;

public class AdcdnNativeExpressView {

    private final Activity activity;
    private int adCount = 1;

    public AdcdnNativeExpressView(Activity activity, String slotId) {
        this.activity = activity;
    }

    public void setAdCount(int adCount) {
        this.adCount = Math.max(1, adCount);
    }

    public void loadAd(final AdcdnNativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeExpressADDatas> ads = new ArrayList<>();
                for (int i = 0; i < adCount; i++) {
                    ads.add(new NativeExpressADDatas(activity, listener));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
