/*
 * Attaches the eight views of a three-image row to a DrawThreeImageHolder and detaches them on
 * unbind. The constructor looks up each id with findRequiredViewAsType, which throws an
 * IllegalStateException naming the field if the view is absent or of another class. A layout
 * lacking any of these ids therefore fails when the holder is created, not during a bind. unbind
 * may run once; it drops target, then nulls every field.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.RatioImageView;

public class HomeDrawAdapter$DrawThreeImageHolder_ViewBinding implements Unbinder {
    private HomeDrawAdapter.DrawThreeImageHolder target;

    public HomeDrawAdapter$DrawThreeImageHolder_ViewBinding(HomeDrawAdapter.DrawThreeImageHolder target,
                                                            View source) {
        this.target = target;
        // The root LinearLayout is bound as well, although the adapter's bind only writes the
        // title, the three images and the three text fields.
        target.homeThreeImageLayout = Utils.findRequiredViewAsType(source, R.id.home_three_image_layout, "field 'homeThreeImageLayout'", LinearLayout.class);
        target.homeThreeImageTitleItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_title_item, "field 'homeThreeImageTitleItem'", TextView.class);
        // These three slots take entries 0, 1 and 2 of the row's img_urls list, in that order.
        target.homeThreeImageOneItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_one_item, "field 'homeThreeImageOneItem'", RatioImageView.class);
        target.homeThreeImageTweItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_twe_item, "field 'homeThreeImageTweItem'", RatioImageView.class);
        target.homeThreeImageThreeItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_three_item, "field 'homeThreeImageThreeItem'", RatioImageView.class);
        target.homeThreeImageAuthItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_auth_item, "field 'homeThreeImageAuthItem'", TextView.class);
        target.homeThreeImageViewsItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_views_item, "field 'homeThreeImageViewsItem'", TextView.class);
        target.homeThreeImageTimeItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_time_item, "field 'homeThreeImageTimeItem'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeDrawAdapter.DrawThreeImageHolder target = this.target;
        // Throws on a second call, since the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeThreeImageLayout = null;
        target.homeThreeImageTitleItem = null;
        target.homeThreeImageOneItem = null;
        target.homeThreeImageTweItem = null;
        target.homeThreeImageThreeItem = null;
        target.homeThreeImageAuthItem = null;
        target.homeThreeImageViewsItem = null;
        target.homeThreeImageTimeItem = null;
    }
}
