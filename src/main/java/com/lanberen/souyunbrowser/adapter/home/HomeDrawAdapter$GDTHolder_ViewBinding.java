/*
 * Looks up the FrameLayout with id home_gdt_ad_image_item for a GDTHolder and stores it in
 * frameLayout. unbind clears that field once and throws if called again. The lookup throws
 * IllegalStateException when the id is missing.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class HomeDrawAdapter$GDTHolder_ViewBinding implements Unbinder {
    private HomeDrawAdapter.GDTHolder target;

    public HomeDrawAdapter$GDTHolder_ViewBinding(HomeDrawAdapter.GDTHolder target, View source) {
        this.target = target;

        target.frameLayout =
                Utils.findRequiredViewAsType(source, R.id.home_gdt_ad_image_item, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        HomeDrawAdapter.GDTHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
    }
}
