/*
 * Wires the seven views of a single-video row into a OneVideoHolder and clears them on unbind.
 * Every id is looked up with findRequiredViewAsType, which throws an IllegalStateException naming
 * the field if the view is missing or not of the stated class. Unlike in the one-image holders,
 * layoutNoAd here is a LinearLayout. The layout behind this row must declare layout_no_ad with
 * that class.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class HomeDrawAdapter$OneVideoHolder_ViewBinding implements Unbinder {
    private HomeDrawAdapter.OneVideoHolder target;

    public HomeDrawAdapter$OneVideoHolder_ViewBinding(HomeDrawAdapter.OneVideoHolder target,
                                                      View source) {
        this.target = target;
        target.homeOneVideoLayout =
                Utils.findRequiredViewAsType(source, R.id.home_one_video_layout, "field 'homeOneVideoLayout'", LinearLayout.class);
        target.homeOneVideoTitle =
                Utils.findRequiredViewAsType(source, R.id.home_one_video_title, "field 'homeOneVideoTitle'", TextView.class);
        target.homeOneVideoImage =
                Utils.findRequiredViewAsType(source, R.id.home_one_video_image, "field 'homeOneVideoImage'", ImageView.class);
        target.homeOneImageAuthItem =
                Utils.findRequiredViewAsType(source, R.id.home_one_image_auth_item, "field 'homeOneImageAuthItem'", TextView.class);
        // homeVideoNumber is the view the adapter fills with the visitor count followed by a fixed
        // play-count suffix.
        target.homeVideoNumber =
                Utils.findRequiredViewAsType(source, R.id.home_video_number_text, "field 'homeVideoNumber'", TextView.class);
        target.homeOneImageTimeItem =
                Utils.findRequiredViewAsType(source, R.id.home_one_image_time_item, "field 'homeOneImageTimeItem'", TextView.class);
        target.layoutNoAd =
                Utils.findRequiredViewAsType(source, R.id.layout_no_ad, "field 'layoutNoAd'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeDrawAdapter.OneVideoHolder target = this.target;
        // Guard for repeat calls: the first unbind nulls target, so any later one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeOneVideoLayout = null;
        target.homeOneVideoTitle = null;
        target.homeOneVideoImage = null;
        target.homeOneImageAuthItem = null;
        target.homeVideoNumber = null;
        target.homeOneImageTimeItem = null;
        target.layoutNoAd = null;
    }
}
