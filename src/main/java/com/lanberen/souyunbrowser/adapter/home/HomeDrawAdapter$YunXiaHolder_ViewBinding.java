/*
 * Stores the home_yunxia_ad_image_item FrameLayout in a YunXiaHolder, where the adapter places
 * each rendered native ad, and clears it on unbind. The lookup throws IllegalStateException if
 * that id is missing, and a second unbind throws too.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class HomeDrawAdapter$YunXiaHolder_ViewBinding implements Unbinder {
    private HomeDrawAdapter.YunXiaHolder target;

    public HomeDrawAdapter$YunXiaHolder_ViewBinding(HomeDrawAdapter.YunXiaHolder target, View source) {
        this.target = target;

        target.frameLayout =
                Utils.findRequiredViewAsType(source, R.id.home_yunxia_ad_image_item, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        HomeDrawAdapter.YunXiaHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
    }
}
