/*
 * Connects the views of a details screen to fields of HomeDrawDetailsActivity and later detaches
 * them. A caller builds the binding once the activity's layout is inflated. The constructor looks
 * up every view by id under a source view and stores it, cast to the field's type, straight into
 * the activity's fields. unbind then drops the held activity reference and nulls each of those
 * fields. It may run only once, because a second call finds the reference already gone and throws.
 */
package com.lanberen.souyunbrowser.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.ObservableScrollView;
import com.lanberen.souyunbrowser.view.WrapHeightImageView;

/**
 * Holds no views itself: every lookup writes into the target activity's fields, which therefore
 * cannot be private and must be declared with the types cast to here.
 */
public class HomeDrawDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set in the constructor and reset to null by unbind,
   * so null means the bindings were already cleared.
   */
  private HomeDrawDetailsActivity target;

  /**
   * Searches the whole window by using the decor view as the root, so the activity's content view
   * must already be set when this runs, or the required lookups fail.
   */
  public HomeDrawDetailsActivity_ViewBinding(HomeDrawDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below finds the view with the given id under source and casts it to the stated
   * class. Utils.findRequiredViewAsType throws when the id is absent or the view has another type,
   * and uses the quoted field text in its message, so a layout missing any of these ids fails here
   * rather than later.
   */
  public HomeDrawDetailsActivity_ViewBinding(HomeDrawDetailsActivity target, View source) {
    this.target = target;

    target.detailsBack = Utils.findRequiredViewAsType(source, R.id.details_back, "field 'detailsBack'", ImageView.class);
    target.detailsTitleEditorImage = Utils.findRequiredViewAsType(source, R.id.details_title_editor_image, "field 'detailsTitleEditorImage'", ImageView.class);
    target.detailsTitleEditorName = Utils.findRequiredViewAsType(source, R.id.details_title_editor_name, "field 'detailsTitleEditorName'", TextView.class);
    target.detailsTitleBtn = Utils.findRequiredViewAsType(source, R.id.details_title_btn, "field 'detailsTitleBtn'", TextView.class);
    target.detailsShare = Utils.findRequiredViewAsType(source, R.id.details_share, "field 'detailsShare'", ImageView.class);
    target.detailsTitleLayout = Utils.findRequiredViewAsType(source, R.id.details_title_layout, "field 'detailsTitleLayout'", RelativeLayout.class);
    target.drawDetailsTitle = Utils.findRequiredViewAsType(source, R.id.draw_details_title, "field 'drawDetailsTitle'", TextView.class);
    target.drawDetailsImage = Utils.findRequiredViewAsType(source, R.id.draw_details_image, "field 'drawDetailsImage'", ImageView.class);
    target.drawDetailsName = Utils.findRequiredViewAsType(source, R.id.draw_details_name, "field 'drawDetailsName'", TextView.class);
    target.drawDetailsTime = Utils.findRequiredViewAsType(source, R.id.draw_details_time, "field 'drawDetailsTime'", TextView.class);
    target.drawDetailsAttention = Utils.findRequiredViewAsType(source, R.id.draw_details_attention, "field 'drawDetailsAttention'", TextView.class);
    target.drawEditorLayout = Utils.findRequiredViewAsType(source, R.id.draw_editor_layout, "field 'drawEditorLayout'", RelativeLayout.class);
    target.drawDetailsBody = Utils.findRequiredViewAsType(source, R.id.draw_details_body, "field 'drawDetailsBody'", WebView.class);
    target.drawDetailsHint = Utils.findRequiredViewAsType(source, R.id.draw_details_hint, "field 'drawDetailsHint'", TextView.class);
    target.drawDetailsFriend = Utils.findRequiredViewAsType(source, R.id.draw_details_friend, "field 'drawDetailsFriend'", LinearLayout.class);
    target.drawDetailsCircle = Utils.findRequiredViewAsType(source, R.id.draw_details_circle, "field 'drawDetailsCircle'", LinearLayout.class);
    target.drawDetailsQq = Utils.findRequiredViewAsType(source, R.id.draw_details_qq, "field 'drawDetailsQq'", LinearLayout.class);
    target.drawDetailsShare = Utils.findRequiredViewAsType(source, R.id.draw_details_share, "field 'drawDetailsShare'", LinearLayout.class);
    target.drawDetailsShareLayout = Utils.findRequiredViewAsType(source, R.id.draw_details_share_layout, "field 'drawDetailsShareLayout'", RelativeLayout.class);
    target.drawDetailsRecommend = Utils.findRequiredViewAsType(source, R.id.draw_details_recommend, "field 'drawDetailsRecommend'", RecyclerView.class);
    target.drawDetailsAll = Utils.findRequiredViewAsType(source, R.id.draw_details_all, "field 'drawDetailsAll'", TextView.class);
    target.drawDetailsComment = Utils.findRequiredViewAsType(source, R.id.draw_details_comment, "field 'drawDetailsComment'", RecyclerView.class);
    target.detailsCommentLayout = Utils.findRequiredViewAsType(source, R.id.details_comment_layout, "field 'detailsCommentLayout'", LinearLayout.class);
    target.detailsCommentImage = Utils.findRequiredViewAsType(source, R.id.details_comment_image, "field 'detailsCommentImage'", ImageView.class);
    target.detailsPraise = Utils.findRequiredViewAsType(source, R.id.details_praise, "field 'detailsPraise'", ImageView.class);
    target.detailsPraiseCount = Utils.findRequiredViewAsType(source, R.id.details_praise_count, "field 'detailsPraiseCount'", TextView.class);
    // The layout must declare this id as the custom ObservableScrollView, since the cast is to
    // that exact class; the field and the id share the same spelling.
    target.drawDetailsObsetvable = Utils.findRequiredViewAsType(source, R.id.draw_details_obsetvable, "field 'drawDetailsObsetvable'", ObservableScrollView.class);
    target.detailsTitleNoBtn = Utils.findRequiredViewAsType(source, R.id.details_title_no_btn, "field 'detailsTitleNoBtn'", TextView.class);
    target.drawDetailsNoAttention = Utils.findRequiredViewAsType(source, R.id.draw_details_no_attention, "field 'drawDetailsNoAttention'", TextView.class);
    target.detailsCommentCount = Utils.findRequiredViewAsType(source, R.id.details_comment_count, "field 'detailsCommentCount'", TextView.class);
    target.detailsCommentCountFoot = Utils.findRequiredViewAsType(source, R.id.details_comment_count_foot, "field 'detailsCommentCountFoot'", TextView.class);
    target.detailsSofa = Utils.findRequiredViewAsType(source, R.id.details_sofa, "field 'detailsSofa'", ImageView.class);
    target.detailsNoComment = Utils.findRequiredViewAsType(source, R.id.details_no_comment, "field 'detailsNoComment'", TextView.class);
    // Unlike the others, the field name does not follow the id: weChatShare is read from
    // details_weixin_share2, so renaming either side means checking the other.
    target.weChatShare = Utils.findRequiredViewAsType(source, R.id.details_weixin_share2, "field 'weChatShare'", ImageView.class);
    target.drawDetailsLayout = Utils.findRequiredViewAsType(source, R.id.draw_details_layout, "field 'drawDetailsLayout'", RelativeLayout.class);
    target.detailsMyAdTitle = Utils.findRequiredViewAsType(source, R.id.details_my_ad_title, "field 'detailsMyAdTitle'", TextView.class);
    // Cast to the custom WrapHeightImageView, so the layout entry must be that class for the
    // lookup to succeed.
    target.detailsMyAdImage = Utils.findRequiredViewAsType(source, R.id.details_my_ad_image, "field 'detailsMyAdImage'", WrapHeightImageView.class);
    target.detailsMyAdText = Utils.findRequiredViewAsType(source, R.id.details_my_ad_text, "field 'detailsMyAdText'", TextView.class);
    target.detailsMyAdAuth = Utils.findRequiredViewAsType(source, R.id.details_my_ad_auth, "field 'detailsMyAdAuth'", TextView.class);
    target.detailsMyAdTime = Utils.findRequiredViewAsType(source, R.id.details_my_ad_time, "field 'detailsMyAdTime'", TextView.class);
    target.layoutNoAd = Utils.findRequiredViewAsType(source, R.id.layout_no_ad, "field 'layoutNoAd'", RelativeLayout.class);
    target.myAdLayout = Utils.findRequiredViewAsType(source, R.id.my_ad_layout, "field 'myAdLayout'", LinearLayout.class);
    // details_ad_gdt_layout is looked up as a FrameLayout; any other container type at that id
    // makes the cast fail.
    target.detailsAdGdtLayout = Utils.findRequiredViewAsType(source, R.id.details_ad_gdt_layout, "field 'detailsAdGdtLayout'", FrameLayout.class);
    target.detailsAdLayout = Utils.findRequiredViewAsType(source, R.id.details_ad_layout, "field 'detailsAdLayout'", RelativeLayout.class);
    target.collectImage = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collectImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reads the reference into a local before the null check, so the fields below can still be
    // cleared after the instance field is reset.
    HomeDrawDetailsActivity target = this.target;
    // A second unbind call lands here and throws IllegalStateException instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields releases the activity from this binding and also
    // marks the binding as spent.
    this.target = null;

    // Each field bound in the constructor is nulled here in the same order, so the activity stops
    // holding its views. A binding added above needs a matching line here, or that view stays
    // referenced after unbind.
    target.detailsBack = null;
    target.detailsTitleEditorImage = null;
    target.detailsTitleEditorName = null;
    target.detailsTitleBtn = null;
    target.detailsShare = null;
    target.detailsTitleLayout = null;
    target.drawDetailsTitle = null;
    target.drawDetailsImage = null;
    target.drawDetailsName = null;
    target.drawDetailsTime = null;
    target.drawDetailsAttention = null;
    target.drawEditorLayout = null;
    target.drawDetailsBody = null;
    target.drawDetailsHint = null;
    target.drawDetailsFriend = null;
    target.drawDetailsCircle = null;
    target.drawDetailsQq = null;
    target.drawDetailsShare = null;
    target.drawDetailsShareLayout = null;
    target.drawDetailsRecommend = null;
    target.drawDetailsAll = null;
    target.drawDetailsComment = null;
    target.detailsCommentLayout = null;
    target.detailsCommentImage = null;
    target.detailsPraise = null;
    target.detailsPraiseCount = null;
    target.drawDetailsObsetvable = null;
    target.detailsTitleNoBtn = null;
    target.drawDetailsNoAttention = null;
    target.detailsCommentCount = null;
    target.detailsCommentCountFoot = null;
    target.detailsSofa = null;
    target.detailsNoComment = null;
    target.weChatShare = null;
    target.drawDetailsLayout = null;
    target.detailsMyAdTitle = null;
    target.detailsMyAdImage = null;
    target.detailsMyAdText = null;
    target.detailsMyAdAuth = null;
    target.detailsMyAdTime = null;
    target.layoutNoAd = null;
    target.myAdLayout = null;
    target.detailsAdGdtLayout = null;
    target.detailsAdLayout = null;
    target.collectImage = null;
  }
}
