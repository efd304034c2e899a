/*
 * Looks up each of the seven row views of a search-result holder by id and stores it in the
 * holder's fields, then clears those fields again on unbind. Each lookup goes through
 * findRequiredViewAsType, which fails with an exception when the row lacks the id or the view has
 * another type, so the row layout must contain all seven views.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class SearchUserAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder being bound, kept until unbind; null marks bindings that are already cleared.
   */
  private SearchUserAdapter.Holder target;

  @UiThread
  public SearchUserAdapter$Holder_ViewBinding(SearchUserAdapter.Holder target, View source) {
    this.target = target;

    target.searchUserImage = Utils.findRequiredViewAsType(source, R.id.search_user_image, "field 'searchUserImage'", ImageView.class);
    target.searchUserName = Utils.findRequiredViewAsType(source, R.id.search_user_name, "field 'searchUserName'", TextView.class);
    target.searchUserFans = Utils.findRequiredViewAsType(source, R.id.search_user_fans, "field 'searchUserFans'", TextView.class);
    target.searchUserId = Utils.findRequiredViewAsType(source, R.id.search_user_id, "field 'searchUserId'", TextView.class);
    target.searchUserSubscribe = Utils.findRequiredViewAsType(source, R.id.search_user_subscribe, "field 'searchUserSubscribe'", Button.class);
    target.searchUserNosubscribe = Utils.findRequiredViewAsType(source, R.id.search_user_nosubscribe, "field 'searchUserNosubscribe'", Button.class);
    target.searchUserItem = Utils.findRequiredViewAsType(source, R.id.search_user_item, "field 'searchUserItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserAdapter.Holder target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.searchUserImage = null;
    target.searchUserName = null;
    target.searchUserFans = null;
    target.searchUserId = null;
    target.searchUserSubscribe = null;
    target.searchUserNosubscribe = null;
    target.searchUserItem = null;
  }
}
