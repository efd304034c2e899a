/*
 * Fills the `@BindView` fields of a `TikTokRecyclerandAdAdapter.MyViewHolder` from a view tree,
 * and clears them again on `unbind`. The constructor resolves each view id under `source` and
 * assigns it to the matching field of `target`. `unbind` drops the held target, nulls the same
 * nine fields and can only succeed once per binding.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class TikTokRecyclerandAdAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set by the constructor and nulled by `unbind`, so a null value
   * means the bindings were already cleared.
   */
  private TikTokRecyclerandAdAdapter.MyViewHolder target;

  public TikTokRecyclerandAdAdapter$MyViewHolder_ViewBinding(TikTokRecyclerandAdAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is not found under `source` or the view is not of the requested
    // class. The quoted field description is used in that error message.
    target.videoAuthor = Utils.findRequiredViewAsType(source, R.id.video_author, "field 'videoAuthor'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.videoAuthorTitleLayout = Utils.findRequiredViewAsType(source, R.id.video_author_title_layout, "field 'videoAuthorTitleLayout'", LinearLayout.class);
    target.videoAuthorNoTitile = Utils.findRequiredViewAsType(source, R.id.video_author_no_titile, "field 'videoAuthorNoTitile'", TextView.class);
    target.videoAuthorLayout = Utils.findRequiredViewAsType(source, R.id.video_author_layout, "field 'videoAuthorLayout'", LinearLayout.class);
    target.commentImageView = Utils.findRequiredViewAsType(source, R.id.comment_image_view, "field 'commentImageView'", ImageView.class);
    target.transmitImageView = Utils.findRequiredViewAsType(source, R.id.transmit_image_view, "field 'transmitImageView'", ImageView.class);
    target.reward = Utils.findRequiredViewAsType(source, R.id.reward, "field 'reward'", ImageView.class);
    target.tiktokReward = Utils.findRequiredViewAsType(source, R.id.tiktok_reward, "field 'tiktokReward'", ChristmasView.class);
  }

  @Override
  public void unbind() {
    TikTokRecyclerandAdAdapter.MyViewHolder target = this.target;
    // Guards against a second `unbind`. `this.target` is cleared before the fields, so a repeat
    // call always reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoAuthor = null;
    target.videoTitle = null;
    target.videoAuthorTitleLayout = null;
    target.videoAuthorNoTitile = null;
    target.videoAuthorLayout = null;
    target.commentImageView = null;
    target.transmitImageView = null;
    target.reward = null;
    target.tiktokReward = null;
  }
}
