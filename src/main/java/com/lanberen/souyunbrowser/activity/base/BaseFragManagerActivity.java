/*
 * Keeps several fragments in one container and shows one at a time. After onCreate has set the
 * layout and called initViews, a subclass fills mFragments and calls addFragments, which commits
 * them all hidden. selectTab then shows the chosen fragment and hides the rest, marks the tab view
 * at the same position as selected and calls lazyLoadData if the fragment is a BaseFragment.
 * mIndex remembers the shown tab, so choosing it again does nothing. onResume and onPause report
 * setPageName to MobclickAgent when it is not empty.
 */
package com.lanberen.souyunbrowser.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that holds several fragments in one container and shows one at a time, chosen by
 * its tab views. Subclasses fill mFragments in addFragments, then call super.addFragments().
 */
public abstract class BaseFragManagerActivity extends AppCompatActivity {

    protected FragmentManager mFragmentManager;
    protected List<Fragment> mFragments = new ArrayList<>();
    private View[] mTabViews = new View[0];
    /**
     * -1 means no tab is shown yet, so the first selectTab call goes ahead for any index,
     * including 0.
     */
    private int mIndex = -1;

    protected abstract @LayoutRes
    int getLayoutRes();

    protected abstract @IdRes
    int getFrameLayoutRes();

    public abstract String setPageName();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
        setContentView(getLayoutRes());
        initViews();
    }

    /** Adds every fragment of mFragments to the container, all hidden. */
    public void addFragments() {
        // commitNow applies the adds at once, so selectTab can show and hide these fragments
        // straight after.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (Fragment fragment : mFragments) {
            ft.add(getFrameLayoutRes(), fragment).hide(fragment);
        }
        ft.commitNow();
    }

    /** Tab views in the order of mFragments; the selected one is marked selected. */
    public void addTabView(View... tabViews) {
        mTabViews = tabViews;
    }

    public void selectTab(int index) {
        // Choosing the current tab again returns here, so lazyLoadData is not called a second time
        // for it.
        if (index == mIndex) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // All fragments change in one transaction and only the one at index is shown. An index
        // outside mFragments hides every fragment, and mFragments.get(index) below then throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == index) {
                ft.show(mFragments.get(i));
            } else {
                ft.hide(mFragments.get(i));
            }
        }
        ft.commitNow();
        // Tab views match fragments by position, e.g. index 1 marks only mTabViews[1] as selected
        // and clears all the others.
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == index);
        }
        // Stored before lazyLoadData is called, so the early return above applies to later calls.
        mIndex = index;
        if (mFragments.get(index) instanceof BaseFragment) {
            ((BaseFragment) mFragments.get(index)).lazyLoadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(setPageName())) {
            MobclickAgent.onPageStart(setPageName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(setPageName())) {
            MobclickAgent.onPageEnd(setPageName());
        }
    }
}
