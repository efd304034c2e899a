/* Plain stand-in for the adcdn ad SDK's AdcdnNativeExpressAdListener: an express ad's load,
 * render and show; called on the main thread. */
package com.android.adcdn.sdk.kit.ad.listener;

import android.view.View;

import com.android.adcdn.sdk.kit.helper.NativeExpressADDatas;

import java.util.List;

public interface AdcdnNativeExpressAdListener {

    void onADLoaded(List<NativeExpressADDatas> ads);

    void onRenderSuccess(View view);

    void onADError(String code, String message);

    void onExposured(View view);

    void onClicked(View view);

    void onAdClose(View view);
}
