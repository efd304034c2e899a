/*
 * Fills the eleven view fields of DetailsCommentAdapter.ParentHolder from an inflated comment row
 * and nulls them on unbind. Besides the header widgets (avatar, name, praise icon and count, text
 * and time), it binds the nested reply RecyclerView, the card around it, a spacer view and the
 * "more" label that the adapter shows or hides for each row. A second unbind throws
 * IllegalStateException because the holder reference is already cleared.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class DetailsCommentAdapter$ParentHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private DetailsCommentAdapter.ParentHolder target;

  public DetailsCommentAdapter$ParentHolder_ViewBinding(DetailsCommentAdapter.ParentHolder target,
      View source) {
    this.target = target;

    target.commentHead = Utils.findRequiredViewAsType(source, R.id.comment_head, "field 'commentHead'", ImageView.class);
    target.commentEditor = Utils.findRequiredViewAsType(source, R.id.comment_editor, "field 'commentEditor'", TextView.class);
    target.commentPraiseCount = Utils.findRequiredViewAsType(source, R.id.comment_praise_count, "field 'commentPraiseCount'", TextView.class);
    target.commentPraise = Utils.findRequiredViewAsType(source, R.id.comment_praise, "field 'commentPraise'", ImageView.class);
    target.commentEditorLayout = Utils.findRequiredViewAsType(source, R.id.comment_editor_layout, "field 'commentEditorLayout'", RelativeLayout.class);
    target.commentWord = Utils.findRequiredViewAsType(source, R.id.comment_word, "field 'commentWord'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    // Looked up without a type check because the field is declared as a plain View. The lookup
    // still fails if the id is absent.
    target.placeHolder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeHolder'");
    target.cardView = Utils.findRequiredViewAsType(source, R.id.item_cardview, "field 'cardView'", CardView.class);
    // The nested reply list, typed as the androidx RecyclerView, so the layout must use that class
    // at this id or the cast fails.
    target.commentMoreRecycler = Utils.findRequiredViewAsType(source, R.id.comment_more_recycler, "field 'commentMoreRecycler'", RecyclerView.class);
    target.commentMoreText = Utils.findRequiredViewAsType(source, R.id.comment_more_text, "field 'commentMoreText'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailsCommentAdapter.ParentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentHead = null;
    target.commentEditor = null;
    target.commentPraiseCount = null;
    target.commentPraise = null;
    target.commentEditorLayout = null;
    target.commentWord = null;
    target.commentTime = null;
    target.placeHolder = null;
    target.cardView = null;
    target.commentMoreRecycler = null;
    target.commentMoreText = null;
  }
}
