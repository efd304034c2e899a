/*
 * Feeds a pager from two parallel lists, where fragment i shows under title i. The fragment list
 * alone sets the page count, and both lists are held by reference.
 */
package com.lanberen.souyunbrowser.adapter.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanberen.souyunbrowser.fragment.base.BaseFragment;

import java.util.List;

/**
 * Pager adapter over a list of fragments with their tab titles.
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {

    private final List<BaseFragment> mFragments;
    private final List<String> mTitles;

    public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the title list is shorter than the fragment list, the extra pages get a null title
        // instead of throwing.
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
