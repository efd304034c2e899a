/*
 * Bottom navigation bar of the search detail screen that wires back, forward, menu, multi-window
 * and home buttons to a WebView set from outside. It must be inflated from a layout holding the
 * five button ids. Its context must be a SearchDetailActivity, because the back and multi-window
 * handlers cast to it. The multi-window button shows one of fifteen icons, picked from the window
 * count held by MultiWindowsManager.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.dilaog.MenuDialog;
import com.lanberen.souyunbrowser.manager.MultiWindowsManager;
import com.lanberen.souyunbrowser.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索详情页底部导航栏
 *
 */
public class SearchDetailBottomView extends LinearLayout {

    private ImageView mMultiImage;
    /**
     * Icons for window counts, at indexes 0 to 14. resume picks one by index.
     */
    private List<Integer> mWindowsCount = new ArrayList<Integer>();
    private ImageView mBackwardImage;
    private ImageView mForwardImage;
    private ImageView mMenuImage;
    private ImageView mHomeImage;

    private MenuDialog mMenuDialog;

    //webview
    private WebView mWebView;
    /**
     * Last value passed to setCanRefresh. It is handed to each new menu dialog.
     */
    private boolean mCarefresh;

    public SearchDetailBottomView(Context context) {
        super(context);
    }

    public SearchDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needed before the menu or multi-window buttons are tapped, since their handlers read
     * mWebView's URL directly.
     */
    public void setWebView(WebView webView) {
        this.mWebView = webView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must be present among the inflated children. onFinishInflate runs only when
        // the view is created from XML, so a view built in code gets neither the buttons nor their
        // handlers.
        mBackwardImage=(ImageView) findViewById(R.id.activity_search_detail_backward);
        mForwardImage=(ImageView) findViewById(R.id.activity_search_detail_forward);
        mMenuImage=(ImageView) findViewById(R.id.activity_search_detail_menu);
        mMultiImage=(ImageView) findViewById(R.id.activity_search_detail_multi);
        mHomeImage=(ImageView) findViewById(R.id.activity_search_detail_home);

        mWindowsCount.add(R.mipmap.xdck1);
        mWindowsCount.add(R.mipmap.xdck2);
        mWindowsCount.add(R.mipmap.xdck3);
        mWindowsCount.add(R.mipmap.xdck4);
        mWindowsCount.add(R.mipmap.xdck5);
        mWindowsCount.add(R.mipmap.xdck6);
        mWindowsCount.add(R.mipmap.xdck7);
        mWindowsCount.add(R.mipmap.xdck8);
        mWindowsCount.add(R.mipmap.xdck9);
        mWindowsCount.add(R.mipmap.xdck10);
        mWindowsCount.add(R.mipmap.xdck11);
        mWindowsCount.add(R.mipmap.xdck12);
        mWindowsCount.add(R.mipmap.xdck13);
        mWindowsCount.add(R.mipmap.xdck14);
        mWindowsCount.add(R.mipmap.xdck15);

        mBackwardImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With history, a BACK key code is sent to the activity's onKeyDown with a null
                // event, so the activity runs its own back handling. Without history, the activity
                // is closed.
                if (mWebView != null && mWebView.canGoBack()) {
                    ((SearchDetailActivity)getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, null);
                } else {
                    ((SearchDetailActivity)getContext()).finish();
                }
            }
        });
        mForwardImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null && mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
        });
        mMenuImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, carrying the current URL and the latest
                // refresh flag. mMenuDialog keeps only the most recent one.
                mMenuDialog = new MenuDialog(getContext(), false, mWebView, true);
                mMenuDialog.setSearchDetailMulti(mWebView.getUrl());
                Log.d("mMenuDialog", "onClick: mWebView.getUrl()"+mWebView.getUrl());
                mMenuDialog.setCanRefresh(mCarefresh);
                if (getContext() != null) {
                    mMenuDialog.show();
                }
            }
        });
        mMultiImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers the current page with the current time in milliseconds, its URL and
                // its favicon, then refreshes the window-count icon.
                MultiWindowsManager.getInstance().addToWindow((SearchDetailActivity) getContext(),System.currentTimeMillis(),mWebView.getUrl(),mWebView.getFavicon());
                resume();
            }
        });
        mHomeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startMainPagerActivity(getContext());
            }
        });
    }

    /**
     * 设置BackImageViews的是否可以使用
     * @param exists
     */
    public void setCanGoBack(boolean exists) {
        mBackwardImage.setImageResource(exists ? R.mipmap.detail_menu_left_black : R.mipmap.detail_menu_left_gray);
    }

    public void setCanGoForward(boolean exists) {
        mForwardImage.setImageResource(exists ? R.mipmap.detail_menu_right_black : R.mipmap.detail_menu_right_gray);
    }

    public void resume() {
        int num = MultiWindowsManager.getInstance().getDataSize();
        // When shouldAddWindow is false, the count is reduced by one, except at zero, so the index
        // never goes negative. For example, a size of 3 gives index 2, which is xdck3.
        if (!MultiWindowsManager.getInstance().shouldAddWindow && num != 0) {
            num = num - 1;
        }
        // Clamps to the last icon, so 20 windows show xdck15, the list's final entry.
        if (num > 14) {
            num = 14;
        }
        mMultiImage.setImageResource(mWindowsCount.get(num));

    }

    public void setCanRefresh(boolean canRefresh) {
        this.mCarefresh = canRefresh;
        // Also updates a dialog that was already created, so an open menu reflects the new flag.
        if (mMenuDialog != null) {
            mMenuDialog.setCanRefresh(canRefresh);
        }
    }
}
