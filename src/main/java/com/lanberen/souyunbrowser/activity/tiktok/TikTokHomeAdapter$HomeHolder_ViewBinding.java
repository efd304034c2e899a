/*
 * Binds the single image view of a TikTokHomeAdapter.HomeHolder by id, throwing if it is missing
 * or not an ImageView, and clears it again on unbind. A second unbind throws since the target is
 * already null.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class TikTokHomeAdapter$HomeHolder_ViewBinding implements Unbinder {
  private TikTokHomeAdapter.HomeHolder target;

  public TikTokHomeAdapter$HomeHolder_ViewBinding(TikTokHomeAdapter.HomeHolder target,
      View source) {
    this.target = target;

    target.homeItemImage = Utils.findRequiredViewAsType(source, R.id.home_item_image, "field 'homeItemImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TikTokHomeAdapter.HomeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeItemImage = null;
  }
}
