/*
 * Wires a VideoClassifyRecyclerAdapter.ClassifyAdapterHolder to its row views and later releases
 * them. The constructor looks up four views by id in the given root and assigns them to the
 * holder's fields, and unbind sets those fields back to null. Each lookup carries its field's
 * name, so a failed lookup can report which field it was for.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class VideoClassifyRecyclerAdapter$ClassifyAdapterHolder_ViewBinding implements Unbinder {
  private VideoClassifyRecyclerAdapter.ClassifyAdapterHolder target;

  public VideoClassifyRecyclerAdapter$ClassifyAdapterHolder_ViewBinding(
      VideoClassifyRecyclerAdapter.ClassifyAdapterHolder target, View source) {
    this.target = target;

    target.videoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'videoImg'", ImageView.class);
    target.editorImg = Utils.findRequiredViewAsType(source, R.id.editor_img, "field 'editorImg'", ImageView.class);
    target.editorName = Utils.findRequiredViewAsType(source, R.id.editor_name, "field 'editorName'", TextView.class);
    target.zanCount = Utils.findRequiredViewAsType(source, R.id.zan_count, "field 'zanCount'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoClassifyRecyclerAdapter.ClassifyAdapterHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoImg = null;
    target.editorImg = null;
    target.editorName = null;
    target.zanCount = null;
  }
}
