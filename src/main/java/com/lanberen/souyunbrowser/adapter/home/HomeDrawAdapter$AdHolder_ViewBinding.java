/*
 * Connects an AdHolder to its row view. The constructor looks up the ad_container FrameLayout and
 * stores it in the holder's frameLayout field, and unbind clears that field again.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class HomeDrawAdapter$AdHolder_ViewBinding implements Unbinder {
    private HomeDrawAdapter.AdHolder target;

    public HomeDrawAdapter$AdHolder_ViewBinding(HomeDrawAdapter.AdHolder target, View source) {
        this.target = target;
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        HomeDrawAdapter.AdHolder target = this.target;
        // A second unbind throws here, because the first call set target to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
    }
}
