/*
 * Hosts a two-page vertical pager on the home screen: page 0 is a HomeSearchOnePageFragment and
 * page 1 a HomeFragment, both created by the child adapter. The stored jijianmoshi switch picks
 * the starting page in initViews, and again whenever the matching event string arrives over
 * EventBus. Page changes and the starting page are reported to the MainPagerActivity given to the
 * constructor, which also gets its container margin set. EventBus registration starts in onStart
 * and ends in onDestroy.
 */
package com.lanberen.souyunbrowser.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.utils.SharePreferenceUtil;
import com.lanberen.souyunbrowser.view.VerticalViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeSearchFragment  extends BaseFragment {
    private static final String TAG = "HomeSearchFragment";

    private VerticalViewPager mVerticalViewPager;

    public HomeSearchFragment() {
    }
    /**
     * Null when the no-argument constructor is used, as on system recreation; every use below
     * checks for null.
     */
    MainPagerActivity mainPagerActivity;
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void FragmentButtonClicked(String str){
        // Other strings posted on EventBus are ignored; delivery is on the main thread, so the
        // pager can be changed directly.
        switch (str){
            case "HomeSearchFragment_jijianmoshi":
                //收到通知后，通过读取jijianmoshi设置判断显示哪一页
                boolean jijianmoshi = SharePreferenceUtil.readDataswich(getContext(), "jijianmoshi");
                System.out.println("jijianmoshi:"+jijianmoshi);
                // True selects page 0 and false page 1, the same choice initViews makes.
                if(jijianmoshi){
                    mVerticalViewPager.setCurrentItem(0);
                }else {
                    mVerticalViewPager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unregistering happens only in onDestroy, so this check avoids registering twice when
        // onStart runs again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event arrives while base cleanup runs.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public HomeSearchFragment(MainPagerActivity mainPagerActivity) {
        this.mainPagerActivity=mainPagerActivity;
    }

/**
 * @Description 退出全屏.
 */
    private void quitFullScreen(Activity activity) {
        // Masks FLAG_FULLSCREEN out of the current attributes, then clears FLAG_LAYOUT_NO_LIMITS,
        // the same steps as full(activity, false).
        if (activity.getWindow() == null) {
            return;
        }
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * @Description 设置全屏
     */

    private void full(Activity activity, boolean enable) {
        if (activity.getWindow() == null) {
            return;
        }
        // Enabling adds both the fullscreen and no-limits flags; disabling removes both.
        if (enable) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    public void fanyue(int item) {
        // Ignored until initViews or onViewCreated has found the pager.
        if(mVerticalViewPager!=null){
            mVerticalViewPager.setCurrentItem(item);
        }
    }
    @Override
    protected void initViews(View rootView) {
        mVerticalViewPager = (VerticalViewPager) rootView.findViewById(R.id.vertical_view_pager);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Only positions 0 and 1 exist; 1 gives HomeFragment and 0 gives
                // HomeSearchOnePageFragment.
                if(position == 1){
                    return new HomeFragment();
                }else {
                    return new HomeSearchOnePageFragment();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

        };
        mVerticalViewPager.setAdapter(adapter);
        mVerticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 calls setHomeStatus and page 1 setHomeStatus2, matching the calls
                // initViews makes for the starting page.
                if(position == 0){
                    if(mainPagerActivity!=null)
                        mainPagerActivity.setHomeStatus();
                }else {
                    if(mainPagerActivity!=null)
                        mainPagerActivity.setHomeStatus2();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
        //读取jijianmoshi设置
        boolean config = SharePreferenceUtil.readDataswich(getContext(), "jijianmoshi",  false);
        // Defaults to false when unset, so the pager starts on page 1.
        if (config){
            mVerticalViewPager.setCurrentItem(0);
            if(mainPagerActivity!=null) {
                mainPagerActivity.setHomeStatus();
                // The cast means the container's parent must be a LinearLayout; on page 0 its top
                // margin is 0.
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) mainPagerActivity.getmExpressContainer().getLayoutParams();
                mainPagerActivity.getStatusBarHeight(mainPagerActivity);
                layoutParams.topMargin = 0;
                mainPagerActivity.getmExpressContainer().setLayoutParams(layoutParams);
            }
        }else {
            mVerticalViewPager.setCurrentItem(1);
            if(mainPagerActivity!=null){
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) mainPagerActivity.getmExpressContainer().getLayoutParams();
                // On page 1 the container is pushed below the status bar by its height.
                layoutParams.topMargin = mainPagerActivity.getStatusBarHeight(mainPagerActivity);
                mainPagerActivity.getmExpressContainer().setLayoutParams(layoutParams);
                mainPagerActivity.setHomeStatus2();
            }
        }
    }

    /**
     * Returns 1 when no pager is attached, the same page used when the setting is off.
     */
    public int getViewpagerCurPos() {
        if(mVerticalViewPager!=null){
           return mVerticalViewPager.getCurrentItem();
        }
        return 1;
    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_search;
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        // The base LoadDataLayout gets no parent view.
        return null;
    }

    @Override
    public String setPagerName() {
        // Null makes the base skip page start and end tracking.
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks the pager up in the view the base returned; with the cached root view this is the
        // pager initViews set up.
        mVerticalViewPager = (VerticalViewPager) view.findViewById(R.id.vertical_view_pager);
    }

}
