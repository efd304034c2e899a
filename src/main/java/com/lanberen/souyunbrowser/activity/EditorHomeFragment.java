/*
 * A fragment that only gives BaseFragment the editor_home_fragment layout. View setup and data
 * loading do nothing, and both the pager name and the loading parent view are returned as null.
 */
package com.lanberen.souyunbrowser.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;

public class EditorHomeFragment extends BaseFragment {
    @Override
    protected int getLayoutRes() {
        return R.layout.editor_home_fragment;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    public String setPagerName() {
        return null;
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return null;
    }
}
