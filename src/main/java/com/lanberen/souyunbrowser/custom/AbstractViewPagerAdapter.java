/*
 * Base PagerAdapter that creates one view per data index on demand and keeps it in a sparse cache,
 * so a page shown again reuses its view. Subclasses supply newView to build a page and
 * setImageViewData to bind an item to it. instantiateItem calls them in that order each time a
 * page is attached.
 */
package com.lanberen.souyunbrowser.custom;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class AbstractViewPagerAdapter<T> extends PagerAdapter {
    /**
     * Cache of created page views keyed by data index; the list size only sets its starting
     * capacity.
     */
    private SparseArray<View> mViews;
    protected List<T> mData;
    protected Context mContext;

    /**
     * @param context  UI 上下文环境
     * @param dataList 数据源列表
     */

    public AbstractViewPagerAdapter(Context context, List<T> dataList) {
        this.mData = dataList;
        this.mContext = context;
        this.mViews = new SparseArray<View>(dataList.size());
    }

    public int getCount() {
        return this.mData.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo folds a pager position back into the data range; with 3 items, position 7
        // maps to index 1. An empty list throws ArithmeticException here.
        position = position % mData.size();
        View v = this.mViews.get(position);
        if (v == null) {
            v = newView(mContext, position);
            this.mViews.put(position, v);
        }
        // A cached view may still have a parent, and addView rejects a view that already has one,
        // so it is removed first; removeView does nothing if the view is not there.
        container.removeView(v);
        container.addView(v);
        setImageViewData(v, getItem(position), position);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.mViews.get(position));
    }


    /**
     * 获得当前界面显示的数据
     *
     * @param position 显示界面的位置[0--->(getCount()-1)]
     * @return T
     */
    public T getItem(int position) {
        return this.mData.get(position);
    }

    /**
     * 获得当前的上下文
     *
     * @return Context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 返回一个实现抽象类的 view
     *
     * @param context  上下文
     * @param position 需要显示view的 位置
     * @return view view
     */
    public abstract View newView(Context context, int position);

    /**
     * 设置新view上的数据
     *
     * @param view     新View
     * @param data     数据对象
     * @param position 位置
     */
    public abstract void setImageViewData(View view, T data, int position);

}
