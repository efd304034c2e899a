/*
 * Fills the view fields of VideoDetailsAdapter.Holder from a row view and clears them again. The
 * constructor looks up each view by id and stores it on the holder. Unbind drops the holder
 * reference and nulls the same fields, and it may run only once.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class VideoDetailsAdapter$Holder_ViewBinding implements Unbinder {
  private VideoDetailsAdapter.Holder target;

  @UiThread
  public VideoDetailsAdapter$Holder_ViewBinding(VideoDetailsAdapter.Holder target, View source) {
    this.target = target;

    // Throws if the id is missing from the row or the view is not of the given class, and the
    // exception names the quoted field, so the layout and the holder fields must stay in step.
    target.toolImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'toolImage'", ImageView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.videoEditorImg = Utils.findRequiredViewAsType(source, R.id.video_editor_img, "field 'videoEditorImg'", ImageView.class);
    target.videoAuthor = Utils.findRequiredViewAsType(source, R.id.video_author, "field 'videoAuthor'", TextView.class);
    target.authorSubscribe = Utils.findRequiredViewAsType(source, R.id.author_subscribe, "field 'authorSubscribe'", TextView.class);
    target.videoVisitorNum = Utils.findRequiredViewAsType(source, R.id.video_visitor_num, "field 'videoVisitorNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind fail at the check above.
    this.target = null;

    target.toolImage = null;
    target.videoTitle = null;
    target.videoEditorImg = null;
    target.videoAuthor = null;
    target.authorSubscribe = null;
    target.videoVisitorNum = null;
  }
}
