/*
 * A creator profile screen: it reads a user id and a starting tab index from the launching intent,
 * makes the status bar transparent, then requests the profile with videoEditorHome. When the
 * profile arrives it fills the header, chooses which subscribe button to show, and builds three
 * tab fragments behind a ViewPager. The subscribe and unsubscribe buttons both call videoSubscribe
 * with the same parameter map, adjust the cached fan count and post a sticky EventBus string. An
 * AppBarLayout offset listener turns the collapse fraction into title alpha and status-bar tint,
 * and switches pager swiping on or off through groupChange.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.BaseActivity;
import com.lanberen.souyunbrowser.activity.tiktok.home.AppBarLayoutOverScrollViewBehavior;
import com.lanberen.souyunbrowser.activity.tiktok.home.CircleImageView;
import com.lanberen.souyunbrowser.activity.tiktok.home.DisInterceptNestedScrollView;
import com.lanberen.souyunbrowser.activity.tiktok.home.EditorArticleFragment;
import com.lanberen.souyunbrowser.activity.tiktok.home.EditorSmallVideoFragment;
import com.lanberen.souyunbrowser.activity.tiktok.home.EditorVideoFragment;
import com.lanberen.souyunbrowser.activity.tiktok.home.NoScrollViewPager;
import com.lanberen.souyunbrowser.activity.tiktok.home.RoundProgressBar;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.EditorBean;
import com.lanberen.souyunbrowser.fragment.home.SubscribeFragment;
import com.lanberen.souyunbrowser.fragment.home.VideoRecommendFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TikTokHomeActivity extends BaseActivity {
    /**
     * Shared HttpUtil instance used for the profile request and both subscribe actions.
     */
    private HttpUtil mHttpUtils;
    /**
     * Taken from the intent extra "uid" and sent as "sub_uid" both to the server and to each tab
     * fragment.
     */
    private String sub_uid;
    /**
     * Counts kept from the profile response so they can be shown in the tab labels.
     */
    private int mSmallVideo;
    private int mArticles;

    @BindView(R.id.user_head_bg)
    ImageView userHeadBg;
    @BindView(R.id.edit_head_image)
    CircleImageView editHeadImage;
    @BindView(R.id.editor_name)
    TextView editorName;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.user_ture)
    TextView userTure;
    @BindView(R.id.user_home_scroll)
    DisInterceptNestedScrollView userHomeScroll;
    @BindView(R.id.user_home_title_progressbar)
    RoundProgressBar userHomeTitleProgressBar;
    @BindView(R.id.user_home_back)
    ImageView userHomeBack;
    @BindView(R.id.title_center_layout)
    LinearLayout titleCenterLayout;
    @BindView(R.id.user_home_title_layout)
    RelativeLayout userHomeTitleLayout;
    @BindView(R.id.user_home_toolbar)
    Toolbar userHomeToolbar;
    @BindView(R.id.user_home_title_img)
    CircleImageView userHomeTitleImg;
    @BindView(R.id.user_home_title_name)
    TextView userHomeTitleName;
    @BindView(R.id.praise_count)
    TextView praiseCount;
    @BindView(R.id.editor_praise_count)
    TextView editorPraiseCount;
    @BindView(R.id.fans_count)
    TextView fansCount;
    @BindView(R.id.editor_fans_count)
    TextView editorFansCount;
    @BindView(R.id.subscribe_count)
    TextView subscribeCount;
    @BindView(R.id.editor_subscribe_count)
    TextView editorSubscribeCount;
    @BindView(R.id.user_home_information_layout)
    DisInterceptNestedScrollView userHomeInformationLayout;
    @BindView(R.id.user_home_tab)
    TabLayout userHomeTab;
    @BindView(R.id.user_home_viewpager)
    NoScrollViewPager userHomeViewpager;
    @BindView(R.id.user_home_appbar)
    AppBarLayout userHomeAppbar;
    @BindView(R.id.user_head_bg_layout)
    LinearLayout userHeadBgLayout;
    @BindView(R.id.user_home_coordinator)
    CoordinatorLayout userHomeCoordinator;
    @BindView(R.id.nosubscribe_but)
    Button nosubscribeBut;
    @BindView(R.id.subscribe_but)
    Button subscribeBut;
    /**
     * Profile data, null until videoEditorHome succeeds; the subscribe callbacks read and change
     * its fan count.
     */
    private EditorBean.DataBean editorBeanData;

    private static final String TAG = TikTokHomeActivity.class.getSimpleName();
    /**
     * Kept parallel with mTabList: index 0, 1 and 2 pair each fragment with its tab title.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> mTabList = new ArrayList<>();
    /**
     * Index of the tab to open first, read from the intent and applied once the pager has its
     * adapter.
     */
    private int type;

    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static TikTokHomeActivity mTikTokHomeActivity;

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * Left empty; all setup for this screen happens in onCreate instead.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it.
        setContentView(R.layout.tiktok_homepage_fragment);
        mTikTokHomeActivity = this;
        ButterKnife.bind(this);
        VideoRecommendFragment.is_recommend=true;
        // Requests an immersive status bar for this window.
        ImmersiveStatusbar.getInstance().Immersive(this.getWindow());
        Intent intent = getIntent();

        sub_uid = intent.getStringExtra("uid");
        // With no "type" extra the pager opens on the first tab.
        type = intent.getIntExtra("type", 0);

        //页面滑动返回
        setColorForSwipeBack(this, Color.BLACK, 255);

        mHttpUtils = HttpUtil.getInstance();
        SubscribeFragment.loginFlag = false;
        // Both helpers touch bound views, so they must run after ButterKnife.bind.
        initListener();
        initStatus();
        userHomeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built once and shared by the profile request and both button handlers; if the "uid"
        // extra is missing the value is null.
        final Map<String, String> map = new HashMap<>();
        map.put("sub_uid", sub_uid);
        //nosubscribe(取消订阅)
        nosubscribeBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                // A null or empty global uid counts as logged out, so no request is sent and a
                // toast asks the user to log in.
                if (globalvariableUid != null && !globalvariableUid.equals("")) {
                    mHttpUtils.videoSubscribe(map, new ResponseCallBack() {
                        @Override
                        public void onSuccess(final String json) {
                            // After success the buttons swap, so the subscribe button is shown
                            // next.
                            nosubscribeBut.setVisibility(View.GONE);
                            subscribeBut.setVisibility(View.VISIBLE);
                            // Decrements the cached count and redraws it, e.g. 10 fans becomes 9,
                            // without asking the server again.
                            int fans = editorBeanData.getFans();
                            editorBeanData.setFans(fans - 1);
                            editorFansCount.setText(editorBeanData.getFans() + "");
                            // Posted sticky so a subscriber that registers later still receives
                            // the latest subscription state.
                            EventBus.getDefault().postSticky("false");
                        }

                        @Override
                        public void onFailure(String msg) {
                            Log.d(TAG, "onFailure: " + msg);
                        }
                    });
                } else {
                    Toast.makeText(TikTokHomeActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //订阅
        subscribeBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                // Same login rule as the unsubscribe button.
                if (globalvariableUid != null && !globalvariableUid.equals("")) {
                    mHttpUtils.videoSubscribe(map, new ResponseCallBack() {
                        @Override
                        public void onSuccess(final String json) {
                            nosubscribeBut.setVisibility(View.VISIBLE);
                            subscribeBut.setVisibility(View.GONE);
                            int fans = editorBeanData.getFans();
                            // Increments the cached count, e.g. 9 becomes 10.
                            editorBeanData.setFans(fans + 1);
                            editorFansCount.setText(editorBeanData.getFans() + "");
                            EventBus.getDefault().postSticky("true");
                        }

                        @Override
                        public void onFailure(String msg) {
                            Log.d(TAG, "onFailure: " + msg);
                        }
                    });
                } else {
                    Toast.makeText(TikTokHomeActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mHttpUtils.videoEditorHome(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String json) {
                // Left before the profile came: Glide refuses to load for a destroyed activity.
                if (isFinishing()) {
                    return;
                }
                // Parses the whole response with Gson; only the data part is kept.
                EditorBean editorBean = new Gson().fromJson(json, EditorBean.class);
                editorBeanData = editorBean.getData();
                Glide.with(TikTokHomeActivity.this).load(editorBeanData.getHead_bg()).into(userHeadBg);
                // The same avatar URL is loaded twice: once for the large header image and once
                // for the small title bar image.
                Glide.with(TikTokHomeActivity.this).load(editorBeanData.getTou_img()).optionalCircleCrop().into(editHeadImage);
                Glide.with(TikTokHomeActivity.this).load(editorBeanData.getTou_img()).optionalCircleCrop().into(userHomeTitleImg);
                // An is_stars value of 1 means already subscribed, so only the unsubscribe button
                // is visible; any other value shows subscribe.
                if (editorBeanData.getIs_stars() == 1) {
                    nosubscribeBut.setVisibility(View.VISIBLE);
                    subscribeBut.setVisibility(View.GONE);
                } else {
                    nosubscribeBut.setVisibility(View.GONE);
                    subscribeBut.setVisibility(View.VISIBLE);
                }
                editorName.setText(editorBeanData.getNickname());
                userId.setText("用户ID:" + editorBeanData.getUid());
                userTure.setText(editorBeanData.getSignature());

                int smallVideo = editorBeanData.getSmall_video();
                int articles = editorBeanData.getArticles();
                int video = editorBeanData.getVideos();
                Log.i(TAG, "onSuccess: mSmallVideo" + smallVideo);

                mSmallVideo = smallVideo;
                mArticles = articles;
                userHomeTitleName.setText(editorBeanData.getNickname());
                editorPraiseCount.setText(editorBeanData.getGood() + "");

                editorFansCount.setText(editorBeanData.getFans() + "");
                editorSubscribeCount.setText(editorBeanData.getStars() + "");

                // Fragments are created only after the profile arrives, so the pager stays empty
                // until then or if the request fails.
                EditorSmallVideoFragment smallVideoFragment = new EditorSmallVideoFragment();
                EditorArticleFragment editorArticleFragment = new EditorArticleFragment();
                EditorVideoFragment editorVideoFragment = new EditorVideoFragment();
                fragments.add(smallVideoFragment);
                fragments.add(editorArticleFragment);
                fragments.add(editorVideoFragment);

                //fragment参数传递
                Bundle bundle = new Bundle();
                bundle.putString("sub_uid", sub_uid);

                smallVideoFragment.setArguments(bundle);
                editorArticleFragment.setArguments(bundle);
                editorVideoFragment.setArguments(bundle);

                // Titles combine a label and a count, e.g. 12 small videos gives "小视频 12".
                mTabList.add("小视频 " + mSmallVideo);
                mTabList.add("文章 " + mArticles);
                mTabList.add("视频 " + video);

                // The adapter pairs titles and fragments by index, so both lists must keep the
                // same order.
                VideoPageAdapter videoPageAdapter = new VideoPageAdapter(getSupportFragmentManager(), mTabList, fragments);
                userHomeViewpager.setAdapter(videoPageAdapter);
                // Tab titles come from the adapter, so this must follow setAdapter.
                userHomeTab.setupWithViewPager(userHomeViewpager);
                // type is used directly as a page index: 0, 1 or 2 for the three tabs.
                userHomeViewpager.setCurrentItem(type);
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure: " + msg);
            }
        });

    }

    /**
     * Makes the header image run under the status bar, then pushes the title layout and toolbar
     * down by the status bar height so they stay below it.
     */
    private void initStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setTransparentForImageView(this, null);
            int statusBarHeight = getStatusBarHeight(this);
            // The cast requires both views to sit directly in a CollapsingToolbarLayout.
            CollapsingToolbarLayout.LayoutParams titleLayoutLayoutParams = (CollapsingToolbarLayout.LayoutParams) userHomeTitleLayout.getLayoutParams();
            titleLayoutLayoutParams.topMargin = statusBarHeight;
            userHomeTitleLayout.setLayoutParams(titleLayoutLayoutParams);

            CollapsingToolbarLayout.LayoutParams titleToolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) userHomeToolbar.getLayoutParams();
            titleToolbarLayoutParams.topMargin = statusBarHeight;
            userHomeToolbar.setLayoutParams(titleToolbarLayoutParams);
        }
    }

    private void initListener() {
        //AppBarLayout滑动距离
        userHomeAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int state) {
                // The offset runs from 0 when expanded to minus the total scroll range when
                // collapsed, so alpha goes from 0 to 1; e.g. offset -150 with range 300 gives 0.5.
                float toolbarAlpha = (Float.valueOf(Math.abs(state)) / Float.valueOf(appBarLayout.getTotalScrollRange()));
                if (titleCenterLayout != null && editHeadImage != null) {
                    titleCenterLayout.setAlpha(toolbarAlpha);
                    // Status-bar tint follows the same fraction, e.g. 0.5 gives 127 out of 255.
                    StatusBarUtil.setTranslucentForImageView(TikTokHomeActivity.this, (int) (255 * toolbarAlpha), null);
                    // Exact 0 and 1 mark the fully expanded and fully collapsed states; everything
                    // in between is treated as mid-scroll.
                    if (toolbarAlpha == 0) {
                        //悬浮状态上滑回到展开状态
                        groupChange(1, 1);
                    } else if (toolbarAlpha == 1) {
                        //悬浮状态
                        if (editHeadImage.getVisibility() != View.GONE) {
                            // The large avatar is hidden only when fully collapsed, where the
                            // title bar avatar takes its place.
                            editHeadImage.setVisibility(View.GONE);
                        }

                        // Stage 2 disables swiping between pages while the header is collapsed.
                        groupChange(1, 2);
                    } else {
                        //滑动状态
                        if (editHeadImage.getVisibility() != View.VISIBLE) {
                            editHeadImage.setVisibility(View.VISIBLE);
                        }
                        groupChange(toolbarAlpha, 0);
                    }
                }
            }
        });
        //AppBarLayout的behavior下拉进度
        ((AppBarLayoutOverScrollViewBehavior) (((CoordinatorLayout.LayoutParams) userHomeAppbar.getLayoutParams()).getBehavior())).setOnProgressChangeListener(new AppBarLayoutOverScrollViewBehavior.onProgressChangeListener() {
            @Override
            public void onProgressChange(float proportion, boolean isPulling) {
                // Maps pull progress 0..1 onto 0..360, e.g. 0.25 gives 90.
                userHomeTitleProgressBar.setProgress((int) (proportion * 360));
                if (proportion == 1) {
                    boolean isSpinning = userHomeTitleProgressBar.isSpinning;
                }
            }
        });
        //TabLayout监听
        userHomeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index.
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
     * Only stage decides the result: 0 (scrolling) and 1 (expanded) allow swiping, 2 (collapsed)
     * blocks it, and any other value changes nothing; toolbarAlpha is not read.
     */
    public void groupChange(float toolbarAlpha, int stage) {
        switch (stage) {
            case 0:
                //滑动状态
                Log.i(TAG, "groupChange: 滑动");
                userHomeViewpager.setNoScroll(false);
                break;
            case 1:
                //展开状态
                Log.i(TAG, "groupChange: 展开");
                userHomeViewpager.setNoScroll(false);
                break;
            case 2:
                //悬浮状态
                userHomeViewpager.setNoScroll(true);
                Log.i(TAG, "groupChange: 关闭");
                break;
        }
    }

    //状态栏透明化
    public static void setColorForSwipeBack(Activity activity, int color, int statusBarAlpha) {
        // Below KitKat nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //1.初始化状态栏透明化
            setTransparentForWindow(activity);
            //2.获取根布局并设置状态栏背景色
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            View rootView = contentView.getChildAt(0);
            int statusBarHeight = getStatusBarHeight(activity);
            // The instanceof test already rejects null, so only a CoordinatorLayout root takes the
            // first branch.
            if (rootView != null && rootView instanceof CoordinatorLayout) {
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                // Before Lollipop the status bar cannot be colored, so the content view is padded
                // down and its background painted with the blended color.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    //让CoordinatorLayout具备正常DecorView的作用
                    coordinatorLayout.setFitsSystemWindows(false);
                    //设置自定义颜色替换掉statusBarBackground
                    contentView.setBackgroundColor(calculateStatusColor(color, statusBarAlpha));
                    // The padding is applied only if not already present, so repeated calls do not
                    // stack it.
                    if (contentView.getPaddingTop() < statusBarHeight) {
                        contentView.setPadding(0, statusBarHeight, 0, 0);
                        // The relayout is posted so the CoordinatorLayout measures again after the
                        // new padding takes effect.
                        coordinatorLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                coordinatorLayout.requestLayout();
                            }
                        });
                    }
                } else {
                    //5.0以上时设置statusBarBackground为黑色
                    coordinatorLayout.setStatusBarBackgroundColor(Color.BLACK);
                }
            } else {
                //透明状态栏占位布局的颜色
                contentView.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Reads the platform dimen "status_bar_height"; if that resource is not found the id is 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = context.getResources().getDimensionPixelSize(resourceId);
        return height;
    }

    private static void setTransparentForWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and above: the translucent flag is cleared so the explicit status bar color
            // applies instead.
            Window window = activity.getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19到21添加一个FLAG_TRANSLUCENT_STATUS
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Darkens color toward black by alpha and returns an opaque result; alpha 0 returns the input
     * unchanged, including its own alpha.
     */
    private static int calculateStatusColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // a is the fraction of each channel that is kept: alpha 255 gives 0 (pure black), alpha
        // 128 gives about 0.498.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        // Adding 0.5 rounds to nearest, e.g. gray 128 with alpha 128 gives 128 × 0.498 + 0.5 ≈
        // 64.25, truncated to 64.
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // Alpha is forced to 0xff, so the gray example becomes 0xFF404040.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
