/*
 * Holds the ButterKnife view bindings for MyHomeActivity. The constructor looks up each bound id
 * under a source view, the window's decor view by default, and stores it in the matching activity
 * field, checking that the view exists and has the expected type. unbind sets every one of those
 * fields back to null and can succeed only once per binding.
 */
package com.lanberen.souyunbrowser.activity;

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

public class MyHomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
     */
    private MyHomeActivity target;

    public MyHomeActivity_ViewBinding(MyHomeActivity target) {
        // Default source is the decor view, so every view in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    public MyHomeActivity_ViewBinding(MyHomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is absent or
        // the view is not of the given type, so a layout change that drops or retypes any id
        // breaks binding here.
        target.myHead = Utils.findRequiredViewAsType(source, R.id.my_head, "field 'myHead'", ImageView.class);
        target.myUid = Utils.findRequiredViewAsType(source, R.id.my_uid, "field 'myUid'", TextView.class);
        target.myName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'myName'", TextView.class);
        target.myNameLayout = Utils.findRequiredViewAsType(source, R.id.my_name_layout, "field 'myNameLayout'", RelativeLayout.class);
        target.onlineMyhome = Utils.findRequiredViewAsType(source, R.id.online_myhome, "field 'onlineMyhome'", RelativeLayout.class);
        target.myRedact = Utils.findRequiredViewAsType(source, R.id.my_redact, "field 'myRedact'", Button.class);
        target.offlineHead = Utils.findRequiredViewAsType(source, R.id.offline_head, "field 'offlineHead'", ImageView.class);
        target.offlineLogin = Utils.findRequiredViewAsType(source, R.id.offline_login, "field 'offlineLogin'", TextView.class);
        target.offlineLoginLayout = Utils.findRequiredViewAsType(source, R.id.offline_login_layout, "field 'offlineLoginLayout'", RelativeLayout.class);
        target.offlineMyhome = Utils.findRequiredViewAsType(source, R.id.offline_myhome, "field 'offlineMyhome'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.userHomeTitleImg = Utils.findRequiredViewAsType(source, R.id.user_home_title_img, "field 'userHomeTitleImg'", CircleImageView.class);
        target.userHomeTitleName = Utils.findRequiredViewAsType(source, R.id.user_home_title_name, "field 'userHomeTitleName'", TextView.class);
        // Read by the activity's app-bar offset listener, which checks it for null before use.
        target.titleCenterLayout = Utils.findRequiredViewAsType(source, R.id.title_center_layout, "field 'titleCenterLayout'", LinearLayout.class);
        target.userHomeTitleProgressbar = Utils.findRequiredViewAsType(source, R.id.user_home_title_progressbar, "field 'userHomeTitleProgressbar'", RoundProgressBar.class);
        target.userHomeBack = Utils.findRequiredViewAsType(source, R.id.user_home_back, "field 'userHomeBack'", ImageView.class);
        target.userHomeTitleLayout = Utils.findRequiredViewAsType(source, R.id.user_home_title_layout, "field 'userHomeTitleLayout'", RelativeLayout.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
        target.userHomeTab = Utils.findRequiredViewAsType(source, R.id.user_home_tab, "field 'userHomeTab'", TabLayout.class);
        target.userHomeScroll = Utils.findRequiredViewAsType(source, R.id.user_home_scroll, "field 'userHomeScroll'", DisInterceptNestedScrollView.class);
        target.userHomeViewpager = Utils.findRequiredViewAsType(source, R.id.user_home_viewpager, "field 'userHomeViewpager'", NoScrollViewPager.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        MyHomeActivity target = this.target;
        // A second unbind on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding no longer refers to the activity.
        this.target = null;

        // After these assignments the activity's view fields are null, which is why its offset
        // listener tests titleCenterLayout before using it.
        target.myHead = null;
        target.myUid = null;
        target.myName = null;
        target.myNameLayout = null;
        target.onlineMyhome = null;
        target.myRedact = null;
        target.offlineHead = null;
        target.offlineLogin = null;
        target.offlineLoginLayout = null;
        target.offlineMyhome = null;
        target.toolbar = null;
        target.userHomeTitleImg = null;
        target.userHomeTitleName = null;
        target.titleCenterLayout = null;
        target.userHomeTitleProgressbar = null;
        target.userHomeBack = null;
        target.userHomeTitleLayout = null;
        target.appbarLayout = null;
        target.userHomeTab = null;
        target.userHomeScroll = null;
        target.userHomeViewpager = null;
        target.container = null;
    }
}
