/*
 * Connects a reply row holder, VideoCommentListAdapter.TwoCommentAdapter.twoHolder, to its five
 * views by id and clears them on unbind. It uses the same ids comment_image, comment_name and
 * comment as the top-level comment row. Each lookup searches only below the source view passed in,
 * so it finds the reply row's own views.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class VideoCommentListAdapter$TwoCommentAdapter$twoHolder_ViewBinding implements Unbinder {
  private VideoCommentListAdapter.TwoCommentAdapter.twoHolder target;

  public VideoCommentListAdapter$TwoCommentAdapter$twoHolder_ViewBinding(
      VideoCommentListAdapter.TwoCommentAdapter.twoHolder target, View source) {
    this.target = target;

    target.commentImage = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
    target.commentName = Utils.findRequiredViewAsType(source, R.id.comment_name, "field 'commentName'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    // huifuText and huifuName are looked up even though the adapter may hide them; hiding only
    // sets them to GONE, so they must still exist in the layout.
    target.huifuText = Utils.findRequiredViewAsType(source, R.id.huifu_text, "field 'huifuText'", TextView.class);
    target.huifuName = Utils.findRequiredViewAsType(source, R.id.huifu_name, "field 'huifuName'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoCommentListAdapter.TwoCommentAdapter.twoHolder target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentImage = null;
    target.commentName = null;
    target.comment = null;
    target.huifuText = null;
    target.huifuName = null;
  }
}
