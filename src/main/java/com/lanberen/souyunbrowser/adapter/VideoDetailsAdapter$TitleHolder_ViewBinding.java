/*
 * Binds the fourteen header-row views of VideoDetailsAdapter.TitleHolder by id and releases them
 * again. The constructor resolves each view from the inflated header layout and assigns it to the
 * holder. Unbind first drops its holder reference and then nulls the same fields, so a second call
 * throws.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class VideoDetailsAdapter$TitleHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is null after unbind, which marks the binding as
   * spent.
   */
  private VideoDetailsAdapter.TitleHolder target;

  @UiThread
  public VideoDetailsAdapter$TitleHolder_ViewBinding(VideoDetailsAdapter.TitleHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the header layout or the view is not of the
    // listed class, so the field types must match the layout.
    target.videoAuthorImg = Utils.findRequiredViewAsType(source, R.id.video_author_img, "field 'videoAuthorImg'", ImageView.class);
    target.videoAuthor = Utils.findRequiredViewAsType(source, R.id.video_author, "field 'videoAuthor'", TextView.class);
    target.videoCreateTime = Utils.findRequiredViewAsType(source, R.id.video_create_time, "field 'videoCreateTime'", TextView.class);
    // The follow control must be a Button here, to match the Button field that the adapter
    // restyles.
    target.videoSubscribe = Utils.findRequiredViewAsType(source, R.id.video_subscribe, "field 'videoSubscribe'", Button.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.videoCommentNum = Utils.findRequiredViewAsType(source, R.id.video_comment_num, "field 'videoCommentNum'", TextView.class);
    target.videoCommentImg = Utils.findRequiredViewAsType(source, R.id.video_comment_img, "field 'videoCommentImg'", ImageView.class);
    // Container of the comment area, typed as LinearLayout; the adapter treats it as a tap target
    // separate from the comment count and icon.
    target.videoCommentBg002 = Utils.findRequiredViewAsType(source, R.id.video_comment_bg002, "field 'videoCommentBg002'", LinearLayout.class);
    target.videoPraiseNum = Utils.findRequiredViewAsType(source, R.id.video_praise_num, "field 'videoPraiseNum'", TextView.class);
    target.videoShare = Utils.findRequiredViewAsType(source, R.id.video_share, "field 'videoShare'", ImageView.class);
    target.collectImg = Utils.findRequiredViewAsType(source, R.id.collect_img, "field 'collectImg'", ImageView.class);
    target.collectNum = Utils.findRequiredViewAsType(source, R.id.collect_num, "field 'collectNum'", TextView.class);
    target.visitorNum = Utils.findRequiredViewAsType(source, R.id.visitor_num, "field 'visitorNum'", TextView.class);
    target.videoPraiseImg = Utils.findRequiredViewAsType(source, R.id.video_praise_img, "field 'videoPraiseImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsAdapter.TitleHolder target = this.target;
    // Guards against a repeat call, because the target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoAuthorImg = null;
    target.videoAuthor = null;
    target.videoCreateTime = null;
    target.videoSubscribe = null;
    target.videoTitle = null;
    target.videoCommentNum = null;
    target.videoCommentImg = null;
    target.videoCommentBg002 = null;
    target.videoPraiseNum = null;
    target.videoShare = null;
    target.collectImg = null;
    target.collectNum = null;
    target.visitorNum = null;
    target.videoPraiseImg = null;
  }
}
