/*
 * An overlay that manages browser windows, built from a RecyclerView with an EchelonLayoutManager
 * and a MultiWindowCustomAdapter that receives mWindowsMarkBeans. Callers feed entries through
 * addWindowData or addWindowDatas and call setOwnerActivity so the view can remove itself from the
 * activity's content view. Leaving through the add or back buttons clears MultiWindowsManager's
 * windowsManagerView reference.
 */
package com.lanberen.souyunbrowser.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.MultiWindowCustomAdapter;
import com.lanberen.souyunbrowser.bean.WindowsMarkBean;
import com.lanberen.souyunbrowser.manager.MultiWindowsManager;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.view.base.EchelonLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MultiWindowsManagerView extends LinearLayout {
    
    private RecyclerView mRecyclerView;

    private EchelonLayoutManager mLayoutManager;

    /**
     * Created at field initialisation, so it already exists when onFinishInflate passes it to the
     * adapter.
     */
    private ArrayList<WindowsMarkBean> mWindowsMarkBeans=new ArrayList<>();

    private MultiWindowCustomAdapter mAdBannerCustomAdapter;
    
    private Activity mOwnerActivity;
    
    public MultiWindowsManagerView(Context context) {
        super(context);
    }
    
    public MultiWindowsManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MultiWindowsManagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 拦截点击，避免穿透到下层视图
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The recycler view must get its layout manager and adapter here, after inflation, because
        // the child is found only then.
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_multi_recycler_view);
        mLayoutManager = new EchelonLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdBannerCustomAdapter = new MultiWindowCustomAdapter(getContext(), mWindowsMarkBeans);
        mRecyclerView.setAdapter(mAdBannerCustomAdapter);
        findViewById(R.id.activity_multi_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is 15 windows: with 14 open, a new window is allowed; with 15 or more,
                // only the toast is shown.
                if (MultiWindowsManager.getInstance().getDataSize()>=15) {
                    ToastUtils.showLongToast(getContext(), "窗口数目已达到上限");
                } else {
                    // Removal needs setOwnerActivity to have been called; otherwise the overlay
                    // stays attached while the manager's reference below is still cleared.
                    if (mOwnerActivity!=null) {
                        ViewGroup windowView=(ViewGroup) mOwnerActivity.findViewById(android.R.id.content);
                        windowView.removeView(MultiWindowsManagerView.this);
                    }
                    // The flag is set on the singleton before the main pager activity is started
                    // with arguments 0, 0.
                    MultiWindowsManager.getInstance().shouldAddWindow=true;
                    ActivityUtils.startMainPagerActivity(getContext(), 0, 0);
                    MultiWindowsManager.getInstance().windowsManagerView=null;
                }
            }
        });
        findViewById(R.id.activity_multi_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        findViewById(R.id.activity_multi_delete_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears entries through the adapter; it does not remove the overlay or touch the
                // manager's reference.
                mAdBannerCustomAdapter.clean();
            }
        });
    }
    
    /**
     * Appends to the list given to the adapter, then refreshes the whole list with
     * notifyDataSetChanged.
     */
    public void addWindowData(WindowsMarkBean url) {
        mWindowsMarkBeans.add(url);
        mAdBannerCustomAdapter.notifyDataSetChanged();
    }
    
    /**
     * A null list throws from addAll; an empty one only triggers a refresh.
     */
    public void addWindowDatas(List<WindowsMarkBean> list) {
        mWindowsMarkBeans.addAll(list);
        mAdBannerCustomAdapter.notifyDataSetChanged();
    }
    
    public void setOwnerActivity(Activity activity) {
        mOwnerActivity=activity;
    }
    
    /**
     * Used by the back button. It detaches from the owner's content view when an owner is set,
     * then always clears the manager's reference.
     */
    public void destroy() {
        if (mOwnerActivity!=null) {
            ViewGroup windowView=(ViewGroup) mOwnerActivity.findViewById(android.R.id.content);
            windowView.removeView(MultiWindowsManagerView.this);
        }
        MultiWindowsManager.getInstance().windowsManagerView=null;
    }
}
