/*
 * Connects the activity's annotated view fields to its layout. The constructor looks up each id
 * under a root view and casts it to the field's type, and unbind clears them.
 */
package com.lanberen.souyunbrowser.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;

public class DrawCommentMoreActivity_ViewBinding implements Unbinder {
  private DrawCommentMoreActivity target;

  public DrawCommentMoreActivity_ViewBinding(DrawCommentMoreActivity target) {
    // With no root given, the activity window's decor view is used, so every id is searched in the
    // whole content.
    this(target, target.getWindow().getDecorView());
  }

  public DrawCommentMoreActivity_ViewBinding(DrawCommentMoreActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so
    // layout and field types must match.
    target.commentMoreBack = Utils.findRequiredViewAsType(source, R.id.comment_more_back, "field 'commentMoreBack'", ImageView.class);
    target.commentMoreTitleLayout = Utils.findRequiredViewAsType(source, R.id.comment_more_title_layout, "field 'commentMoreTitleLayout'", RelativeLayout.class);
    target.commentHead = Utils.findRequiredViewAsType(source, R.id.comment_head, "field 'commentHead'", ImageView.class);
    target.commentEditor = Utils.findRequiredViewAsType(source, R.id.comment_editor, "field 'commentEditor'", TextView.class);
    target.commentPraiseCount = Utils.findRequiredViewAsType(source, R.id.comment_praise_count, "field 'commentPraiseCount'", TextView.class);
    target.commentPraise = Utils.findRequiredViewAsType(source, R.id.comment_praise, "field 'commentPraise'", ImageView.class);
    target.commentEditorLayout = Utils.findRequiredViewAsType(source, R.id.comment_editor_layout, "field 'commentEditorLayout'", LinearLayout.class);
    target.commentWord = Utils.findRequiredViewAsType(source, R.id.comment_word, "field 'commentWord'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.commentMoreRecycler = Utils.findRequiredViewAsType(source, R.id.comment_more_recycler, "field 'commentMoreRecycler'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    DrawCommentMoreActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding view references after unbinding.
    target.commentMoreBack = null;
    target.commentMoreTitleLayout = null;
    target.commentHead = null;
    target.commentEditor = null;
    target.commentPraiseCount = null;
    target.commentPraise = null;
    target.commentEditorLayout = null;
    target.commentWord = null;
    target.commentTime = null;
    target.commentMoreRecycler = null;
  }
}
