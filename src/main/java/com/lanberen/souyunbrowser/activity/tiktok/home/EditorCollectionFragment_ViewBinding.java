/*
 * ButterKnife binder for EditorCollectionFragment: the constructor looks up four views by id under
 * source and assigns them to the fragment's fields, and unbind sets those fields back to null.
 */
package com.lanberen.souyunbrowser.activity.tiktok.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;

public class EditorCollectionFragment_ViewBinding implements Unbinder {
  private EditorCollectionFragment target;

  @UiThread
  public EditorCollectionFragment_ViewBinding(EditorCollectionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain all four ids.
    target.collectionLinearLayout = Utils.findRequiredViewAsType(source, R.id.edit_collection_fragment_ll, "field 'collectionLinearLayout'", LinearLayout.class);
    target.collectionXrecycle = Utils.findRequiredViewAsType(source, R.id.edit_collection_fragment_xrecycler, "field 'collectionXrecycle'", XRecyclerView.class);
    target.collectionHint = Utils.findRequiredViewAsType(source, R.id.edit_collection_fragment_hint, "field 'collectionHint'", TextView.class);
    target.DataHide = Utils.findRequiredViewAsType(source, R.id.edit_collection_fragment_subscribe, "field 'DataHide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorCollectionFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionLinearLayout = null;
    target.collectionXrecycle = null;
    target.collectionHint = null;
    target.DataHide = null;
  }
}
