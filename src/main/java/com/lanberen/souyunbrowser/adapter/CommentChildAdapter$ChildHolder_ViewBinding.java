/*
 * Fills the seven view fields of a CommentChildAdapter.ChildHolder from an inflated row and clears
 * them again on unbind. The constructor looks up each id under the given root view and casts it to
 * the declared widget type. unbind drops the holder reference before nulling the fields, so it can
 * run only once.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class CommentChildAdapter$ChildHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected and rejected.
   */
  private CommentChildAdapter.ChildHolder target;

  public CommentChildAdapter$ChildHolder_ViewBinding(CommentChildAdapter.ChildHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has another class, so the
    // row layout must contain all seven ids with matching types.
    target.commentChildName = Utils.findRequiredViewAsType(source, R.id.comment_child_name, "field 'commentChildName'", TextView.class);
    target.huifu = Utils.findRequiredViewAsType(source, R.id.huifu, "field 'huifu'", TextView.class);
    target.commentChildReply = Utils.findRequiredViewAsType(source, R.id.comment_child_reply, "field 'commentChildReply'", TextView.class);
    target.maohao = Utils.findRequiredViewAsType(source, R.id.maohao, "field 'maohao'", TextView.class);
    target.commentWord = Utils.findRequiredViewAsType(source, R.id.comment_word, "field 'commentWord'", TextView.class);
    target.commentChildHead = Utils.findRequiredViewAsType(source, R.id.comment_child_head, "field 'commentChildHead'", ImageView.class);
    target.comemntChildTime = Utils.findRequiredViewAsType(source, R.id.comemnt_child_time, "field 'comemntChildTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentChildAdapter.ChildHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentChildName = null;
    target.huifu = null;
    target.commentChildReply = null;
    target.maohao = null;
    target.commentWord = null;
    target.commentChildHead = null;
    target.comemntChildTime = null;
  }
}
