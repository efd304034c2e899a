/*
 * Looks up the five views of the user search fragment (header, list, footer, empty-result text and
 * refresh layout) in the fragment's root view by id and clears them again on unbind. Each lookup
 * fails with an exception when a view is missing or has another type. unbind clears target first,
 * so a second call throws IllegalStateException, and then sets every field to null; the fragment's
 * null checks on searchUserRecyclerView rely on this clearing.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchUserFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; null once unbind has run.
   */
  private SearchUserFragment target;

  @UiThread
  public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
    this.target = target;

    target.searchUserHeader = Utils.findRequiredViewAsType(source, R.id.search_user_header, "field 'searchUserHeader'", ClassicsHeader.class);
    target.searchUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_user_recyclerView, "field 'searchUserRecyclerView'", RecyclerView.class);
    target.searchUserFooter = Utils.findRequiredViewAsType(source, R.id.search_user_footer, "field 'searchUserFooter'", ClassicsFooter.class);
    target.searchNoUser = Utils.findRequiredViewAsType(source, R.id.search_no_user, "field 'searchNoUser'", TextView.class);
    target.searchUserRefresh = Utils.findRequiredViewAsType(source, R.id.search_user_refresh, "field 'searchUserRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchUserHeader = null;
    target.searchUserRecyclerView = null;
    target.searchUserFooter = null;
    target.searchNoUser = null;
    target.searchUserRefresh = null;
  }
}
