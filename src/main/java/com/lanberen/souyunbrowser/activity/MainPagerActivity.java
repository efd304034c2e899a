/*
 * Runs the main screen: four HomeTabView tabs under a frame that holds one fragment per tab. Tab
 * taps and the "main_index" extra of each incoming intent end in selectTab. selectTab adds a tab's
 * fragment the first time and later hides and shows it, keeps the current index in mIndex, and
 * sets the frame's top margin and the status bar for the page shown. Once tab 2's label reads the
 * task text, a tap on it opens TaskActivity instead. Activity results go to the QR scan handling,
 * or else to the mine tab's fragment.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.dilaog.ExitDialog;
import com.lanberen.souyunbrowser.dilaog.UpdateDialog;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.fragment.home.HomeSearchFragment;
import com.lanberen.souyunbrowser.fragment.home.SmallVideoFragment;
import com.lanberen.souyunbrowser.fragment.home.UserFragment;
import com.lanberen.souyunbrowser.fragment.home.VideoFragment;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.ClientUtil;
import com.lanberen.souyunbrowser.utils.StatusBarUtils;
import com.lanberen.souyunbrowser.view.HomeTabView;

/**
 * The main screen: a fragment container above a bottom bar of four tabs (home, video, short video,
 * mine). Each tab's fragment is added on first use and then switched by hide/show. The web pages
 * may turn the short video tab into the task tab (TabBar "changetab"); a tap on it then opens the
 * task page.
 */
public class MainPagerActivity extends AppCompatActivity {

    /**
     * Set in onCreate, and cleared in onDestroy only by the instance that still holds it.
     */
    public static MainPagerActivity mInstance;
    /** True while a main screen exists. */
    public static boolean isLaunch;

    /**
     * The result for this request code carries the scanned text in "qr_scan_result".
     */
    private static final int REQUEST_QR_SCAN = 11002;
    public static final int REQUEST_CITY = 82;
    private static final String TASK_TAB_TEXT = "任务";

