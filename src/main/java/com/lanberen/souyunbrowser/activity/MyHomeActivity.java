/*
 * Shows the user's own home page: a header that switches between a signed-in card (avatar,
 * nickname, id) and a signed-out login card, above a tab strip paging two fragments. onCreate
 * binds the views, paints the status bar for swipe-back, wires the scroll listeners, pushes the
 * title bar below the status bar, fills the header from GuKeApplication's global user fields, then
 * builds the pager. The edit and login clicks open a web page through ActivityUtils and set
 * loginFlag, so the next onResume refreshes the header and reloads both fragments from page 1. As
 * the app bar collapses, the collapse ratio fades in the title row, tints the status bar and
 * switches the pager's no-scroll mode.
 */
package com.lanberen.souyunbrowser.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.tiktok.VideoPageAdapter;
import com.lanberen.souyunbrowser.activity.tiktok.home.AppBarLayoutOverScrollViewBehavior;
import com.lanberen.souyunbrowser.activity.tiktok.home.CircleImageView;
import com.lanberen.souyunbrowser.activity.tiktok.home.DisInterceptNestedScrollView;
import com.lanberen.souyunbrowser.activity.tiktok.home.NoScrollViewPager;
import com.lanberen.souyunbrowser.activity.tiktok.home.RoundProgressBar;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.fragment.MyHistoryVideo;
import com.lanberen.souyunbrowser.fragment.MyPraiseFragment;
import com.lanberen.souyunbrowser.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @函数功能:个人主页
 */

