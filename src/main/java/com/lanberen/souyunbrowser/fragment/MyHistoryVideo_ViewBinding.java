/*
 * Connects a MyHistoryVideo's three view fields to the views with matching ids under the given
 * root, and clears them again on unbind. findRequiredViewAsType throws if a view is missing or has
 * the wrong type, and names the field in its message.
 */
package com.lanberen.souyunbrowser.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;

public class MyHistoryVideo_ViewBinding implements Unbinder {
  private MyHistoryVideo target;

  public MyHistoryVideo_ViewBinding(MyHistoryVideo target, View source) {
    this.target = target;

    target.userHomeXrecyler = Utils.findRequiredViewAsType(source, R.id.user_home_xrecyler, "field 'userHomeXrecyler'", XRecyclerView.class);
    target.userHomeVideoLayout = Utils.findRequiredViewAsType(source, R.id.user_home_video_layout, "field 'userHomeVideoLayout'", LinearLayout.class);
    target.userVideoHint = Utils.findRequiredViewAsType(source, R.id.user_video_hint, "field 'userVideoHint'", TextView.class);
  }

  @Override
  public void unbind() {
    MyHistoryVideo target = this.target;
    // A second unbind throws. Nulling target first is what makes this check work, and the nulled
    // fields are what the fragment's null check in onSuccess detects.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHomeXrecyler = null;
    target.userHomeVideoLayout = null;
    target.userVideoHint = null;
  }
}
