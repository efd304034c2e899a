/*
 * Assigns the five row views of SearchAllUserAdapter.Holder from a given item view, and nulls them
 * again on unbind. Holder passes its own item view as the source, so each lookup searches only
 * that row. Lookups throw if an id is missing or has another type, and unbinding twice throws an
 * IllegalStateException.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class SearchAllUserAdapter$Holder_ViewBinding implements Unbinder {
  private SearchAllUserAdapter.Holder target;

  public SearchAllUserAdapter$Holder_ViewBinding(SearchAllUserAdapter.Holder target, View source) {
    this.target = target;

    target.searchUserImage = Utils.findRequiredViewAsType(source, R.id.search_user_image, "field 'searchUserImage'", ImageView.class);
    target.searchUserName = Utils.findRequiredViewAsType(source, R.id.search_user_name, "field 'searchUserName'", TextView.class);
    target.searchUserSubscribe = Utils.findRequiredViewAsType(source, R.id.search_user_subscribe, "field 'searchUserSubscribe'", Button.class);
    target.searchUserNosubscribe = Utils.findRequiredViewAsType(source, R.id.search_user_nosubscribe, "field 'searchUserNosubscribe'", Button.class);
    target.searchUserItem = Utils.findRequiredViewAsType(source, R.id.search_user_item, "field 'searchUserItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchAllUserAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchUserImage = null;
    target.searchUserName = null;
    target.searchUserSubscribe = null;
    target.searchUserNosubscribe = null;
    target.searchUserItem = null;
  }
}
