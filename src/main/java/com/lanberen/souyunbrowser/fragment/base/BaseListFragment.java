/*
 * Base for a fragment whose layout holds a pager of child BaseFragments with titles. initViews
 * creates empty lists, lets the subclass fill them in addFragments, then sets a FragmentAdapter
 * built on getManager and listens for page changes. selectTab keeps mIndex as the current page,
 * reports lost and gained selection through setSelected, and pushes hidden state to children
 * already shown. releaseRes drops the pager, adapter and list before the base child cleanup.
 */
package com.lanberen.souyunbrowser.fragment.base;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.base.FragmentAdapter;
import com.lanberen.souyunbrowser.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    protected CustomViewPager mViewPager;
    protected AppBarLayout appBarLayout;
    /**
     * -1 means nothing selected yet, so the first selectTab only calls setSelected(true,
     * position).
     */
    protected int mIndex = -1;
    protected List<BaseFragment> mFragments; // Fragments
    protected List<String> mTitles; // 标题
    protected FragmentAdapter mAdapter;
    protected View mCurrentView = null;
    @Override
    protected void initViews(View rootView) {
        mViewPager= rootView.findViewById(R.id.fragment_viewpager);
        mFragments = new ArrayList<>();
        mTitles = new ArrayList<>();

        // 添加Fragment
        addFragments();
        // Built after addFragments, so pages added there are present when the adapter is first
        // set.
        mAdapter = new FragmentAdapter(getManager(), mFragments, mTitles);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    public void addFragments() {

    }

    public abstract FragmentManager getManager();

    public abstract void setSelected(boolean isSelected, int index);

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 选中改变
     */
    @Override
    public final void onPageSelected(int position) {
        selectTab(position);
    }

    /**
     * 切换选中页，并更新各Fragment的隐藏状态
     */
    public void selectTab(int position) {
        // Reselecting the current page is ignored. E.g. moving from 0 to 2 calls
        // setSelected(false, 0), then setSelected(true, 2), and sets mIndex to 2.
        if (position != mIndex) {
            if (mViewPager != null && mViewPager != null) {
                if (mIndex == -1) {
                    setSelected(true, position);
                    mIndex = position;
                } else {
                    setSelected(false, mIndex);
                    setSelected(true, position);
                    mIndex = position;
                }
                mViewPager.setCurrentItem(position);
                // Only children already shown get onHiddenChanged, and only when their hidden
                // state flips.
                for (int i = 0; i < mFragments.size(); i++) {
                    if (mFragments.get(i).isHasShowed()) {
                        boolean isHidden = i != position;
                        if (mFragments.get(i).mIsHidden != isHidden) {
                            mFragments.get(i).onHiddenChanged(isHidden);
                            mFragments.get(i).mIsHidden = isHidden;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void releaseRes() {
        // Runs before super.releaseRes, so the pager and list are dropped before the child
        // manager's list is cleared.
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }

        mAdapter = null;

        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }

        super.releaseRes();
    }
}
