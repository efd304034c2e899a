/*
 * Sets up every subclass screen in a fixed order: a new Handler, the subclass layout, a loading
 * overlay inflated without a parent and given whatever getLoadingParentView returns, then
 * initViews and finally loadData. showData tells that overlay to switch to the real content.
 * onResume and onPause report the name from setPagerName to MobclickAgent as page start and page
 * end, and they skip a null or empty name. onDestroy drops everything still queued on the Handler.
 */
package com.lanberen.souyunbrowser.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.view.LoadDataLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Base activity, the counterpart of BaseFragment: sets the layout from getLayoutRes, prepares the
 * loading overlay on getLoadingParentView, then calls initViews and loadData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created before any subclass hook runs, so initViews and loadData can already post to it.
     */
    protected Handler mHandler;

    private LoadDataLayout mLoadDataLayout;

    protected abstract @LayoutRes
    int getLayoutRes();

    protected abstract void initViews();

    /**
     * 设置页面跟踪机制会用到，为该页面设置名称，便于后台统计该页面的数据
     */
    public abstract String setPagerName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        setContentView(getLayoutRes());
        mLoadDataLayout = (LoadDataLayout) LayoutInflater.from(this).inflate(R.layout.layout_load_data_view, null, false);
        // This runs after setContentView, so an override of getLoadingParentView can look up views
        // in the layout; the default passes null.
        mLoadDataLayout.setParentView(getLoadingParentView());
        // initViews runs before loadData, so the views exist by the time data loading starts.
        initViews();
        loadData();
    }

    /**
     * 获取用于显示加载的父布局
     */
    protected ViewGroup getLoadingParentView() {
        return null;
    }

    /**
     * 初始化数据
     */
    protected void loadData() {
    }

    /**
     * 显示真实的页面
     */
    public void showData() {
        mLoadDataLayout.showData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pagerName = setPagerName();
        if (!TextUtils.isEmpty(pagerName)) {
            MobclickAgent.onPageStart(pagerName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        String pagerName = setPagerName();
        if (!TextUtils.isEmpty(pagerName)) {
            MobclickAgent.onPageEnd(pagerName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message posted to this Handler, so delayed work
        // does not run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
