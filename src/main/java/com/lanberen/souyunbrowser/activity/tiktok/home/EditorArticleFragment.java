/*
 * Shows an author's articles as a paged list. onCreateView reads sub_uid from the arguments, binds
 * mList to a UserHomeAdapter and requests page 1 from editorArticle. Each load-more raises page
 * and requests the next page. Each reply is parsed with Gson and appended, or, when page 1 is
 * empty, the list is replaced by a no-articles hint. A failed request steps the page counter back,
 * so the next load-more asks for the same page again. Tapping a row opens HomeDrawDetailsActivity
 * with that item's info_id. The view is inflated in onCreateView, and the BaseFragment hooks
 * return 0 or null or do nothing.
 */
package com.lanberen.souyunbrowser.activity.tiktok.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.adapter.UserHomeAdapter;
import com.lanberen.souyunbrowser.bean.UserArticleBean;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作者主页的“文章”标签：按 sub_uid 分页加载作者的文章（editorArticle），点击进入文章详情。
 */
public class EditorArticleFragment extends BaseFragment {

    private static final String TAG = EditorArticleFragment.class.getSimpleName();
    private XRecyclerView userHomeXrecyler;
    private TextView userVideoHint;
    /**
     * Number of the latest page requested. It starts at 1 and is raised before each load-more
     * request.
     */
    private int page = 1;
    /**
     * Grows by each page's items; click positions are looked up in it.
     */
    private ArrayList<UserArticleBean.DataBean> mList = new ArrayList<>();
    private UserHomeAdapter userHomeAdapter;
    private String sub_uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.editor_video_fragment, container, false);
        userHomeXrecyler = rootView.findViewById(R.id.user_home_xrecyler);
        userVideoHint = rootView.findViewById(R.id.user_video_hint);
        // Arguments are required here; a fragment created without them fails on this line with a
        // NullPointerException.
        sub_uid = getArguments().getString("sub_uid");
        userHomeXrecyler.setLayoutManager(new LinearLayoutManager(getContext()));
        userHomeAdapter = new UserHomeAdapter(mList, getContext());
        userHomeXrecyler.setAdapter(userHomeAdapter);
        // Requests the first page, which uses the field's starting value of 1.
        getEditor(page);
        userHomeAdapter.setItemClick(new UserHomeAdapter.setOnClick() {
            @Override
            public void setItemClick(int position) {
                Intent intent = new Intent(getContext(), HomeDrawDetailsActivity.class);
                intent.putExtra("info_id", mList.get(position).getInfo_id());
                startActivity(intent);
            }

            @Override
            public void SetClickVideo(int position, int videoPage) {
            }
        });
        // Pull-to-refresh is off, so only load-more triggers requests and onRefresh stays empty.
        userHomeXrecyler.setPullRefreshEnabled(false);
        userHomeXrecyler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request. onFailure sets it back, e.g. a failed page 3
                // returns it to 2, so the next load-more asks for 3 again.
                page++;
                getEditor(page);
            }
        });
        return rootView;
    }

    /**
     * The parameter shadows the field. The callbacks use this per-request value and reach the
     * field through EditorArticleFragment.this.
     */
    private void getEditor(final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("sub_uid", sub_uid);
        map.put("page", page);
        HttpUtil.getInstance().editorArticle(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String s) {
                List<UserArticleBean.DataBean> data = new Gson().fromJson(s, UserArticleBean.class).getData();
                // Only an empty first page swaps in the hint; an empty later page just adds
                // nothing to the list.
                if (page == 1 && data.size() == 0) {
                    userHomeXrecyler.setVisibility(View.GONE);
                    userVideoHint.setText("暂无文章");
                    userVideoHint.setVisibility(View.VISIBLE);
                } else {
                    mList.addAll(data);
                    userHomeAdapter.notifyDataSetChanged();
                }
                // Ends the load-more indicator whether or not the page had data.
                userHomeXrecyler.loadMoreComplete();
            }

            @Override
            public void onFailure(String e) {
                Log.d(TAG, "onFailure: " + e);
                EditorArticleFragment.this.page = page - 1;
                // The indicator is also ended on failure, so another load-more can start.
                userHomeXrecyler.loadMoreComplete();
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void initViews(View rootView) {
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
