/*
 * Fills the nine view fields of a three-image article row holder from its inflated row and sets
 * them to null on unbind. Eight views are checked against their expected type: the row layout, a
 * title, three picture slots, author, view count and time. The divider line003 is fetched as a
 * plain View. The row must contain every listed id, and unbind can succeed only once.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.RatioImageView;

public class UserHomeAdapter$DrawThreeImageHolder_ViewBinding implements Unbinder {
    private UserHomeAdapter.DrawThreeImageHolder target;

    public UserHomeAdapter$DrawThreeImageHolder_ViewBinding(UserHomeAdapter.DrawThreeImageHolder target, View source) {
        this.target = target;

        // Each lookup fails at once if its id is missing or the view has another type, with the
        // quoted field name in the message.
        target.homeThreeImageLayout = Utils.findRequiredViewAsType(source, R.id.home_three_image_layout, "field 'homeThreeImageLayout'", LinearLayout.class);
        target.homeThreeImageTitleItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_title_item, "field 'homeThreeImageTitleItem'", TextView.class);
        target.homeThreeImageOneItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_one_item, "field 'homeThreeImageOneItem'", RatioImageView.class);
        // The second picture slot; the spelling Twe is kept as it is in the field and id names.
        target.homeThreeImageTweItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_twe_item, "field 'homeThreeImageTweItem'", RatioImageView.class);
        target.homeThreeImageThreeItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_three_item, "field 'homeThreeImageThreeItem'", RatioImageView.class);
        target.homeThreeImageAuthItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_auth_item, "field 'homeThreeImageAuthItem'", TextView.class);
        target.homeThreeImageViewsItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_views_item, "field 'homeThreeImageViewsItem'", TextView.class);
        target.homeThreeImageTimeItem = Utils.findRequiredViewAsType(source, R.id.home_three_image_time_item, "field 'homeThreeImageTimeItem'", TextView.class);
        // A plain View with no type check, since the divider only gets a background colour.
        target.line003 = Utils.findRequiredView(source, R.id.line003, "field 'line003'");
    }

    @Override
    public void unbind() {
        UserHomeAdapter.DrawThreeImageHolder target = this.target;
        // Throws on a repeated unbind, since target was already cleared.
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
        target.line003 = null;
    }
}
