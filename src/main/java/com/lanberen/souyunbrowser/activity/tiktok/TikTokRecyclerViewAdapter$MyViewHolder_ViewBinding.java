/*
 * Looks up the nine annotated views of a TikTokRecyclerViewAdapter.MyViewHolder by id, casts each
 * to its field type, and nulls them on unbind. The holder's other views are found separately in
 * its constructor, so this binding covers only the author and title texts, their two layouts, the
 * comment, share and reward icons and the ChristmasView. Unbind can run only once; a second call
 * throws.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class TikTokRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TikTokRecyclerViewAdapter.MyViewHolder target;

  /**
   * Each lookup throws IllegalStateException naming the field if source lacks the id or holds a
   * view of another class.
   */
  public TikTokRecyclerViewAdapter$MyViewHolder_ViewBinding(TikTokRecyclerViewAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.videoAuthor = Utils.findRequiredViewAsType(source, R.id.video_author, "field 'videoAuthor'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.videoAuthorTitleLayout = Utils.findRequiredViewAsType(source, R.id.video_author_title_layout, "field 'videoAuthorTitleLayout'", LinearLayout.class);
    target.videoAuthorNoTitile = Utils.findRequiredViewAsType(source, R.id.video_author_no_titile, "field 'videoAuthorNoTitile'", TextView.class);
    target.videoAuthorLayout = Utils.findRequiredViewAsType(source, R.id.video_author_layout, "field 'videoAuthorLayout'", LinearLayout.class);
    target.commentImageView = Utils.findRequiredViewAsType(source, R.id.comment_image_view, "field 'commentImageView'", ImageView.class);
    target.transmitImageView = Utils.findRequiredViewAsType(source, R.id.transmit_image_view, "field 'transmitImageView'", ImageView.class);
    target.reward = Utils.findRequiredViewAsType(source, R.id.reward, "field 'reward'", ImageView.class);
    // ChristmasView is used without an import, so it sits in this same package.
    target.tiktokReward = Utils.findRequiredViewAsType(source, R.id.tiktok_reward, "field 'tiktokReward'", ChristmasView.class);
  }

  @Override
  public void unbind() {
    TikTokRecyclerViewAdapter.MyViewHolder target = this.target;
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
