/*
 * Builds the browser's home screen: a header with weather, city, a top ad, hot-search words
 * rotating through two search boxes and a tag grid, above a tab strip whose tabs each back a
 * HomeSubFragment page in the inherited pager. loadData renders the cached HomeCacheBean payload
 * and then requests fresh data, and onResume requests again with the saved province and city. Each
 * successful response replaces the cached row, posts the parsed HomeTopBean as a sticky EventBus
 * event and sets Constant.SEARCH_URL. Pages are appended only past those already built, and
 * mLoadFinish keeps tab selections ignored until a build finishes.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.activity.SettingSearchActivity;
import com.lanberen.souyunbrowser.adapter.HomeTopTabAdapter;
import com.lanberen.souyunbrowser.adapter.base.FragmentAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.HomeCacheBean;
import com.lanberen.souyunbrowser.bean.HomeTopBean;
import com.lanberen.souyunbrowser.bean.ToolBean;
import com.lanberen.souyunbrowser.constan.Constant;
import com.lanberen.souyunbrowser.fragment.base.BaseListFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.GlideImageLoadUtils;
import com.lanberen.souyunbrowser.utils.TextLunBoTask;
import com.lanberen.souyunbrowser.view.CustomViewPager;
import com.lanberen.souyunbrowser.view.HomeMainLayout;
import com.lanberen.souyunbrowser.view.HomeTopTab;
import com.lanberen.souyunbrowser.view.MyTabLayout;
import com.lanberen.souyunbrowser.view.base.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment
 */
public class HomeFragment extends BaseListFragment {

    private static final String TAG = "HomeFragment";

    public static int mRecyclerViewTopMargin;// RecyclerView的marginTop
    public TextView mCityText;
    /**
     * Feeds hot-search words to both search boxes. Every load stops the previous instance before
     * creating a new one, and onDestroy stops the last one. Each instance gets a Handler created
     * on the thread that builds it.
     */
    private TextLunBoTask mTextLunBoTask;
    /**
     * Two search-entry texts that always show the same rotating hot-search word. Tapping either
     * one opens the search activity with the word it currently shows.
     */
    private TextView mEditText, mEditTextTwo;
    public TextView mTemText;
    public TextView mWeatherText;
    public MyTabLayout mTabLayout;
    public LinearLayout mInputLayout;
    public LinearLayout mInputLayoutTwo;
    private HomeMainLayout mHomeMainLayout;
    private ImageView mWeatherImage;
    private ImageView mTopAdImage;
    /**
     * False while loadData is building pages. The tab listener ignores selections until it is
     * true, so selections raised while tabs are being added never reach selectTab. If there is no
     * cache and no network, it stays false.
     */
    private boolean mLoadFinish = false;
    /**
     * True when horizontal paging must be blocked. It holds the negation of what HomeMainLayout
     * last reported. The pager's unAbleScroll callback returns it, and it is passed to the first
     * page as that page's refreshable flag. When it is false, backPress handles the back key.
     */
    private boolean mCanNoScrollHorizontal = true;
    private NoScrollGridView mHomeFragmentTagLayout;
    private TextView changeCity;
    private int CurTag = 0;
    /**
     * Assigned in onResume from the "Weather" preferences file. That file's prov and city entries
     * are sent with the home request.
     */
    SharedPreferences sharedPreferences;

    /**
     * Holds the reference Y coordinate, in pixels, that MyOnTouchListence measures the 10-pixel
     * drag threshold against. Every header view shares this one field.
     */
    private int preX = 0;
    SharedPreferences.Editor editor;

    /**
     * The owning search fragment, set only by the third constructor. With the other constructors
     * it stays null, and header drags do nothing.
     */
    HomeSearchFragment mHomeFragment;
    /**
     * Host activity, cast from getContext in initViews. checkPermission calls permission checks on
     * it, so initViews must run first, and the host must be a MainPagerActivity or the cast throws
     * ClassCastException.
     */
    private MainPagerActivity mMainPagerActivity;

