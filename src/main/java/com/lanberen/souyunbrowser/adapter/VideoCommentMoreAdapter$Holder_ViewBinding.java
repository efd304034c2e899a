/*
 * Connects a VideoCommentMoreAdapter.Holder to six views of a reply row by id, including the
 * nameLayout container, and clears all six fields in unbind. The holder's fields can be read only
 * after the constructor has run. After unbind they are null, and a second unbind throws.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class VideoCommentMoreAdapter$Holder_ViewBinding implements Unbinder {
  private VideoCommentMoreAdapter.Holder target;

  public VideoCommentMoreAdapter$Holder_ViewBinding(VideoCommentMoreAdapter.Holder target, View source) {
    this.target = target;

    target.commentImage = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
    target.commentName = Utils.findRequiredViewAsType(source, R.id.comment_name, "field 'commentName'", TextView.class);
    target.huifuText = Utils.findRequiredViewAsType(source, R.id.huifu_text, "field 'huifuText'", TextView.class);
    target.huifuName = Utils.findRequiredViewAsType(source, R.id.huifu_name, "field 'huifuName'", TextView.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoCommentMoreAdapter.Holder target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentImage = null;
    target.commentName = null;
    target.huifuText = null;
    target.huifuName = null;
    target.nameLayout = null;
    target.comment = null;
  }
}
