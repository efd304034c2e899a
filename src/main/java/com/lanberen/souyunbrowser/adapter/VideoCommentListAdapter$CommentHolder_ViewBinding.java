/*
 * Connects a VideoCommentListAdapter.CommentHolder to the six views of a top-level comment row,
 * including the nested RecyclerView for replies, and later releases them. The constructor fills
 * each field by id from the given root, and unbind nulls the same six fields. A field added to the
 * holder therefore needs a matching line in both places.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class VideoCommentListAdapter$CommentHolder_ViewBinding implements Unbinder {
  private VideoCommentListAdapter.CommentHolder target;

  public VideoCommentListAdapter$CommentHolder_ViewBinding(VideoCommentListAdapter.CommentHolder target,
      View source) {
    this.target = target;

    target.commentImage = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
    target.commentName = Utils.findRequiredViewAsType(source, R.id.comment_name, "field 'commentName'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    // Looked up as a RecyclerView, so the comment_two_recycler view in the layout must be one or
    // this lookup fails.
    target.commentTwoRecycler = Utils.findRequiredViewAsType(source, R.id.comment_two_recycler, "field 'commentTwoRecycler'", RecyclerView.class);
    target.commentMore = Utils.findRequiredViewAsType(source, R.id.comment_more, "field 'commentMore'", TextView.class);
    target.unfoldImg = Utils.findRequiredViewAsType(source, R.id.unfold_img, "field 'unfoldImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoCommentListAdapter.CommentHolder target = this.target;
    // Guards against unbinding twice; the target reference is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentImage = null;
    target.commentName = null;
    target.comment = null;
    target.commentTwoRecycler = null;
    target.commentMore = null;
    target.unfoldImg = null;
  }
}
