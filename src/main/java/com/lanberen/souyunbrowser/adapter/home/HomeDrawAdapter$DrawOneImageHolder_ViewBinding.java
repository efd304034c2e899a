/*
 * Fills the seven view fields of a DrawOneImageHolder from the row view it is given, and clears
 * them on unbind. The constructor must run before any bind reads the fields. Each lookup goes
 * through Utils.findRequiredViewAsType, which throws an IllegalStateException naming the field
 * when the id is absent or the view has another class. unbind nulls the stored target first, so a
 * binding can be unbound only once.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.WrapHeightImageView;

public class HomeDrawAdapter$DrawOneImageHolder_ViewBinding implements Unbinder {
    private HomeDrawAdapter.DrawOneImageHolder target;

    public HomeDrawAdapter$DrawOneImageHolder_ViewBinding(HomeDrawAdapter.DrawOneImageHolder target,
                                                          View source) {
        this.target = target;
        // These ids match the ones in the MyAdHolder binding, because the adapter inflates both
        // holders from the same one-image layout.
        target.homeOneImageLayout = Utils.findRequiredViewAsType(source, R.id.home_one_image_layout, "field 'homeOneImageLayout'", RelativeLayout.class);
        target.homeOneImageTitleItem = Utils.findRequiredViewAsType(source, R.id.home_one_image_title_item, "field 'homeOneImageTitleItem'", TextView.class);
        target.homeOneImageItem = Utils.findRequiredViewAsType(source, R.id.home_one_image_item, "field 'homeOneImageItem'", WrapHeightImageView.class);
        target.myAdText = Utils.findRequiredViewAsType(source, R.id.my_ad_text, "field 'myAdText'", TextView.class);
        target.homeOneImageAuthItem = Utils.findRequiredViewAsType(source, R.id.home_one_image_auth_item, "field 'homeOneImageAuthItem'", TextView.class);
        target.homeOneImageTimeItem = Utils.findRequiredViewAsType(source, R.id.home_one_image_time_item, "field 'homeOneImageTimeItem'", TextView.class);
        target.mLayoutNoAd = Utils.findRequiredViewAsType(source, R.id.layout_no_ad, "field 'mLayoutNoAd'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HomeDrawAdapter.DrawOneImageHolder target = this.target;
        // Guards against a second call: after the first, target is null and this throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeOneImageLayout = null;
        target.homeOneImageTitleItem = null;
        target.homeOneImageItem = null;
        target.myAdText = null;
        target.homeOneImageAuthItem = null;
        target.homeOneImageTimeItem = null;
        target.mLayoutNoAd = null;
    }
}
