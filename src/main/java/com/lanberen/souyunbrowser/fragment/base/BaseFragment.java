/*
 * Base for fragments that load their data once, either lazily when the host marks them shown or
 * eagerly on resume when preloading is allowed. onCreateView inflates the subclass layout only on
 * its first call and keeps it in mRootView. It then runs initTitleBar, builds a LoadDataLayout
 * over getLoadingParentView, runs initViews and notifies the optional BaseFragmentAction. The
 * flags mHasShowed and mHasCreateView are shared by onCreateView and lazyLoadData, and each calls
 * loadData only if the other step has already happened. Messages reach consumeMessage through a
 * weakly held handler, and onDestroy releases children, the dialog and the handler.
 */
package com.lanberen.souyunbrowser.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.LoadDataLayout;
import com.lanberen.souyunbrowser.view.base.DlgLoading;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 基础Fragment
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Restored in onCreate from saved state; when true, onResume loads data without waiting for
     * lazyLoadData.
     */
    public boolean mIsAllowedPreload = false;

    protected View mRootView;

    /**
     * Set when the page is treated as shown, by lazyLoadData, the onResume preload or
     * setHasShowed; paired with mHasCreateView to decide when loadData runs.
     */
    private boolean mHasShowed = false;

    /**
     * Set the first time the root view is inflated and never reset, so a recreated view does not
     * reload.
     */
    private boolean mHasCreateView = false;

    /**
     * Last hidden state pushed by BaseListFragment.selectTab, which compares against it so
     * onHiddenChanged fires only on a change.
     */
    public boolean mIsHidden = false;

    // 当你用一个Handler与Activity或Fragment交互时，应该使用弱引用
    // （需要时获得）避免Activity在释放时被意外泄漏掉。
    protected static class MyHandler extends Handler {
        private WeakReference<BaseFragment> wr;

        public MyHandler(BaseFragment fragment) {
            wr = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been collected the message is dropped; the boolean returned by
            // consumeMessage is not used.
            if (wr != null && wr.get() != null) {
                wr.get().consumeMessage(msg);
            }
        }
    }

    /**
     * 消息Handler
     */
    public MyHandler mHandler;

    /**
     * Loading
     */
    protected DlgLoading mDlgLoading;

    /**
     * 页面View
     */
    private LoadDataLayout mLoadDataLayout;

    /**
     * 获取主布局id
     */
    protected abstract @LayoutRes
    int getLayoutRes();

    /**
     * 获取用于显示加载的父布局
     */
    protected abstract ViewGroup getLoadingParentView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to false when the key is missing; onSaveInstanceState writes true, so a
            // recreated fragment preloads on resume.
            mIsAllowedPreload = savedInstanceState.getBoolean("mIsAllowedPreload", false);
        }

        mHandler = new MyHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view outlives the fragment's view, so later calls reuse it without inflating or
        // initializing again.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutRes(), container, false);
            // 初始化标题栏
            initTitleBar(mRootView);

            // 初始化LayoutView布局，用于在View加载时，显示加载页
            mLoadDataLayout = (LoadDataLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_load_data_view, null, false);
            // Inflated without a parent; setParentView ties the loading layout to the subclass
            // container.
            mLoadDataLayout.setParentView(getLoadingParentView());

            // 初始化控件
            initViews(mRootView);

            if (mAction != null) {
                mAction.onCreateViewSuccess(mRootView);
            }

            // If lazyLoadData already marked the page shown before the view existed, load now;
            // otherwise lazyLoadData loads later.
            if (!mHasCreateView) {
                mHasCreateView = true;
                if (mHasShowed) {
                    loadData(getContext());
                }
            }
        }

        // Bound on every call, including reuse of the cached root view.
        ButterKnife.bind(mRootView);
        return mRootView;
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar(View rootView) {

    }

    /**
     * 初始化控件
     */
    protected abstract void initViews(View rootView);

    /**
     * 初始化数据
     */
    public abstract void loadData(Context context);

    protected void onLoadingFailClick() {

    }

    /**
     * 设置页面跟踪机制会用到，为该页面设置名称，便于后台统计该页面的数据
     *
     * @return 页面名称
     */
    public abstract String setPagerName();

    /**
     * Only the first call marks the page shown, and it loads only if the view already exists;
     * later calls do nothing.
     */
    public void lazyLoadData() {
        if (!mHasShowed) {
            mHasShowed = true;
            if (mHasCreateView) {
                loadData(getContext());
            }
        }
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        // Needs onCreateView to have run, since mLoadDataLayout is created there; the same holds
        // for the three show methods below.
        mLoadDataLayout.showLoading();
    }

    /**
     * 加载数据失败状态布局
     */
    public void showLoadFail(View.OnClickListener clickListener) {
        mLoadDataLayout.showLoadFail(clickListener);
    }

    /**
     * 加载空数据状态布局
     */
    public void showNoData() {
        mLoadDataLayout.showNoData();
    }

    /**
     * 显示真实的页面
     */
    public void showData() {
        mLoadDataLayout.showData();
    }

    /**
     * 获取预加载标记
     */
    public boolean isHasShowed() {
        return mHasShowed;
    }

    /**
     * 设置预加载标记
     */
    public void setHasShowed(boolean mHasShowed) {
        // Setting true before the view exists stops onCreateView from loading; setting false lets
        // lazyLoadData or onResume load again.
        this.mHasShowed = mHasShowed;
    }

    public boolean isHasCreateView() {
        return mHasCreateView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or null name skips tracking; onPause makes the same check, so start and end
        // calls stay paired.
        String pagerName = setPagerName();
        if (!TextUtils.isEmpty(pagerName)) {
            // 友盟
            MobclickAgent.onPageStart(pagerName);
        }

        // 预加载
        if (!mHasShowed && mIsAllowedPreload) {
            // Marked shown first so a later lazyLoadData does not load a second time.
            mHasShowed = true;
            loadData(getContext());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stores true whatever the current flag, so after recreation onCreate enables
            // preloading.
            outState.putBoolean("mIsAllowedPreload", true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String pagerName = setPagerName();
        if (!TextUtils.isEmpty(pagerName)) {
            // 友盟
            MobclickAgent.onPageEnd(pagerName);
        }
    }

    /**
     * 子类需要在此请求数据
     */
    protected void postRequest() {

    }

    /**
     * 信息
     */
    protected boolean consumeMessage(Message msg) {
        return false;
    }

    /**
     * 显示Loading
     */
    protected void showDlgloading(String msg) {
        // Only one dialog at a time: while mDlgLoading is set, further calls neither show a dialog
        // nor call postRequest; closeDlgloading clears it.
        if (mDlgLoading == null) {
            // 创建Loading
            mDlgLoading = DlgLoading.createDlg(getContext(), msg);
            // 显示Loading
            mDlgLoading.showDlg();

            // 发送请求
            postRequest();
        }
    }

    /**
     * 关闭Loading
     */
    protected void closeDlgloading() {
        if (mDlgLoading != null) {
            mDlgLoading.closeDlg();
            mDlgLoading = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child cleanup comes first; removeCallbacksAndMessages(null) drops every pending message
        // so none reaches consumeMessage after destroy.
        releaseRes();
        closeDlgloading();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 释放资源
     */
    protected void releaseRes() {
        //-----------------嵌套子Fragment释放资源的bug-----------------------------
        //释放子Fragment
        try {
            // Reads the child FragmentManager's private mAdded field by reflection and calls clear
            // on it when it is not null; any exception is swallowed so destroy carries on.
            Field mAdded = getChildFragmentManager().getClass().getDeclaredField("mAdded");
            mAdded.setAccessible(true);
            Object listOb = mAdded.get(getChildFragmentManager());
            if (listOb != null) {
                listOb.getClass().getMethod("clear").invoke(listOb);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Invoked only when the root view is first inflated, so it must be set before onCreateView.
     */
    private BaseFragmentAction mAction;

    public interface BaseFragmentAction {
        void onCreateViewSuccess(View rootView);
    }

    public void setBaseFragmentAction(BaseFragmentAction action) {
        this.mAction = action;
    }
}
