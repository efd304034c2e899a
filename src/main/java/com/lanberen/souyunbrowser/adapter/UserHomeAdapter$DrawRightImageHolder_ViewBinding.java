/*
 * Fills the seven view fields of a single-image article row holder from its inflated row and sets
 * them to null on unbind. Six views are checked against their expected type, while the divider
 * line004 is fetched as a plain View. The row must contain all the listed ids, and unbind can
 * succeed only once.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.RatioImageView;

public class UserHomeAdapter$DrawRightImageHolder_ViewBinding implements Unbinder {
    private UserHomeAdapter.DrawRightImageHolder target;

    public UserHomeAdapter$DrawRightImageHolder_ViewBinding(UserHomeAdapter.DrawRightImageHolder target, View source) {
        this.target = target;

        target.homeRightImageLayout = Utils.findRequiredViewAsType(source, R.id.home_right_image_layout, "field 'homeRightImageLayout'", RelativeLayout.class);
        target.homeRightImageTitleItem = Utils.findRequiredViewAsType(source, R.id.home_right_image_title_item, "field 'homeRightImageTitleItem'", TextView.class);
        // This field holds the single right-hand picture of the row, even though its name says
        // three.
        target.homeRightImageThreeItem = Utils.findRequiredViewAsType(source, R.id.home_right_image_three_item, "field 'homeRightImageThreeItem'", RatioImageView.class);
        target.homeRightImageAuthItem = Utils.findRequiredViewAsType(source, R.id.home_right_image_auth_item, "field 'homeRightImageAuthItem'", TextView.class);
        target.homeRightImageViewsItem = Utils.findRequiredViewAsType(source, R.id.home_right_image_views_item, "field 'homeRightImageViewsItem'", TextView.class);
        target.homeRightImageTimeItem = Utils.findRequiredViewAsType(source, R.id.home_right_image_time_item, "field 'homeRightImageTimeItem'", TextView.class);
        // findRequiredView does no type check because the field is a plain View, but it still
        // fails on a missing id.
        target.line004 = Utils.findRequiredView(source, R.id.line004, "field 'line004'");
    }

    @Override
    public void unbind() {
        UserHomeAdapter.DrawRightImageHolder target = this.target;
        // Throws on a repeated unbind, since target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeRightImageLayout = null;
        target.homeRightImageTitleItem = null;
        target.homeRightImageThreeItem = null;
        target.homeRightImageAuthItem = null;
        target.homeRightImageViewsItem = null;
        target.homeRightImageTimeItem = null;
        target.line004 = null;
    }
}
