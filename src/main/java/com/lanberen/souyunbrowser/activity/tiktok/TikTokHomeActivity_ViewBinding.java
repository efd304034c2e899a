/*
 * Looks up each view of the user home screen by resource id in a source view tree, casts it to the
 * declared type and stores it in the matching field of TikTokHomeActivity. unbind later sets all
 * those fields back to null. The one-argument constructor searches the activity window's decor
 * view, so it only finds views once the content view is in place. A binding holds its activity
 * until unbind, and unbind works once: the second call throws because the stored target is already
 * cleared.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.tiktok.home.CircleImageView;
import com.lanberen.souyunbrowser.activity.tiktok.home.DisInterceptNestedScrollView;
import com.lanberen.souyunbrowser.activity.tiktok.home.NoScrollViewPager;
import com.lanberen.souyunbrowser.activity.tiktok.home.RoundProgressBar;

public class TikTokHomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private TikTokHomeActivity target;

  /**
   * Uses the whole window decor view as the search root, so every id below must be somewhere in
   * the activity's inflated hierarchy.
   */
  public TikTokHomeActivity_ViewBinding(TikTokHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills 27 fields in order. Each lookup throws IllegalStateException, naming the field from the
   * quoted text, if the id is absent from source or the view is not of the requested class. So one
   * missing view stops binding of every field after it.
   */
  public TikTokHomeActivity_ViewBinding(TikTokHomeActivity target, View source) {
    this.target = target;

    target.userHeadBg = Utils.findRequiredViewAsType(source, R.id.user_head_bg, "field 'userHeadBg'", ImageView.class);
    target.userHeadBgLayout = Utils.findRequiredViewAsType(source, R.id.user_head_bg_layout, "field 'userHeadBgLayout'", LinearLayout.class);
    target.subscribeBut = Utils.findRequiredViewAsType(source, R.id.subscribe_but, "field 'subscribeBut'", Button.class);
    target.nosubscribeBut = Utils.findRequiredViewAsType(source, R.id.nosubscribe_but, "field 'nosubscribeBut'", Button.class);
    target.editorName = Utils.findRequiredViewAsType(source, R.id.editor_name, "field 'editorName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.editorPraiseCount = Utils.findRequiredViewAsType(source, R.id.editor_praise_count, "field 'editorPraiseCount'", TextView.class);
    target.praiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'praiseCount'", TextView.class);
    target.editorFansCount = Utils.findRequiredViewAsType(source, R.id.editor_fans_count, "field 'editorFansCount'", TextView.class);
    target.fansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'fansCount'", TextView.class);
    target.editorSubscribeCount = Utils.findRequiredViewAsType(source, R.id.editor_subscribe_count, "field 'editorSubscribeCount'", TextView.class);
    target.subscribeCount = Utils.findRequiredViewAsType(source, R.id.subscribe_count, "field 'subscribeCount'", TextView.class);
    // The same scroll view type is also used for userHomeScroll below; the two fields hold
    // different views found by different ids.
    target.userHomeInformationLayout = Utils.findRequiredViewAsType(source, R.id.user_home_information_layout, "field 'userHomeInformationLayout'", DisInterceptNestedScrollView.class);
    target.userHomeToolbar = Utils.findRequiredViewAsType(source, R.id.user_home_toolbar, "field 'userHomeToolbar'", Toolbar.class);
    target.userHomeBack = Utils.findRequiredViewAsType(source, R.id.user_home_back, "field 'userHomeBack'", ImageView.class);
    target.userHomeTitleImg = Utils.findRequiredViewAsType(source, R.id.user_home_title_img, "field 'userHomeTitleImg'", CircleImageView.class);
    target.userHomeTitleName = Utils.findRequiredViewAsType(source, R.id.user_home_title_name, "field 'userHomeTitleName'", TextView.class);
    target.titleCenterLayout = Utils.findRequiredViewAsType(source, R.id.title_center_layout, "field 'titleCenterLayout'", LinearLayout.class);
    target.userHomeTitleProgressBar = Utils.findRequiredViewAsType(source, R.id.user_home_title_progressbar, "field 'userHomeTitleProgressBar'", RoundProgressBar.class);
    target.userHomeTitleLayout = Utils.findRequiredViewAsType(source, R.id.user_home_title_layout, "field 'userHomeTitleLayout'", RelativeLayout.class);
    target.userHomeAppbar = Utils.findRequiredViewAsType(source, R.id.user_home_appbar, "field 'userHomeAppbar'", AppBarLayout.class);
    target.userHomeTab = Utils.findRequiredViewAsType(source, R.id.user_home_tab, "field 'userHomeTab'", TabLayout.class);
    target.userHomeScroll = Utils.findRequiredViewAsType(source, R.id.user_home_scroll, "field 'userHomeScroll'", DisInterceptNestedScrollView.class);
    // Bound as NoScrollViewPager, so the layout element with this id must be that class or a
    // subclass for the cast to succeed.
    target.userHomeViewpager = Utils.findRequiredViewAsType(source, R.id.user_home_viewpager, "field 'userHomeViewpager'", NoScrollViewPager.class);
    target.editHeadImage = Utils.findRequiredViewAsType(source, R.id.edit_head_image, "field 'editHeadImage'", CircleImageView.class);
    target.userHomeCoordinator = Utils.findRequiredViewAsType(source, R.id.user_home_coordinator, "field 'userHomeCoordinator'", CoordinatorLayout.class);
    target.userTure = Utils.findRequiredViewAsType(source, R.id.user_ture, "field 'userTure'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the activity's fields can still
    // be reset after this binding stops referencing it.
    TikTokHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each view reference the constructor set, one for one, so the activity no longer holds
    // views of the discarded hierarchy.
    target.userHeadBg = null;
    target.userHeadBgLayout = null;
    target.subscribeBut = null;
    target.nosubscribeBut = null;
    target.editorName = null;
    target.userId = null;
    target.editorPraiseCount = null;
    target.praiseCount = null;
    target.editorFansCount = null;
    target.fansCount = null;
    target.editorSubscribeCount = null;
    target.subscribeCount = null;
    target.userHomeInformationLayout = null;
    target.userHomeToolbar = null;
    target.userHomeBack = null;
    target.userHomeTitleImg = null;
    target.userHomeTitleName = null;
    target.titleCenterLayout = null;
    target.userHomeTitleProgressBar = null;
    target.userHomeTitleLayout = null;
    target.userHomeAppbar = null;
    target.userHomeTab = null;
    target.userHomeScroll = null;
    target.userHomeViewpager = null;
    target.editHeadImage = null;
    target.userHomeCoordinator = null;
    target.userTure = null;
  }
}