    /**
     * Returns the child fragment manager, so whatever the base class builds with it is scoped to
     * this fragment rather than to the activity.
     */
    @Override
    public FragmentManager getManager() {
        return this.getChildFragmentManager();
    }
    public HomeFragment(int tag) {
        CurTag = tag;
    }
    public HomeFragment(){}
    /**
     * Used when this fragment sits inside a HomeSearchFragment, so that vertical drags on the
     * header can call back into that fragment.
     */
    public HomeFragment(HomeSearchFragment fragment) {
        mHomeFragment = fragment;
    }
    /**
     * Looked up in initViews before the base class initialises, and exposed through
     * getAppBarLayout.
     */
    AppBarLayout appBarLayout;
    CoordinatorLayout coordinatorLayout;


    /**
     * Shared touch listener for the header views. ACTION_DOWN records Y. A later event whose Y
     * differs from the reference by more than 10 pixels calls superFanyue; otherwise the reference
     * moves to the new Y. Example: down at 100, move to 105 sets the reference to 105, then a move
     * to 116 differs by 11 and triggers the call. Past the threshold the reference is not updated,
     * so each further event beyond 10 pixels calls again. Returning false leaves the event to the
     * view, so clicks still work.
     */
    class MyOnTouchListence implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(motionEvent.getAction()== MotionEvent.ACTION_DOWN){
                preX = (int) motionEvent.getY();
            }else if(Math.abs((int) motionEvent.getY()-preX) > 10){
                superFanyue();
            }else{
                preX = (int) motionEvent.getY();
            }

