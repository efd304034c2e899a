/*
 * Gives a MyAdHolder its seven views from the one-image row layout and takes them back on unbind.
 * The ids are the same ones the DrawOneImageHolder binding uses, since both holders inflate one
 * layout; only the root field's name differs (homeAdLayout here). Each lookup is required and
 * throws an IllegalStateException naming the field when the id is absent or the class does not
 * match.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.WrapHeightImageView;

public class HomeDrawAdapter$MyAdHolder_ViewBinding implements Unbinder {
    private HomeDrawAdapter.MyAdHolder target;

    public HomeDrawAdapter$MyAdHolder_ViewBinding(HomeDrawAdapter.MyAdHolder target, View source) {
        this.target = target;

        target.homeAdLayout =
                Utils.findRequiredViewAsType(source, R.id.home_one_image_layout, "field 'homeAdLayout'", RelativeLayout.class);
        target.homeOneImageTitleItem =
                Utils.findRequiredViewAsType(source, R.id.home_one_image_title_item, "field 'homeOneImageTitleItem'", TextView.class);
        target.homeOneImageItem =
                Utils.findRequiredViewAsType(source, R.id.home_one_image_item, "field 'homeOneImageItem'", WrapHeightImageView.class);
        // myAdText and mLayoutNoAd are the two views whose visibility the adapter sets for this
        // row: the text is shown and the layout hidden.
        target.myAdText =
                Utils.findRequiredViewAsType(source, R.id.my_ad_text, "field 'myAdText'", TextView.class);
        target.homeOneImageAuthItem =
                Utils.findRequiredViewAsType(source, R.id.home_one_image_auth_item, "field 'homeOneImageAuthItem'", TextView.class);
        target.homeOneImageTimeItem =
                Utils.findRequiredViewAsType(source, R.id.home_one_image_time_item, "field 'homeOneImageTimeItem'", TextView.class);
        target.mLayoutNoAd =
                Utils.findRequiredViewAsType(source, R.id.layout_no_ad, "field 'mLayoutNoAd'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HomeDrawAdapter.MyAdHolder target = this.target;
        // A second unbind throws, as target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeAdLayout = null;
        target.homeOneImageTitleItem = null;
        target.homeOneImageItem = null;
        target.myAdText = null;
        target.homeOneImageAuthItem = null;
        target.homeOneImageTimeItem = null;
        target.mLayoutNoAd = null;
    }
}
