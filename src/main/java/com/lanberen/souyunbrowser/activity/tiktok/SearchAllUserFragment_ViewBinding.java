/*
 * Assigns the fragment's five view fields from views looked up by id in the given root view, and
 * clears them again on unbind. findRequiredViewAsType throws if an id is missing or the view has
 * another type.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchAllUserFragment_ViewBinding implements Unbinder {
  private SearchAllUserFragment target;

  public SearchAllUserFragment_ViewBinding(SearchAllUserFragment target, View source) {
    this.target = target;

    target.searchUserHeader = Utils.findRequiredViewAsType(source, R.id.search_user_header, "field 'searchUserHeader'", ClassicsHeader.class);
    target.searchUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_user_recyclerView, "field 'searchUserRecyclerView'", RecyclerView.class);
    target.searchUserFooter = Utils.findRequiredViewAsType(source, R.id.search_user_footer, "field 'searchUserFooter'", ClassicsFooter.class);
    target.searchNoUser = Utils.findRequiredViewAsType(source, R.id.search_no_user, "field 'searchNoUser'", TextView.class);
    target.searchUserRefresh = Utils.findRequiredViewAsType(source, R.id.search_user_refresh, "field 'searchUserRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchAllUserFragment target = this.target;
    // The binding can be cleared only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's network callbacks find searchUserRecyclerView
    // null and skip their view work.
    target.searchUserHeader = null;
    target.searchUserRecyclerView = null;
    target.searchUserFooter = null;
    target.searchNoUser = null;
    target.searchUserRefresh = null;
  }
}