    public View mBottomView;
    private View mFrameLayout;
    private HomeTabView[] mTabs;
    /**
     * Indexed like mTabs. A slot stays null until that tab is first selected.
     */
    private final Fragment[] mFragments = new Fragment[4];
    /**
     * -1 means no tab is selected yet, so the first selectTab hides nothing.
     */
    private int mIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tab fragments are made anew below, so none are restored.
        super.onCreate(null);
        mInstance = this;
        isLaunch = true;
        setContentView(R.layout.activity_main_pager);
        StatusBarUtils.setCompat(this);
        mFrameLayout = findViewById(R.id.activity_main_pager_frame_layout);
        mBottomView = findViewById(R.id.activity_main_pager_bottom_view);
        mTabs = new HomeTabView[]{findViewById(R.id.activity_main_pager_home), findViewById(R.id.activity_main_pager_video),
                findViewById(R.id.activity_main_pager_mic_video), findViewById(R.id.activity_main_pager_user)};
        // Labels in the same order as mTabs. Index 2 is the tab whose label onTabClick compares
        // with the task text.
        String[] texts = {"首页", "视频", "小视频", "我的"};
        int selectedColor = getResources().getColor(R.color.blue4981F2);
        int color = getResources().getColor(R.color.gray_999999);
        for (int i = 0; i < mTabs.length; i++) {
            // Copied into a final local so each listener keeps its own tab index.
            final int index = i;
            mTabs[i].setTabResource(texts[i], selectedColor, color, R.mipmap.main_tab_selected, R.mipmap.main_tab);
            mTabs[i].setOnTabClickLstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
        }
        // Opens on the tab that the launch intent asks for.
        selectIntentTab(getIntent());
        // Asks the server for a newer version and offers it.
        UpdateDialog.checkUpdate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent while this same activity stays in use.
        setIntent(intent);
        selectIntentTab(intent);
    }

    /** main_index picks the tab (home if absent); sub_index picks the home page (0 start page, 1 news). */
    private void selectIntentTab(Intent intent) {
        int mainIndex = intent.getIntExtra("main_index", 0);
        // Out-of-range values fall back to home; for example, main_index 7 selects tab 0.
        selectTab(mainIndex >= 0 && mainIndex < mTabs.length ? mainIndex : 0);
        int subIndex = intent.getIntExtra("sub_index", -1);
        // sub_index applies only when the home tab ends up selected, which also guarantees that
        // mFragments[0] exists for the cast.
        if (mIndex == 0 && subIndex >= 0) {
            ((HomeSearchFragment) mFragments[0]).fanyue(subIndex);
        }
    }

    private void onTabClick(int index) {
        // The task mode is read from the tab's label, so it holds exactly while that label reads
        // the task text.
        if (index == 2 && TASK_TAB_TEXT.equals(mTabs[2].getText())) {
            startActivity(new Intent(this, TaskActivity.class));
            return;
        }
        selectTab(index);
    }

    /**
     * Any index other than 0 to 2 yields the mine fragment.
     */
    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new HomeSearchFragment(this);
            case 1:
                return new VideoFragment(this);
            case 2:
                return new SmallVideoFragment();
            default:
                return new UserFragment();
        }
    }

    private void selectTab(int index) {
        // Reselecting the current tab changes nothing: there is no lazy load and no margin or
        // status bar update.
        if (index == mIndex) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mIndex >= 0) {
            // Skipped on the first call, when no tab is shown yet.
            ft.hide(mFragments[mIndex]);
        }
        if (mFragments[index] == null) {
            mFragments[index] = newFragment(index);
            // Each fragment is added only once and later visits only show it, so its state
            // survives tab switches.
            ft.add(R.id.activity_main_pager_frame_layout, mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        // commitNow applies the transaction at once, before the home fragment is asked for its
        // page position below.
        ft.commitNow();
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
        }
        mIndex = index;
        // lazyLoadData runs on every switch to a BaseFragment tab, not only the first.
        if (mFragments[index] instanceof BaseFragment) {
            ((BaseFragment) mFragments[index]).lazyLoadData();
        }
        // The home start page draws under the status bar; every other page sits below it.
        HomeSearchFragment home = (HomeSearchFragment) mFragments[0];
        // home is still null if tab 0 was never opened. It is read only when index is 0, and then
        // selectTab has just created it.
        boolean startPage = index == 0 && home.getViewpagerCurPos() == 0;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
        // For example, switching to the video tab sets the top margin to the status bar height.
        params.topMargin = startPage ? 0 : getStatusBarHeight(this);
        mFrameLayout.setLayoutParams(params);
        if (startPage) {
            setHomeStatus();
        } else {
            setHomeStatus2();
        }
        // Each switch to the mine tab calls gouser on the static UserFragment instance, when one
        // exists.
        if (index == 3 && UserFragment.userFragment != null) {
            UserFragment.userFragment.gouser();
        }
    }

    /** The current tab. */
    public int getIndex() {
        return mIndex;
    }

    /** Status bar for the home start page: transparent, dark icons by day. */
    public void setHomeStatus() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        StatusBarUtils.setStatusBarMode(this, !GuKeApplication.getNightMode("night"));
    }

    /** Status bar for the other pages: the page colour, dark icons by day. */
    public void setHomeStatus2() {
        boolean night = GuKeApplication.getNightMode("night");
        getWindow().setStatusBarColor(night ? Color.BLACK : Color.WHITE);
        StatusBarUtils.setStatusBarMode(this, !night);
    }

    /** The container the tab pages are shown in. */
    public View getmExpressContainer() {
        return mFrameLayout;
    }

    public int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimension, and the height then
        // counts as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getVersionCode(Context context) {
        try {
            // The versionCode of this app's own package, or 0 if the package manager cannot find
            // it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getPackName(Context context) {
        return context.getPackageName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_QR_SCAN) {
            // Cancelled scans, missing data and empty text are ignored.
            if (resultCode == RESULT_OK && data != null) {
                String text = data.getStringExtra("qr_scan_result");
                if (text != null && !text.isEmpty()) {
                    // Web addresses are completed and opened as a URL. Any other text becomes a
                    // search through SearchActivity.searchUrl.
                    if (ClientUtil.isHttpUrl(text)) {
                        ClientUtil.addressCompletion(text, new ClientUtil.UrlCompletionCallBack() {
                            @Override
                            public void onCompletion(String url) {
                                ActivityUtils.startSearchDetailActivity(MainPagerActivity.this, url, SearchDetailActivity.FROM_URL);
                            }
                        });
                    } else {
                        ActivityUtils.startSearchDetailActivity(this, SearchActivity.searchUrl(text), SearchDetailActivity.FROM_WORDS);
                    }
                }
            }
        } else if (requestCode == REQUEST_CITY) {
            // The city page stored the chosen city in "Weather": HomeFragment.onResume reloads with it.
        } else if (mFragments[3] != null) {
            // The web pages of the mine tab started it (Cordova plug-ins).
            mFragments[3].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. Only agreeing in ExitDialog finishes the screen, and
        // refusing keeps it open.
        new ExitDialog(this, new ExitDialog.OnServerAgreeListener() {
            @Override
            public void onAgree() {
                finish();
            }

            @Override
            public void onRefuse() {
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer main screen may already have replaced mInstance, so only the instance still
        // registered clears the statics.
        if (mInstance == this) {
            mInstance = null;
            isLaunch = false;
        }
    }
}
