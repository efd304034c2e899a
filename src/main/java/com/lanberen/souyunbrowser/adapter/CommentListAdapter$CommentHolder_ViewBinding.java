/*
 * Fills the five view fields of a CommentListAdapter.CommentHolder from a row view and clears them
 * in unbind. Construction resolves each id under source and casts it to the field's type. unbind
 * detaches the holder first and then nulls the fields, so a second call throws
 * IllegalStateException.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class CommentListAdapter$CommentHolder_ViewBinding implements Unbinder {
  private CommentListAdapter.CommentHolder target;

  public CommentListAdapter$CommentHolder_ViewBinding(CommentListAdapter.CommentHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, so the row layout needs all
    // five ids with these types.
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
    target.commentName = Utils.findRequiredViewAsType(source, R.id.comment_name, "field 'commentName'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.commentLike = Utils.findRequiredViewAsType(source, R.id.comment_like, "field 'commentLike'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentListAdapter.CommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentImage = null;
    target.commentName = null;
    target.comment = null;
    target.commentTime = null;
    target.commentLike = null;
  }
}
