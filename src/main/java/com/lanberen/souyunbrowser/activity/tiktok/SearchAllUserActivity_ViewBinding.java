/*
 * Assigns the nine view fields of SearchAllUserActivity by resource id, looked up under a root
 * view, and sets them back to null on unbind. The one-argument constructor uses the activity
 * window's decor view as that root. The binding keeps a reference to the activity until unbind is
 * called.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lanberen.souyunbrowser.R;

public class SearchAllUserActivity_ViewBinding implements Unbinder {
  private SearchAllUserActivity target;

  public SearchAllUserActivity_ViewBinding(SearchAllUserActivity target) {
    // The decor view covers the whole window, so every id set by setContentView can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public SearchAllUserActivity_ViewBinding(SearchAllUserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not the stated class. The
    // quoted field name appears in that error.
    target.tiktokSearchBack = Utils.findRequiredViewAsType(source, R.id.tiktok_search_back, "field 'tiktokSearchBack'", ImageView.class);
    target.tiktokSearchEdit = Utils.findRequiredViewAsType(source, R.id.tiktok_search_edit, "field 'tiktokSearchEdit'", EditText.class);
    target.tiktokSearchText = Utils.findRequiredViewAsType(source, R.id.tiktok_search_text, "field 'tiktokSearchText'", TextView.class);
    target.topSearchRecyler = Utils.findRequiredViewAsType(source, R.id.top_search_recyler, "field 'topSearchRecyler'", RecyclerView.class);
    target.topSearchLayout = Utils.findRequiredViewAsType(source, R.id.top_search_layout, "field 'topSearchLayout'", RelativeLayout.class);
    target.searchVideoUserTab = Utils.findRequiredViewAsType(source, R.id.search_video_user_tab, "field 'searchVideoUserTab'", TabLayout.class);
    target.searchViewpager = Utils.findRequiredViewAsType(source, R.id.search_viewpager, "field 'searchViewpager'", ViewPager.class);
    target.searchVideoUserLayout = Utils.findRequiredViewAsType(source, R.id.search_video_user_layout, "field 'searchVideoUserLayout'", RelativeLayout.class);
    target.searchActivityLayout = Utils.findRequiredViewAsType(source, R.id.search_activity_layout, "field 'searchActivityLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchAllUserActivity target = this.target;
    // unbind works only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity.
    this.target = null;

    target.tiktokSearchBack = null;
    target.tiktokSearchEdit = null;
    target.tiktokSearchText = null;
    target.topSearchRecyler = null;
    target.topSearchLayout = null;
    target.searchVideoUserTab = null;
    target.searchViewpager = null;
    target.searchVideoUserLayout = null;
    target.searchActivityLayout = null;
  }
}
