/*
 * Fills the seven view fields of the child-row holder nested in DetailsCommentAdapter's inner
 * CommentChildAdapter, and clears them again on unbind. It binds the same ids as the top-level
 * CommentChildAdapter's holder binding, so the row layout inflated by the inner adapter must
 * contain all of them with the listed types. unbind nulls the stored holder first, so calling it
 * twice throws IllegalStateException.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class DetailsCommentAdapter$CommentChildAdapter$ChildHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null so that a repeat call is detected.
   */
  private DetailsCommentAdapter.CommentChildAdapter.ChildHolder target;

  public DetailsCommentAdapter$CommentChildAdapter$ChildHolder_ViewBinding(
      DetailsCommentAdapter.CommentChildAdapter.ChildHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing under source or the view found there has another
    // class.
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
    DetailsCommentAdapter.CommentChildAdapter.ChildHolder target = this.target;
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