            return false;
        }
    }

    /**
     * Asks the owning HomeSearchFragment to run fanyue with argument 0. Does nothing when this
     * fragment was built without one.
     */
    void superFanyue() {
        if (mHomeFragment!=null)mHomeFragment.fanyue(0);
    }
    /**
     * Order matters here. The tab layout, input rows and app bar are looked up, and the shared
     * touch listener is created, before super.initViews; the remaining views come after it.
     * mViewPager and mAdapter, used below, come from the base class. The method ends by wiring
     * touch listeners and calling loadData, so every view field has to be assigned before those
     * calls.
     */
    @Override
    protected void initViews(View mRootView) {
        mMainPagerActivity = (MainPagerActivity) getContext();

        mTabLayout = (MyTabLayout) mRootView.findViewById(R.id.fragment_home_tab_layout);
        mInputLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_home_search_input);
        mInputLayoutTwo = (LinearLayout) mRootView.findViewById(R.id.fragment_home_search_input_two);
        coordinatorLayout = (CoordinatorLayout) mRootView.findViewById(R.id.coord_layout);
        appBarLayout = (AppBarLayout) mRootView.findViewById(R.id.fragment_home_appbar);
        myOnTouchListence = new MyOnTouchListence();
        initAppbar();

        super.initViews(mRootView);

        mTemText = (TextView) mRootView.findViewById(R.id.fragment_home_temp_tem);
        mCityText = (TextView) mRootView.findViewById(R.id.fragment_home_temp_city);
        mWeatherText = (TextView) mRootView.findViewById(R.id.fragment_home_temp_weather);
        mTopAdImage = (ImageView) mRootView.findViewById(R.id.fragment_home_top_ad);
        mHomeFragmentTagLayout = (NoScrollGridView) mRootView.findViewById(R.id.fragment_home_tag);
        change_search_logo(mRootView);
        // Both engine icons open SettingSearchActivity. The icons themselves are refreshed only by
        // change_search_logo, which runs just above and only in initViews.
        mRootView.findViewById(R.id.fragment_home_search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingSearchActivity.class);
                getContext().startActivity(intent);
            }
        });
        mRootView.findViewById(R.id.fragment_home_search_icon_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingSearchActivity.class);
                getContext().startActivity(intent);
            }
        });

        mEditText = (TextView) mRootView.findViewById(R.id.fragment_home_search_edit);
        mEditTextTwo = (TextView) mRootView.findViewById(R.id.fragment_home_search_edit_two);
        changeCity = (TextView) mRootView.findViewById(R.id.change_city);


        changeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city picker is started with request code REQUEST_CITY. Any result handling has to
                // match that code.
                ActivityUtils.startCordovaViewActivityForResult(getActivity(), "https://webapp.example/#/home/selectCity", MainPagerActivity.REQUEST_CITY);
                MobclickAgent.onEvent(getContext(), "change_city");
            }
        });

        // Does the same as the change-city label: tapping the city name opens the same picker with
        // the same request code and logs the same "change_city" event.
        mCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startCordovaViewActivityForResult(getActivity(), "https://webapp.example/#/home/selectCity", MainPagerActivity.REQUEST_CITY);
                MobclickAgent.onEvent(getContext(), "change_city");
            }
        });

        // Opens the search activity prefilled with the hot-search word this box currently shows,
        // passing an empty string as the last argument.
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startSearchActivity(getContext(), mEditText.getText().toString(), "");
            }
        });
        mEditTextTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startSearchActivity(getContext(), mEditTextTwo.getText().toString(), "");
            }
        });

        // Tapping the temperature opens a fixed weather search page in SearchDetailActivity in
        // FROM_URL mode, and logs a "weather" analytics event.
        mTemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startSearchDetailActivity(getContext(), "https://m.baidu.com/from=YOUR_BAIDU_FROM_ID/s?wd=天气", SearchDetailActivity.FROM_URL);
                MobclickAgent.onEvent(getContext(), "weather");
            }
        });
        mHomeMainLayout = (HomeMainLayout) mRootView.findViewById(R.id.fragment_home_content_view);

        // A selection reaches selectTab only after a load has finished and the adapter has pages.
        // This keeps tab changes away from the pager while loadData is still adding tabs.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab Tab) {
                if (mLoadFinish&&mAdapter.getCount()>0) {
                    selectTab(Tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The pager asks this callback whether paging is blocked. It reads mCanNoScrollHorizontal,
        // which the HomeMainLayout callback below keeps current.
        mViewPager.setOnViewPagerScrollAction(new CustomViewPager.setOnViewPagerScrollAction() {
            @Override
            public boolean unAbleScroll() {
                return mCanNoScrollHorizontal;
            }
        });
        // HomeMainLayout reports whether horizontal scrolling is allowed. The flag is stored
        // inverted and, once the first page has been shown, pushed to that page as its refreshable
        // state. The result is that pull-to-refresh on page 0 is enabled exactly when paging is
        // blocked.
        mHomeMainLayout.setCanScrollHorizontalCallBack(new HomeMainLayout.CanScrollHorizontalCallBack() {
            @Override
            public void canScrollHorizontal(boolean canScroll) {
                mCanNoScrollHorizontal = !canScroll;
                // Skips the push when the list is empty or the first page has not been shown yet.
                if (mFragments.size() > 0 && mFragments.get(0).isHasShowed()) {
                    ((HomeSubFragment) mFragments.get(0)).setRefreshable(mCanNoScrollHorizontal);
                }
            }
        });

        // On API 23 and later the scanner waits for runtime permissions. Older versions grant
        // permissions at install time, so the scanner starts directly.
        mRootView.findViewById(R.id.fragment_home_search_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    checkAndRequestPermission();
                } else {
                    afterGranded();
                }
            }
        });
        mRootView.findViewById(R.id.fragment_home_search_scan_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    checkAndRequestPermission();
                } else {
                    afterGranded();
                }
            }
        });
        // Touch listeners and the first load come last, after every view field they use has been
        // assigned.
        initViewOnTouch();
        loadData(getContext());
    }

    /**
     * Attaches the one MyOnTouchListence instance to every header view. A vertical drag starting
     * on any of them is measured against the same preX reference and triggers the same callback.
     */
    private void initViewOnTouch() {
        mTabLayout.setOnTouchListener(myOnTouchListence);
        mInputLayout.setOnTouchListener(myOnTouchListence);
        mInputLayoutTwo.setOnTouchListener(myOnTouchListence);
        mTemText.setOnTouchListener(myOnTouchListence);
        mCityText.setOnTouchListener((myOnTouchListence));
        mWeatherText.setOnTouchListener(myOnTouchListence);
        mTopAdImage.setOnTouchListener(myOnTouchListence);
        mEditText.setOnTouchListener(myOnTouchListence);
        mEditTextTwo.setOnTouchListener(myOnTouchListence);
        mHomeFragmentTagLayout.setOnTouchListener(myOnTouchListence);
    }

    private float posX, posY, curPosX, curPosY;
    MyOnTouchListence myOnTouchListence;

    /**
     * 检查扫码所需权限
     *
     * @return 无权限的列表
     */
    private List<String> checkPermission() {
        // Checks camera, both external-storage permissions and vibrate against the host activity.
        // Below API 23 the list stays empty, which callers read as everything granted.
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            if (mMainPagerActivity.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (mMainPagerActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (mMainPagerActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (mMainPagerActivity.checkSelfPermission(Manifest.permission.VIBRATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.VIBRATE);
            }
        }
        return permissions;
    }

    /**
     * When nothing is missing, the scanner opens at once. Otherwise only the missing permissions
     * are requested with code 1024, and onRequestPermissionsResult continues from there. Below API
     * 23 this does nothing, which is why the click handlers call afterGranded directly on those
     * versions.
     */
    public void checkAndRequestPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = checkPermission();
            if (permissions.size() == 0) {// 权限都已通过
                afterGranded();
            } else {
                String[] temp = new String[permissions.size()];
                permissions.toArray(temp);
                // Requesting through the fragment delivers the answer to this fragment's
                // onRequestPermissionsResult, where it is matched on 1024.
                requestPermissions(temp, 1024);
            }
        }
    }

    /**
     * Starts the scan activity. getContext is cast to MainPagerActivity, so the fragment must be
     * attached to that activity.
     */
    public void afterGranded() {
        ActivityUtils.startCaptureActivity((MainPagerActivity) getContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the live permission state instead of reading grantResults. The scanner opens
        // only if every permission listed in checkPermission is now granted; a partial grant does
        // nothing.
        if (requestCode == 1024 && checkPermission().size() == 0) {
            afterGranded();
        }
    }


    @Override
    protected ViewGroup getLoadingParentView() {
        return (ViewGroup) mRootView.findViewById(R.id.fragment_home_content_view);
    }

    /**
     * 获取状态栏的高度
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resId = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            resId = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("2onHiddenChanged" + hidden);
    }

    @Override
    public void loadData(Context context) {
        Log.d("weatherdata", "prov: " + "");
        Log.d("weatherdata", "city: " + "");
        mLoadFinish = false;
        // Only the first cached row is used. The save paths below delete all rows before saving
        // one, so they leave a single row.
        List<HomeCacheBean> caches = HomeCacheBean.findAll(HomeCacheBean.class);
        if (caches.size() > 0) {
            String result = caches.get(0).getData();
            try {
                // The parsed bean is posted sticky, so EventBus subscribers that register later
                // still receive the latest home data.
                final HomeTopBean homeTopBean = new HomeTopBean(new JSONObject(result));
                EventBus.getDefault().postSticky(homeTopBean);
                mTemText.setText(homeTopBean.weather.temp);
                mWeatherText.setText(homeTopBean.weather.weather);
                mCityText.setText(homeTopBean.weather.city);
                Log.d("weatherdata", homeTopBean.weather.temp + homeTopBean.weather.city + homeTopBean.weather.weather);
                Log.d("weatherdata", "onSuccess: ");
                GlideImageLoadUtils.displayImage(getContext(), homeTopBean.topAdBean.img, mTopAdImage);
                // Reads the uid at click time. With no uid (null or empty) it opens the login page
                // through the activity's static instance; otherwise it opens the ad's own URL with
                // its title. The bean is captured as final, so a later load installs a new
                // listener instead of changing this one.
                mTopAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                        if (globalvariableUid == null || globalvariableUid.equals("")) {
                            ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://webapp.example/index.html#/login", "");
                        } else {
                            ActivityUtils.startCordovaViewActivity(getActivity(), homeTopBean.topAdBean.ads_url, homeTopBean.topAdBean.title);
                        }
                    }
                });
                Log.d(TAG, "loadData: " + homeTopBean.tags.size());
                mHomeFragmentTagLayout.setAdapter(new HomeTopTabAdapter(getContext(), homeTopBean.tags));
                // Stops the previous rotation before replacing it; otherwise two tasks would keep
                // writing into the same search boxes.
                if (mTextLunBoTask != null)
                    mTextLunBoTask.stop();
                // Each rotated word is written to both boxes, which keeps them identical.
                mTextLunBoTask = new TextLunBoTask(homeTopBean.browser_hot_search, new Handler(), new TextLunBoTask.OnTextCallBack() {
                    @Override
                    public void onTextCallBack(String text) {
                        mEditText.setText(text);
                        mEditTextTwo.setText(text);
                    }
                });
                mTextLunBoTask.start();
                //获取搜索引擎url
                Constant.SEARCH_URL = new JSONObject(result).optString("search_url");
                Log.i(TAG, "SEARCH_URL544:" + Constant.SEARCH_URL);
                //按标题增加Fragment
                // Starts after the pages already built, so a reload adds only new channels.
                for (int i = mFragments.size(); i < homeTopBean.homeTitles.size(); i++) {
                    HomeSubFragment fragment = new HomeSubFragment();
                    Bundle bundle = new Bundle();
                    // Only the first page gets preload and the "union" flag. Every page gets its
                    // title, its category id and the fixed type "news2".
                    if (i == 0) {
                        fragment.mIsAllowedPreload = true;//第一个页面允许预加载
                        bundle.putBoolean("union", true);
                    }

                    TabLayout.Tab tab = mTabLayout.newTab();
                    bundle.putString("title", homeTopBean.homeTitles.get(i).cname);
                    bundle.putString("cateId", homeTopBean.homeTitles.get(i).cate_id);
                    bundle.putString("type", "news2");
                    fragment.setArguments(bundle);
                    mFragments.add(fragment);

                    // The tab view is inflated from layout_home_top_tab and cast to HomeTopTab, so
                    // the root of that layout must be a HomeTopTab.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_top_tab, null, false);
                    tab.setCustomView(view);
                    HomeTopTab tab1 = (HomeTopTab) tab.getCustomView();
                    tab1.setText(homeTopBean.homeTitles.get(i).cname);
                    mTabLayout.addTab(tab);
                }
                // The adapter is reattached after pages are added, and then the first tab is
                // selected. With no titles at all, no tab is selected.
                mViewPager.setAdapter(mAdapter);
                if (mAdapter.getCount() > 0) {
                    selectTab(0);
                }
                mLoadFinish = true;
            } catch (JSONException e) {
                e.printStackTrace();
                // A cache that no longer parses is removed so the next load does not retry it. The
                // network request below still runs.
                HomeCacheBean.deleteAll(HomeCacheBean.class);
            }
        }
        // Province and city are sent empty here; onResume sends the values saved under "Weather".
        // An empty stored engine falls back to the same default key that change_search_logo uses.
        if (HttpUtil.getInstance().isNetworkConnected(context)) {
            final Map<String, Object> map=new HashMap<>();
            map.put("prov","");
            map.put("city","");
            map.put("adsVersion","1");
            String search_engine = GuKeApplication.get("search_engine");
            if ("".equals(search_engine)){
                search_engine = "baidu";
            }

            map.put("search_engine",search_engine);
            Log.i(TAG, "搜索引擎为：" + search_engine);
            HttpUtil.getInstance().homeTopInfoMation(map,new
                    ResponseCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            // Only the "data" string of the envelope is used. It is parsed into
                            // the bean before the cache is touched, so a malformed response throws
                            // first and leaves the old cache in place.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                jsonObject.optString("msg");
                                String data = jsonObject.optString("data");
                                jsonObject.optInt("ret");
                                final HomeTopBean homeTopBean = new HomeTopBean(new JSONObject(data));
                                // Deletes the old rows before saving the new one, so the cache
                                // holds only the latest payload. loadData renders that payload on
                                // the next start.
                                if (HomeCacheBean.findAll(HomeCacheBean.class).size() > 0) {
                                    //清除首页缓存
                                    HomeCacheBean.deleteAll(HomeCacheBean.class);
                                }
                                HomeCacheBean homeCacheBean = new HomeCacheBean();
                                homeCacheBean.setData(data);
                                homeCacheBean.save();
                                // Posts the bean and, separately, its tool list as sticky events.
                                // The cached path above posts only the bean.
                                EventBus.getDefault().postSticky(homeTopBean);
                                mTemText.setText(homeTopBean.weather.temp);
                                mWeatherText.setText(homeTopBean.weather.weather);
                                final List<ToolBean> ToolBeans = homeTopBean.toolBeans;
                                EventBus.getDefault().postSticky(ToolBeans);
                                mCityText.setText(homeTopBean.weather.city);

                                mHomeFragmentTagLayout.setAdapter(new HomeTopTabAdapter(getContext(), homeTopBean.tags));

                                Log.d("weatherdata", homeTopBean.weather.temp + homeTopBean.weather.city + homeTopBean.weather.weather);
                                Log.d("weatherdata", "onSuccess: ");
                                GlideImageLoadUtils.displayImage(getContext(), homeTopBean.topAdBean.img, mTopAdImage);
                                mTopAdImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                                        if (globalvariableUid == null || globalvariableUid.equals("")) {
                                            ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://webapp.example/index.html#/login", "");
                                        } else {
                                            ActivityUtils.startCordovaViewActivity(getActivity(), homeTopBean.topAdBean.ads_url, homeTopBean.topAdBean.title);
                                        }
                                    }
                                });
                                if (mTextLunBoTask != null)
                                    mTextLunBoTask.stop();
                                mTextLunBoTask = new TextLunBoTask(homeTopBean.browser_hot_search, new Handler(), new TextLunBoTask.OnTextCallBack() {
                                    @Override
                                    public void onTextCallBack(String text) {
                                        mEditText.setText(text);
                                        mEditTextTwo.setText(text);
                                    }
                                });
                                mTextLunBoTask.start();
                                //获取搜索引擎url
                                Constant.SEARCH_URL = new JSONObject(data).optString("search_url");
                                Log.i(TAG, "SEARCH_URL653:" + Constant.SEARCH_URL);
                                // caches is the list read at the start of loadData. Pages are
                                // built here only when there was no cache, because otherwise the
                                // cached branch has already built them. Titles that are new in
                                // this response are therefore added only on a later load from
                                // cache.
                                if (caches.size() == 0) {//初次加载
                                    //按标题增加Fragment
                                    for (int i = mFragments.size(); i < homeTopBean.homeTitles.size(); i++) {
                                        HomeSubFragment fragment = new HomeSubFragment();
                                        Bundle bundle = new Bundle();
                                        if (i == 0) {
                                            fragment.mIsAllowedPreload = true;//第一个页面允许预加载
                                            bundle.putBoolean("union", true);
                                        }

                                        TabLayout.Tab tab = mTabLayout.newTab();
                                        bundle.putString("title", homeTopBean.homeTitles.get(i).cname);
                                        bundle.putString("cateId", homeTopBean.homeTitles.get(i).cate_id);
                                        bundle.putString("type", "news2");
                                        fragment.setArguments(bundle);
                                        mFragments.add(fragment);

                                        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_top_tab, null, false);
                                        tab.setCustomView(view);
                                        HomeTopTab tab1 = (HomeTopTab) tab.getCustomView();
                                        tab1.setText(homeTopBean.homeTitles.get(i).cname);
                                        mTabLayout.addTab(tab);
                                    }
                                    mViewPager.setAdapter(mAdapter);
                                    if (mAdapter.getCount() > 0) {
                                        selectTab(0);
                                    }
                                }
                                mLoadFinish = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            Log.d(TAG, msg);
                        }

                    });
        } else {
            // Shown only when offline. Any cached content is already on screen by this point.
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when it handled the back key. If horizontal paging is currently allowed, it
     * goes to the first tab, expands the main layout, finishes and disables refresh on the first
     * page, and reloads that page. Otherwise it returns false so the caller handles back. The
     * handled branch needs at least one page in mFragments.
     */
    public boolean backPress() {
        if (mHomeMainLayout != null && !mCanNoScrollHorizontal) {
            selectTab(0);
            mHomeMainLayout.setExpanded();
            ((HomeSubFragment) mFragments.get(0)).finishRefresh();
            ((HomeSubFragment) mFragments.get(0)).setRefreshable(false);
            mFragments.get(0).loadData(getContext());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTextLunBoTask != null)
            mTextLunBoTask.stop();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * EventBus delivers String events here on the main thread. Only "HomeSearchFragment_tablayout"
     * reloads home data; any other string is ignored. Strings posted while this fragment is not
     * registered are not received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FragmentButtonClicked(String message) {
        switch (message) {
            case "HomeSearchFragment_tablayout":
                System.out.println("HomeFragment_tablayout");
                loadData(getContext());
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void addFragments() {
        super.addFragments();
    }
    @Override
    public void setSelected(boolean isVisibleToUser,int index) {
        if (isVisibleToUser) {

            mFragments.get(index).lazyLoadData();
            if (!mTabLayout.getTabAt(index).isSelected()) {
                mTabLayout.getTabAt(index).select();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Mode 0 is MODE_PRIVATE. prov and city default to empty strings when they are not stored.
        sharedPreferences =getActivity().getSharedPreferences("Weather",0);
        String prov=sharedPreferences.getString("prov","");
        String city = sharedPreferences.getString("city", "");
        final Map<String, Object> map=new HashMap<>();
        map.put("prov",prov);
        map.put("city",city);
        map.put("adsVersion","1");
        String search_engine = GuKeApplication.get("search_engine");
        if ("".equals(search_engine)){
            search_engine = "baidu";
        }

        map.put("search_engine",search_engine);
        // Snapshot taken before the request, so the save made inside the callback does not count
        // as an existing cache when deciding whether to build pages.
        final List<HomeCacheBean> caches = HomeCacheBean.findAll(HomeCacheBean.class);
        HttpUtil.getInstance().homeTopInfoMation(map,new
                ResponseCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            jsonObject.optString("msg");
                            String data = jsonObject.optString("data");
                            jsonObject.optInt("ret");
                            final HomeTopBean homeTopBean = new HomeTopBean(new JSONObject(data));
                            if (HomeCacheBean.findAll(HomeCacheBean.class).size() > 0) {
                                //清除首页缓存
                                HomeCacheBean.deleteAll(HomeCacheBean.class);
                            }
                            HomeCacheBean homeCacheBean = new HomeCacheBean();
                            homeCacheBean.setData(data);
                            homeCacheBean.save();
                            EventBus.getDefault().postSticky(homeTopBean);
                            mTemText.setText(homeTopBean.weather.temp);
                            mWeatherText.setText(homeTopBean.weather.weather);
                            mCityText.setText(homeTopBean.weather.city);
                            final List<ToolBean> ToolBeans = homeTopBean.toolBeans;
                            EventBus.getDefault().postSticky(ToolBeans);
                            Log.d("weatherdata", homeTopBean.weather.temp + homeTopBean.weather.city + homeTopBean.weather.weather);
                            Log.d("weatherdata", "onSuccess: ");
                            GlideImageLoadUtils.displayImage(getContext(), homeTopBean.topAdBean.img, mTopAdImage);
                            mTopAdImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String globalvariableUid = GuKeApplication.getGlobalvariableUid();
                                    if (globalvariableUid == null || globalvariableUid.equals("")) {
                                        ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://webapp.example/index.html#/login", "");
                                    } else {
                                        ActivityUtils.startCordovaViewActivity(getActivity(), homeTopBean.topAdBean.ads_url, homeTopBean.topAdBean.title);
                                    }
                                }
                            });
                            if (mTextLunBoTask != null)
                                mTextLunBoTask.stop();
                            mTextLunBoTask = new TextLunBoTask(homeTopBean.browser_hot_search, new Handler(), new TextLunBoTask.OnTextCallBack() {
                                @Override
                                public void onTextCallBack(String text) {
                                    mEditText.setText(text);
                                    mEditTextTwo.setText(text);
                                }
                            });
                            mTextLunBoTask.start();
                            //获取搜索引擎url
                            Constant.SEARCH_URL = new JSONObject(data).optString("search_url");
                            if (caches.size() == 0) {//初次加载
                                //按标题增加Fragment
                                for (int i = mFragments.size(); i < homeTopBean.homeTitles.size(); i++) {
                                    HomeSubFragment fragment = new HomeSubFragment();
                                    Bundle bundle = new Bundle();
                                    if (i == 0) {
                                        fragment.mIsAllowedPreload = true;//第一个页面允许预加载
                                        bundle.putBoolean("union", true);
                                    }

                                    TabLayout.Tab tab = mTabLayout.newTab();
                                    bundle.putString("title", homeTopBean.homeTitles.get(i).cname);
                                    bundle.putString("cateId", homeTopBean.homeTitles.get(i).cate_id);
                                    bundle.putString("type", "news2");
                                    fragment.setArguments(bundle);
                                    mFragments.add(fragment);

                                    View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_top_tab, null, false);
                                    tab.setCustomView(view);
                                    HomeTopTab tab1 = (HomeTopTab) tab.getCustomView();
                                    tab1.setText(homeTopBean.homeTitles.get(i).cname);
                                    mTabLayout.addTab(tab);
                                }
                                mViewPager.setAdapter(mAdapter);
                                if (mAdapter.getCount() > 0) {
                                    selectTab(0);
                                }
                            }
                            mLoadFinish = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        try {
                            Log.d(TAG, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Builds the drawable name from icon_search_ plus the stored engine key, falling back to the
     * default key when none is stored, and looks it up among mipmap resources. For an unknown key
     * getIdentifier returns 0, and both icons are given that id.
     */
    public void change_search_logo(View mRootView){
        //默认百度
        ImageView fragment_home_search_icon = (ImageView) mRootView.findViewById(R.id.fragment_home_search_icon);
        String search_engine = GuKeApplication.get("search_engine");
        if ("".equals(search_engine)){
            search_engine = "baidu";
        }
        String mDrawableName = "icon_search_" + search_engine;
        int resID = getResources().getIdentifier(mDrawableName, "mipmap", getContext().getPackageName());
        fragment_home_search_icon.setImageResource(resID);
        ImageView fragment_home_search_icon_two = (ImageView) mRootView.findViewById(R.id.fragment_home_search_icon_two);
        fragment_home_search_icon_two.setImageResource(resID);
    }

    /**
     * Exposes the base adapter to callers outside this fragment. The grid and app bar returned
     * below stay null until initViews assigns them.
     */
    public FragmentAdapter getAdapter(){
        return mAdapter;
    }
    public NoScrollGridView getNoScrollGridView(){
        return mHomeFragmentTagLayout;
    }

    public AppBarLayout getAppBarLayout(){
        return appBarLayout;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    public void initAppbar(){
    }


    @Override
    public String setPagerName() {
        return "首页";
    }
}