public class MyHomeActivity extends BaseActivity {
    private static final String TAG = "MyHomeActivity";
    @BindView(R.id.my_head)
    ImageView myHead;
    @BindView(R.id.my_uid)
    TextView myUid;
    @BindView(R.id.my_name)
    TextView myName;
    @BindView(R.id.my_name_layout)
    RelativeLayout myNameLayout;
    @BindView(R.id.online_myhome)
    RelativeLayout onlineMyhome;
    @BindView(R.id.my_redact)
    Button myRedact;
    @BindView(R.id.offline_head)
    ImageView offlineHead;
    @BindView(R.id.offline_login)
    TextView offlineLogin;
    @BindView(R.id.offline_login_layout)
    RelativeLayout offlineLoginLayout;
    @BindView(R.id.offline_myhome)
    RelativeLayout offlineMyhome;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.user_home_title_img)
    CircleImageView userHomeTitleImg;
    @BindView(R.id.user_home_title_name)
    TextView userHomeTitleName;
    @BindView(R.id.title_center_layout)
    LinearLayout titleCenterLayout;
    @BindView(R.id.user_home_title_progressbar)
    RoundProgressBar userHomeTitleProgressbar;
    @BindView(R.id.user_home_back)
    ImageView userHomeBack;
    @BindView(R.id.user_home_title_layout)
    RelativeLayout userHomeTitleLayout;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.user_home_tab)
    TabLayout userHomeTab;
    @BindView(R.id.user_home_scroll)
    DisInterceptNestedScrollView userHomeScroll;
    @BindView(R.id.user_home_viewpager)
    NoScrollViewPager userHomeViewpager;
    @BindView(R.id.container)
    CoordinatorLayout container;
    /**
     * Kept as fields, not only handed to the adapter, so onResume can reset and reload both pages
     * after a login or profile edit.
     */
    private MyHistoryVideo myHistoryVideo;
    private MyPraiseFragment myPraiseFragment;

    /**
     * Left empty; all setup for this screen happens in onCreate.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Answers true to the base class's swipe-back query.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, and bind must run before any listener or status-bar
        // call below, since they all read bound views or the content view's first child.
        setContentView(R.layout.activity_my_home);
        ButterKnife.bind(this);
        // Called with alpha 255, which calculateStatusColor turns into opaque black on the
        // pre-Lollipop branch.
        setColorForSwipeBack(this, Color.BLACK, 255);
        initListener();
        initStatus();
        initHttp();
        // Opens the web profile page using MainPagerActivity.mInstance as the context; loginFlag
        // makes the next onResume pick up any changed name or avatar.
        myRedact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://webapp.example/#/user/profile", "");
                loginFlag = true;
            }
        });
        // The signed-out avatar and the login row below both open the web login page and set
        // loginFlag so onResume refreshes once the user comes back.
        offlineHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://webapp.example/index.html#/login", "");
                loginFlag = true;

            }
        });
        offlineLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://webapp.example/index.html#/login", "");
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                loginFlag = true;

            }
        });

//        準備viewpager
        List<Fragment> list = new ArrayList<>();
        List<String> listTitle = new ArrayList<>();
         myPraiseFragment = new MyPraiseFragment();
         myHistoryVideo = new MyHistoryVideo();
        // Insertion order fixes the tab positions: index 0 is the praise list and index 1 the
        // history list, and the titles are added in the same order so each title lines up with its
        // fragment by index.
        list.add(myPraiseFragment);
        list.add(myHistoryVideo);
        listTitle.add("我赞过的");
        listTitle.add("历史浏览");
        // Adapter pairs each title with the fragment at the same list index.
        VideoPageAdapter vpAdapter = new VideoPageAdapter(getSupportFragmentManager(), listTitle,list);
        userHomeViewpager.setAdapter(vpAdapter);
//        与tab跳转
        userHomeTab.setupWithViewPager(userHomeViewpager);
    }

    /**
     * Chooses between the two header cards using only the globals held by GuKeApplication; a
     * missing or empty uid counts as signed out and also hides the collapsed title's avatar and
     * name.
     */
    private void initHttp() {
        String globalvariableUid = GuKeApplication.getGlobalvariableUid();
        if (globalvariableUid==null || globalvariableUid.equals("")) {
            offlineMyhome.setVisibility(View.VISIBLE);
            onlineMyhome.setVisibility(View.GONE);
            userHomeTitleName.setVisibility(View.GONE);
            userHomeTitleImg.setVisibility(View.GONE);
        } else {
            userHomeTitleName.setVisibility(View.VISIBLE);
            userHomeTitleImg.setVisibility(View.VISIBLE);
            offlineMyhome.setVisibility(View.GONE);
            onlineMyhome.setVisibility(View.VISIBLE);
            String headImg = GuKeApplication.getGlobalvariableHeadImg();
            String nickname = GuKeApplication.getGlobalvariableNickname();
            // The same avatar URL is loaded twice, circle-cropped, into the large header image and
            // the small title image.
            Glide.with(MyHomeActivity.this).load(headImg).optionalCircleCrop().into(myHead);
            Glide.with(MyHomeActivity.this).load(headImg).optionalCircleCrop().into(userHomeTitleImg);
            myName.setText(nickname);
            userHomeTitleName.setText(nickname);
            myUid.setText("id："+GuKeApplication.getGlobalvariableUid());
        }
    }

    /**
     * 状态栏高度适配
     */
    private void initStatus() {
        // On KitKat and above the status bar is made transparent over the header image, so the
        // title layout and toolbar are each given a top margin equal to the status bar height to
        // stay below it; both casts require those views' parents to be CollapsingToolbarLayouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparentForImageView(this, null);
            int statusHeight = getStatusBarHeight(this);
//          获取到状态栏高度动态设置到具体的view中
            CollapsingToolbarLayout.LayoutParams titleParams = (CollapsingToolbarLayout.LayoutParams) userHomeTitleLayout.getLayoutParams();
            titleParams.topMargin = statusHeight;
            userHomeTitleLayout.setLayoutParams(titleParams);
            CollapsingToolbarLayout.LayoutParams toolbarParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            toolbarParams.topMargin = statusHeight;
            toolbar.setLayoutParams(toolbarParams);
        }
    }
    /**
     * Set by the three click listeners and consumed once by onResume.
     */
    private boolean loginFlag=false;
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the user globals, then calls getEditor(1) on each fragment and sets its page to
        // 1, so both lists restart from the first page.
        if (loginFlag){
            initHttp();
            myPraiseFragment.getEditor(1);
            myPraiseFragment.page=1;
            myHistoryVideo.getEditor(1);
            myHistoryVideo.page=1;
            // Cleared so ordinary resumes, such as returning from the app switcher, do not reload
            // again.
            loginFlag=false;
        }
    }

    private void initListener() {
//        左上角返回按钮
        userHomeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Top-left back button closes the page.
                finish();
            }
        });
