/*
 * Binds the six view fields of a DrawRightImageHolder to the views of its row and releases them on
 * unbind. Each lookup is required: a missing id, or a view of another class, makes
 * findRequiredViewAsType throw an IllegalStateException that names the field. The layout and these
 * ids must therefore change together. unbind may run once; a second call finds target null and
 * throws.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.RatioImageView;

public class HomeDrawAdapter$DrawRightImageHolder_ViewBinding implements Unbinder {
    private HomeDrawAdapter.DrawRightImageHolder target;

    public HomeDrawAdapter$DrawRightImageHolder_ViewBinding(
            HomeDrawAdapter.DrawRightImageHolder target, View source) {
        this.target = target;

        target.homeRightImageLayout =
                Utils.findRequiredViewAsType(source, R.id.home_right_image_layout, "field 'homeRightImageLayout'", RelativeLayout.class);
        target.homeRightImageTitleItem =
                Utils.findRequiredViewAsType(source, R.id.home_right_image_title_item, "field 'homeRightImageTitleItem'", TextView.class);
        // The row's single image goes into this RatioImageView, which the adapter fills from the
        // first entry of img_urls.
        target.homeRightImageThreeItem =
                Utils.findRequiredViewAsType(source, R.id.home_right_image_three_item, "field 'homeRightImageThreeItem'", RatioImageView.class);
        target.homeRightImageAuthItem =
                Utils.findRequiredViewAsType(source, R.id.home_right_image_auth_item, "field 'homeRightImageAuthItem'", TextView.class);
        target.homeRightImageViewsItem =
                Utils.findRequiredViewAsType(source, R.id.home_right_image_views_item, "field 'homeRightImageViewsItem'", TextView.class);
        target.homeRightImageTimeItem =
                Utils.findRequiredViewAsType(source, R.id.home_right_image_time_item, "field 'homeRightImageTimeItem'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeDrawAdapter.DrawRightImageHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields marks the binding as spent, which is what the guard
        // above checks on a later call.
        this.target = null;

        target.homeRightImageLayout = null;
        target.homeRightImageTitleItem = null;
        target.homeRightImageThreeItem = null;
        target.homeRightImageAuthItem = null;
        target.homeRightImageViewsItem = null;
        target.homeRightImageTimeItem = null;
    }
}
