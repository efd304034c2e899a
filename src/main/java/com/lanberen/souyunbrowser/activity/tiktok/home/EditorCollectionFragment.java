/*
 * Shows another user's public collections as a paged list, or a hint text or hidden-state image
 * when the list cannot be shown. initView reads the "sub_uid" and "collect_showing" arguments,
 * gives the adapter mList and requests page 1 through loadDatas. Each load-more raises the shared
 * page counter and calls loadMoreData, which appends results. Item clicks open the entry's URL,
 * and icon clicks add the entry to or remove it from the current user's collections, keeping the
 * item's collect flag and collectid in step with the server.
 */
package com.lanberen.souyunbrowser.activity.tiktok.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.adapter.UserCollectAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.GetUserCollectBean;
import com.lanberen.souyunbrowser.bean.UserAddBean;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditorCollectionFragment extends BaseFragment {
    private static final String TAG = EditorCollectionFragment.class.getSimpleName();

    @BindView(R.id.edit_collection_fragment_ll)
    LinearLayout collectionLinearLayout;
    @BindView(R.id.edit_collection_fragment_xrecycler)
    XRecyclerView collectionXrecycle;
    @BindView(R.id.edit_collection_fragment_hint)
    TextView collectionHint;
    @BindView(R.id.edit_collection_fragment_subscribe)
    ImageView DataHide;

    /**
     * Returned by ButterKnife.bind and released in onDestroy, which sets the bound view fields
     * back to null.
     */
    private Unbinder bind;
    /**
     * Id of the user whose collections are listed; sent as "sub_uid" on every page request.
     */
    private String sub_uid;
    /**
     * The same list instance the adapter renders, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<GetUserCollectBean.DataBean> mList=new ArrayList<>();
    private UserCollectAdapter mUserCollectAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Read again from SharePreferenceUtil on each loadDatas call.
     */
    private boolean isSubscribe;
    /**
     * Last page requested; starts at 1, rises on each load-more and drops back by one when that
     * page comes back empty or fails, so the next scroll asks for the same page again.
     */
    private int page=1;
    /**
     * From the "collect_showing" argument; loadDatas treats 0 as collections not shown and 1 as
     * shown.
     */
    private int isShowing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.editor_collection_fragment, container, false);
        bind = ButterKnife.bind(this,view);
        initView();
        return view;
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound XRecyclerView; getArguments is
     * read without a null check, so the fragment needs its arguments set before its view is
     * created.
     */
    private void initView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        collectionXrecycle.setLayoutManager(mLinearLayoutManager);
        mUserCollectAdapter = new UserCollectAdapter(mList,getContext());
        collectionXrecycle.setAdapter(mUserCollectAdapter);
        Bundle arguments = getArguments();
        sub_uid = arguments.getString("sub_uid");
        isShowing = arguments.getInt("collect_showing");
        loadDatas(sub_uid,page);
        //设置回调
        mUserCollectAdapter.setSetOnClick(new UserCollectAdapter.setOnClick() {
            @Override
            public void setItemClick(int position) {
                // position indexes mList directly, matching the order the adapter was given.
                ActivityUtils.startSearchDetailActivity(getContext(), mList.get(position).getUrl(),SearchDetailActivity.FROM_URL);
            }

            @Override
            public void setIconClick(int position, ImageView icon) {
                // A collect value of 0 means the current user has not saved this entry, so the
                // click adds it; any other value removes it.
                if (mList.get(position).getCollect()==0){
                    Map<String,Object> map=new HashMap<>();
                    map.put("url",mList.get(position).getUrl());
                    map.put("title",mList.get(position).getTitle());
                    map.put("client","android");
                    HttpUtil.getInstance().addCollect(map, new ResponseCallBack() {
                        @Override
                        public void onSuccess(String message) {
                            // getContext is null once the fragment is detached, so the icon and
                            // toast are skipped then while the flag and collectid are still
                            // updated.
                            if (getContext()!=null) Glide.with(getContext()).load(R.mipmap.mune_ico03_added).into(icon);
                            mList.get(position).setCollect(1);

                            // The collectid from the response is stored on the item because
                            // removal sends it as "id" rather than the URL.
                            UserAddBean userAddBean = new Gson().fromJson(message, UserAddBean.class);
                            UserAddBean.DataBean data = userAddBean.getData();
                            mList.get(position).setCollectid(data.getCollectid());
                            if (getContext()!=null) Toast.makeText(getContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(String message) {
                            if (getContext()!=null) Toast.makeText(getContext(), "收藏失败", Toast.LENGTH_SHORT).show();

                        }
                    });
                }else {
                    Map<String,Object> map = new HashMap<>();
                    // Uses the collectid saved on add or delivered with the list response.
                    map.put("id",String.valueOf(mList.get(position).getCollectid()));
                    HttpUtil.getInstance().collectDel(map, new ResponseCallBack() {
                        @Override
                        public void onSuccess(String message) {
                            mList.get(position).setCollect(0);
                            Glide.with(getContext()).load(R.mipmap.mune_ico03_night).into(icon);
                            Toast.makeText(getContext(), "取消收藏", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    });
                }

            }
        });
        //关闭下拉刷新,只加载更多
        collectionXrecycle.setPullRefreshEnabled(false);
        collectionXrecycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The field is raised before the request; loadMoreData lowers it again on an empty
                // or failed page.
                page++;
                loadMoreData(sub_uid,page);
                collectionXrecycle.loadMoreComplete();
            }
        });

    }
    /**
     * Checks run in order: no login shows "请先登录"; otherwise isShowing 0 shows a hint that depends
     * on the subscription flag; unsubscribed with isShowing 1 shows the DataHide image. Only the
     * remaining cases reach the request, for example isSubscribe true with isShowing 1, or any
     * isShowing other than 0 and 1.
     */
    public void loadDatas(String sub_uid, int page) {
        isSubscribe = SharePreferenceUtil.getSubscribeUser(getContext());
        String globalvariableUid = GuKeApplication.getGlobalvariableUid();
        if (globalvariableUid==null||globalvariableUid.equals("")){
            collectionHint.setText("请先登录");
            setViewState();
            return;
        }
        if (!isSubscribe&&isShowing==0){
            collectionHint.setText("请先关注用户");
            setViewState();
            return;
        }
        if (isSubscribe&&isShowing==0){
            collectionHint.setText("暂时还没有公开的收藏");
            setViewState();
            return;
        }
        if (!isSubscribe&&isShowing==1){
            // Returns without a request, so the list stays empty.
            DataHide.setVisibility(View.VISIBLE);
            return;
        }
        if (globalvariableUid==null||globalvariableUid.equals("")){
            return;
        }
        Map<String,Object> map=new HashMap<>();
        // page here is the parameter, which shadows the field.
        map.put("sub_uid",sub_uid);
        map.put("page",page);
        HttpUtil.getInstance().getUserCollect(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String message) {
                GetUserCollectBean getUserCollectBean = new Gson().fromJson(message, GetUserCollectBean.class);
                List<GetUserCollectBean.DataBean> data = getUserCollectBean.getData();
                int size = data.size();
                // An empty first page means there is nothing to show, so the hint replaces the
                // list.
                if (page==1&&size==0){
                    setViewState();
                    return;
                }
                if (page!=1)if (size==0) return;
                // Merges by URL: with A and B already listed and a response of A and C, only C is
                // appended, so loading the same page again adds no duplicate rows.
                if (mList.size()!=0){
                    for (GetUserCollectBean.DataBean item : data) {
                        boolean exists = false;
                        for (GetUserCollectBean.DataBean old : mList) {
                            if (old.getUrl().equals(item.getUrl())) exists = true;
                        }
                        if (!exists) mList.add(item);
                    }
                }else mList.addAll(data);
                mUserCollectAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                Log.d(TAG, "onFailure: "+message);
            }
        });
    }

    /**
     * Unlike loadDatas, this skips the login and subscription checks and appends every returned
     * item without comparing URLs.
     */
    private void loadMoreData(String sub_uid, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page",page);
        map.put("sub_uid",sub_uid);
        HttpUtil.getInstance().getUserCollect(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String message) {
                GetUserCollectBean getUserCollectBean = new Gson().fromJson(message, GetUserCollectBean.class);
                List<GetUserCollectBean.DataBean> data = getUserCollectBean.getData();
                int size = data.size();
                if (page==1&&size==0){
                    collectionXrecycle.setVisibility(View.GONE);
                    collectionHint.setVisibility(View.VISIBLE);
                    return;
                }
                if (size==0){
                    // Qualified with the outer class because the parameter page shadows the field;
                    // for example an empty page 3 sets the field back to 2, so the next load-more
                    // requests 3 again.
                    EditorCollectionFragment.this.page--;
                    return;
                }
                mList.addAll(data);
                mUserCollectAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(String message) {
                Log.d(TAG, "onFailure: "+message);
                EditorCollectionFragment.this.page--;
            }
        });
    }

    @Override
    public void loadData(Context context) {
        Log.d("wfx",  "EditorCollectionFragment: ");

    }

    @Override
    public String setPagerName() {
        return null;
    }

    /**
     * Gives callers the hidden-state image; it is null before onCreateView binds the views and
     * after onDestroy unbinds them.
     */
    public ImageView getIsHide() {
    if (DataHide!=null)
        return DataHide;
    else
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void initViews(View v) {

    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the bound view fields to null, which is why setViewState checks them first.
        bind.unbind();
    }
    /**
     * Swaps the list for the hint; the null check lets network callbacks that arrive after unbind
     * call it without failing.
     */
    public void setViewState(){
        if (collectionXrecycle!=null&&collectionHint!=null){
            collectionXrecycle.setVisibility(View.GONE);
            collectionHint.setVisibility(View.VISIBLE);
        }
    }
}
