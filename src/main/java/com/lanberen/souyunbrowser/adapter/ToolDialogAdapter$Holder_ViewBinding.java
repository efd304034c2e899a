/*
 * Binds a tool-dialog holder's image and name views by resource id and clears them on unbind, as
 * ButterKnife's Unbinder contract requires. The constructor throws when either view is missing
 * from source. Calling unbind twice throws IllegalStateException, because target is cleared the
 * first time.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class ToolDialogAdapter$Holder_ViewBinding implements Unbinder {
  private ToolDialogAdapter.Holder target;

  public ToolDialogAdapter$Holder_ViewBinding(ToolDialogAdapter.Holder target, View source) {
    this.target = target;

    target.toolImage = Utils.findRequiredViewAsType(source, R.id.tool_image, "field 'toolImage'", ImageView.class);
    target.toolName = Utils.findRequiredViewAsType(source, R.id.tool_name, "field 'toolName'", TextView.class);
  }

  @Override
  public void unbind() {
    ToolDialogAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolImage = null;
    target.toolName = null;
  }
}