//        监听appbar滚动数值
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
                // abs(offset) / total range gives 0..1; e.g. range 600 and offset -150 give ratio
                // 0.25, title alpha 0.25 and status bar alpha (int)(255 * 0.25) = 63.
                Float aFloat = Float.valueOf(Math.abs(verticalOffset));
                Float aFloat1 = Float.valueOf(appBarLayout.getTotalScrollRange());
                float ratio = aFloat/aFloat1;
                // Guards against the field having been set to null by the binding's unbind.
                if (titleCenterLayout != null){
                    titleCenterLayout.setAlpha(ratio);
                    StatusBarUtil.setTranslucentForImageView(MyHomeActivity.this, (int) (255*ratio), null);
                    // Exactly 0 means fully expanded (mode 1), exactly 1 means fully collapsed
                    // (mode 2), and anything between is still sliding (mode 0).
                    if (ratio==0){
                        groupChange(1, 1);
                    } else if (ratio==1){
                        groupChange(1, 2);
                    } else {
                        groupChange(ratio, 0);
                    }
                }
            }
        });
//        监听appbar下拉进度
        AppBarLayoutOverScrollViewBehavior behavior = (AppBarLayoutOverScrollViewBehavior) ((CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams()).getBehavior();
        behavior.setOnProgressChangeListener(new AppBarLayoutOverScrollViewBehavior.onProgressChangeListener() {
            @Override
            public void onProgressChange(float range, boolean threshold) {
                // Maps range onto a full circle of degrees, so a range of 0.5 sets progress 180.
                userHomeTitleProgressbar.setProgress((int)(360*range));
                if (range==1){
                    boolean spinning = userHomeTitleProgressbar.isSpinning;
                }
            }
        });
//        tablayout的监听
        userHomeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's index, which matches the fragment order
                // built in onCreate.
                userHomeViewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * 0，正在滑动；1，滑动到完全展开；2，滑动到关闭
     */
    public void groupChange(float range, int change) {
        // Modes 0 and 1 pass false to setNoScroll and mode 2 passes true; any other value leaves
        // the pager as it was.
        switch (change) {
            case 0:
                userHomeViewpager.setNoScroll(false);
                break;
            case 1:
                userHomeViewpager.setNoScroll(false);

                break;
            case 2:
                userHomeViewpager.setNoScroll(true);
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing below KitKat; otherwise makes the window transparent, then colors the status
     * bar area. Only the pre-Lollipop CoordinatorLayout branch uses color and alpha; the other two
     * branches pass Color.BLACK.
     */
    public static void setColorForSwipeBack(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        setTransparentForWindow(activity);
        ViewGroup contentView = ((ViewGroup) activity.findViewById(android.R.id.content));
        // Takes the first child of android.R.id.content, i.e. the root of the layout set by
        // setContentView.
        View rootView = contentView.getChildAt(0);
        int statusBarHeight = getStatusBarHeight(activity);
        if (rootView != null && rootView instanceof CoordinatorLayout) {
            final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                coordinatorLayout.setFitsSystemWindows(false);
                contentView.setBackgroundColor(calculateStatusColor(color, alpha));
                // Pads only when the existing top padding is below the status bar height, so
                // repeated calls do not stack padding.
                boolean needSetFakePadding = contentView.getPaddingTop() < statusBarHeight;
                if (needSetFakePadding) {
                    contentView.setPadding(0, statusBarHeight, 0, 0);
                    // Queues a relayout of the CoordinatorLayout after the padding change.
                    coordinatorLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            coordinatorLayout.requestLayout();
                        }
                    });

                }
            } else {
                //5.0以上设置状态栏背景色
                coordinatorLayout.setStatusBarBackgroundColor(Color.BLACK);
            }
        } else {
            // Non-CoordinatorLayout roots get the black color set straight on the window and the
            // content view background.
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            contentView.setBackgroundColor(Color.BLACK);
        }
    }


    //获取状态栏的高度
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name in the android package and
        // returns it converted to pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    private static void setTransparentForWindow(Activity activity) {
        // Lollipop and above lays content out under a transparent status bar (LAYOUT_FULLSCREEN
        // with LAYOUT_STABLE); KitKat can only add the translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Darkens color toward black by alpha: each channel is scaled by 1 - alpha/255 and rounded
     * with +0.5. E.g. 0xFF8040 with alpha 51 gives factor 0.8, so 255→204, 128→102, 64→51,
     * returning 0xFFCC6633. Alpha 0 returns color unchanged and alpha 255 returns opaque black.
     */
    private static int calculateStatusColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        // Shifts pull out the three color bytes; the input's own alpha byte is dropped and the
        // result is forced fully opaque by the 0xff << 24.
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

}
