/*
 * Finds the ViewPagerRecyclerView with id home_video_recycler for a VideoHolder and stores it;
 * unbind clears it. On every bind, the adapter later gives this view a horizontal layout manager
 * and a fresh HomeVideoAdapter.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.ViewPagerRecyclerView;

public class HomeDrawAdapter$VideoHolder_ViewBinding implements Unbinder {
    private HomeDrawAdapter.VideoHolder target;

    public HomeDrawAdapter$VideoHolder_ViewBinding(HomeDrawAdapter.VideoHolder target, View source) {
        this.target = target;
        target.homeVideoRecycler =
                Utils.findRequiredViewAsType(source, R.id.home_video_recycler, "field 'homeVideoRecycler'", ViewPagerRecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeDrawAdapter.VideoHolder target = this.target;
        // Only one unbind is allowed; a second throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeVideoRecycler = null;
    }
}
