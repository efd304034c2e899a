/*
 * Builds the browser's overflow menu: once its XML children are inflated, it finds each
 * HomeTabView by id and gives it an icon, a label and text colours. The two text colours are
 * picked once from GuKeApplication.getNightMode("night"): light-on-dark values in night mode,
 * swapped otherwise. They are passed to every labelled tab, and every tab is then marked usable
 * with setCanUse(true). The tab fields are public and stay null until onFinishInflate has run, so
 * owning code must read them only after inflation.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.utils.DisplayUtils;

public class LayoutMenuView extends RelativeLayout {
    
    /**
     * Public and null until onFinishInflate; configured as the "收藏" tab with the menu_collect
     * icon.
     */
    public HomeTabView mCollectHistTab;
    
    /**
     * Despite its name, this field is configured as the history tab: menu_history icon, "历史"
     * label.
     */
    public HomeTabView mAddCollectTab;
    
    /**
     * Configured as the "小说" tab with the menu_xiaoshuo icon; the night-mode toggle is
     * mNightModeTab.
     */
    public HomeTabView mNightTab;
    
    public HomeTabView mDownManagerTab;
    
    public HomeTabView mShortUrlTab;
    
    public HomeTabView mMarkTab;
    
    public HomeTabView mWuhengTab;
    
    public HomeTabView mMultiTab;
    
    public HomeTabView mRefreshTab;
    
    /**
     * Configured as the copy-link tab: menu_copylink icon with a gray variant, and the "复制链接"
     * label.
     */
    public HomeTabView mExitTab;
    
    public HomeTabView mSettingTab;

    public HomeTabView mCloseTab;

    public HomeTabView mToolTab;

    public HomeTabView mXiutanTab;

    public HomeTabView mDssxTab;

    public HomeTabView mFwdnbTab;

    public HomeTabView mNightModeTab;

    public HomeTabView mWydmTab;

    public HomeTabView mYnczTab;

    public HomeTabView mWutuTab;

    public HomeTabView mShareUrl;
    
    public LayoutMenuView(Context context) {
        super(context);
    }
    
    public LayoutMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public LayoutMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Text colour passed as the first of the two colours to setTextAttr on every labelled tab;
     * fixed at inflation and never recomputed here.
     */
    private int mColorCanUse;
    
    /**
     * Companion colour passed second to setTextAttr; always the other of the two greys from
     * mColorCanUse.
     */
    private int mColorCanNot;
    
    /**
     * The order of steps matters: tabs are looked up first, then the colours are chosen, then each
     * tab is configured. The colour fields must be set before any setTextAttr call reads them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every id looked up here must exist in the inflated layout, because each result is used
        // below without a null check.
        mCollectHistTab = (HomeTabView) findViewById(R.id.layout_menu_collected);
        mAddCollectTab = (HomeTabView) findViewById(R.id.layout_menu_add_collect);
        mNightTab = (HomeTabView) findViewById(R.id.layout_menu_night);
        mDownManagerTab = (HomeTabView) findViewById(R.id.layout_menu_down_manager);
        mShortUrlTab = (HomeTabView) findViewById(R.id.layout_menu_short_url);
        mMarkTab = (HomeTabView) findViewById(R.id.layout_menu_mark);
        mWuhengTab = (HomeTabView) findViewById(R.id.layout_menu_wuheng);
        mMultiTab = (HomeTabView) findViewById(R.id.layout_menu_multi);
        mRefreshTab = (HomeTabView) findViewById(R.id.layout_menu_refresh);
        mExitTab = (HomeTabView) findViewById(R.id.layout_menu_exit);
        mShareUrl = (HomeTabView) findViewById(R.id.layout_share_url);
        mSettingTab = (HomeTabView) findViewById(R.id.layout_menu_setting);
        mCloseTab = (HomeTabView) findViewById(R.id.layout_menu_close);
        mToolTab = (HomeTabView) findViewById(R.id.layout_menu_tool);
        mXiutanTab = (HomeTabView) findViewById(R.id.layout_menu_xiutan);
        mDssxTab = (HomeTabView) findViewById(R.id.layout_menu_dssx);
        mFwdnbTab = (HomeTabView) findViewById(R.id.layout_menu_fwdnb);
        mNightModeTab = (HomeTabView) findViewById(R.id.layout_menu_night_mode);
        mWydmTab = (HomeTabView) findViewById(R.id.layout_menu_wydm);
        mYnczTab = (HomeTabView) findViewById(R.id.layout_menu_yncz);
        mWutuTab = (HomeTabView) findViewById(R.id.layout_menu_wutu);

        // Read only once, at inflation, so a later change of the night setting does not recolour a
        // menu that has already been built.
        boolean isNight=GuKeApplication.getNightMode("night");
        // In night mode the usable colour is the light #cccccc and the other is #727272. In day
        // mode the two are swapped, so usable text is #727272.
        if (isNight) {
            mColorCanUse=Color.parseColor("#cccccc");
            mColorCanNot=Color.parseColor("#727272");
        } else {
            mColorCanUse=Color.parseColor("#727272");
            mColorCanNot=Color.parseColor("#cccccc");
        }
        
        // The first argument is a pixel size from DisplayUtils.dip2px: 38 for most tabs and 23 for
        // the setting, close and tool tabs. The third argument is a second drawable, or 0 where
        // the tab has none.
        mCollectHistTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_collect, 0);
        // Label size is 11 for most tabs; only the setting and tool tabs use 12.
        mCollectHistTab.setTextAttr("收藏", 11, mColorCanUse, mColorCanNot);
        mCollectHistTab.setCanUse(true);
        
        mAddCollectTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_history, 0);
        mAddCollectTab.setTextAttr("历史", 11, mColorCanUse, mColorCanNot);
        mAddCollectTab.setCanUse(true);
        
        mNightTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_xiaoshuo, 0);
        mNightTab.setTextAttr("小说", 11, mColorCanUse, mColorCanNot);
        mNightTab.setCanUse(true);
        
        mDownManagerTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.download_manager, 0);
        mDownManagerTab.setTextAttr("下载", 11, mColorCanUse, mColorCanNot);
        mDownManagerTab.setCanUse(true);
        
        mShortUrlTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_short, 0);
        mShortUrlTab.setTextAttr("短链接", 11, mColorCanUse, mColorCanNot);
        mShortUrlTab.setCanUse(true);
        
        // This tab passes a gray variant as its second drawable, unlike the preceding tabs, which
        // pass 0.
        mMarkTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_collect_add, R.mipmap.menu_collect_gray);
        mMarkTab.setTextAttr("收藏网址", 11, mColorCanUse, mColorCanNot);
        mMarkTab.setCanUse(true);

        mShareUrl.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_qrcode, R.mipmap.menu_qrcode_gray);
        mShareUrl.setTextAttr("生成二维码", 11, mColorCanUse, mColorCanNot);
        mShareUrl.setCanUse(true);
        
        mMultiTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.multi_win, 0);
        // The leading and trailing spaces in this label and several later ones are part of the
        // text passed to the tab.
        mMultiTab.setTextAttr(" 多窗口", 11, mColorCanUse, mColorCanNot);
        mMultiTab.setCanUse(true);
        
        mRefreshTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.munu_refresh, R.mipmap.munu_refresh_gray);
        mRefreshTab.setTextAttr(" 刷新 ", 11, mColorCanUse, mColorCanNot);
        mRefreshTab.setCanUse(true);
        
        mExitTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_copylink, R.mipmap.menu_copylink_gray);
        mExitTab.setTextAttr("复制链接", 11, mColorCanUse, mColorCanNot);
        mExitTab.setCanUse(true);
        
        mSettingTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 23), R.mipmap.setting, 0);
        mSettingTab.setTextAttr("设置", 12, mColorCanUse, mColorCanNot);
        mSettingTab.setCanUse(true);

        mDssxTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_dssx, R.mipmap.menu_dssx_gray);
        mDssxTab.setTextAttr(" 定时刷新 ", 11, mColorCanUse, mColorCanNot);
        mDssxTab.setCanUse(true);

        mFwdnbTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_fwdnb, R.mipmap.menu_fwdnb_gray);
        mFwdnbTab.setTextAttr(" 访问电脑端 ", 11, mColorCanUse, mColorCanNot);
        mFwdnbTab.setCanUse(true);

        // The night-mode toggle pairs the night and day drawables instead of a normal and gray
        // pair.
        mNightModeTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.night, R.mipmap.day);
        mNightModeTab.setTextAttr(" 夜间模式 ", 11, mColorCanUse, mColorCanNot);
        mNightModeTab.setCanUse(true);

        mXiutanTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_xiutan, R.mipmap.menu_xiutan_gray);
        mXiutanTab.setTextAttr(" 资源 ", 11, mColorCanUse, mColorCanNot);
        mXiutanTab.setCanUse(true);

        mWydmTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_wydm, R.mipmap.menu_wydm_gray);
        mWydmTab.setTextAttr(" 源代码 ", 11, mColorCanUse, mColorCanNot);
        mWydmTab.setCanUse(true);

        mYnczTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_yncz, R.mipmap.menu_yncz_gray);
        mYnczTab.setTextAttr(" 页内查找 ", 11, mColorCanUse, mColorCanNot);
        mYnczTab.setCanUse(true);

        mWutuTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_wutu, 0);
        mWutuTab.setTextAttr(" 无图模式 ", 11, mColorCanUse, mColorCanNot);
        mWutuTab.setCanUse(true);

        mWuhengTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 38), R.mipmap.menu_wuheng, 0);
        mWuhengTab.setTextAttr("无痕浏览", 11, mColorCanUse, mColorCanNot);
        mWuhengTab.setCanUse(true);

        // The close tab is the only one without a setTextAttr call, so it shows an icon with no
        // label.
        mCloseTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 23), R.mipmap.close, 0);
        mCloseTab.setCanUse(true);

        mToolTab.setImageAtrr(DisplayUtils.dip2px(getContext(), 23), R.mipmap.menu_tool, 0);
        mToolTab.setTextAttr("工具大全", 12, mColorCanUse, mColorCanNot);
        mToolTab.setCanUse(true);
    }
}
