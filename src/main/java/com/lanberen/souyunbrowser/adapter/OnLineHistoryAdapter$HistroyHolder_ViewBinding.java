/*
 * Binds the icon and text views of an online-history row holder by resource id, and clears them
 * again on unbind, following ButterKnife's Unbinder contract. The constructor throws if either
 * required view is missing from source. A second unbind throws IllegalStateException, because
 * target is set to null on the first call.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class OnLineHistoryAdapter$HistroyHolder_ViewBinding implements Unbinder {
  private OnLineHistoryAdapter.HistroyHolder target;

  public OnLineHistoryAdapter$HistroyHolder_ViewBinding(OnLineHistoryAdapter.HistroyHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.layout_record_item_icon, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.layout_record_item_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    OnLineHistoryAdapter.HistroyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
