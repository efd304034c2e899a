/*
 * Lists users matching a search keyword in pages of 20, with follow and unfollow buttons and a row
 * tap that opens that user's page. A sticky EventBus event carries the keyword, which resets page
 * to 1 and reloads, clearing old results; scrolling to the end raises page and appends. Follow and
 * unfollow both call videoSubscribe and, on success, adjust the cached fan count and swap the
 * buttons if the row is on screen. Opening a user stores its index in mPosition so that a later
 * sticky "true" or "false" event can update that row.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.SearchUserBean;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchUserFragment extends BaseFragment {

    private static final String TAG = "SearchUserFragment";
    @BindView(R.id.search_user_header)
    ClassicsHeader searchUserHeader;
    @BindView(R.id.search_user_recyclerView)
    RecyclerView searchUserRecyclerView;
    @BindView(R.id.search_user_footer)
    ClassicsFooter searchUserFooter;
    @BindView(R.id.search_no_user)
    TextView searchNoUser;
    @BindView(R.id.search_user_refresh)
    SmartRefreshLayout searchUserRefresh;
    private LinearLayoutManager mLinearLayoutManager;
    private SearchUserAdapter mVideoAdapter;
    /**
     * Stays empty until a keyword event arrives.
     */
    private String mKeyWord = "";
    /**
     * Shared with the adapter by reference, so every change here must be followed by a notify on
     * the adapter.
     */
    private ArrayList<SearchUserBean.DataBean> mDatas = new ArrayList<>();
    private Unbinder bind;
    /**
     * One-based number of the last page requested; onFailure of a load-more request may lower it
     * again.
     */
    private int page = 1;
    /**
     * Index of the user last opened through a row tap; getIsStart updates this row.
     */
    private int mPosition;

    @Override
    protected void initViews(View view) {
        // A sticky event can be delivered as soon as the fragment registers, before the views are
        // bound; the callbacks check searchUserRecyclerView for null to cope with that.
        EventBus.getDefault().register(this);
        bind = ButterKnife.bind(this, view);

        searchUserRefresh.setPrimaryColorsId(android.R.color.black, android.R.color.white);//设置主题颜色
        searchUserRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        searchUserRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-to-refresh is switched off, so the layout only drives loading more.
        searchUserRefresh.setEnableRefresh(false);
        searchUserRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Ends the footer animation after 100 ms, whether or not the request has finished.
                refreshLayout.finishLoadMore(100);
                // The page is raised before the request; if the request fails, onFailure lowers it
                // back.
                page++;
                loadMoreData(page, false, 0);
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        searchUserRecyclerView.setLayoutManager(mLinearLayoutManager);
        mVideoAdapter = new SearchUserAdapter(mDatas, getActivity());
        searchUserRecyclerView.setAdapter(mVideoAdapter);
        // The index refers to mDatas, which is the adapter's own list, so adapter positions match.
        mVideoAdapter.setItemClick(new SearchUserAdapter.setOnClick() {
            @Override
            public void setClick(int index) {
                String uid = mDatas.get(index).getUid();
                nosubscribe(uid, index);
            }

            @Override
            public void setUserClick(int index) {
                // Stored so the follow state returned by the user page can be applied to this row.
                mPosition = index;
                String uid = mDatas.get(index).getUid();
                Intent intent = new Intent(getActivity(), TikTokHomeActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("type", 0);
                startActivity(intent);
            }

            @Override
            public void setSubscribeClick(int index) {
                String uid = mDatas.get(index).getUid();
                subscribe(uid, index);
            }
        });
    }

    /**
     * Follows the user at index and, on success, raises the cached fan count by one and shows the
     * unfollow button.
     */
    private void subscribe(String uid, int index) {
        Map<String, Object> map = new HashMap<>();
        map.put("sub_uid", uid);
        HttpUtil.getInstance().videoSubscribe(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String s) {
                // findViewByPosition gives null when the row is not laid out, and a null
                // RecyclerView means the views are already unbound.
                View row = searchUserRecyclerView == null ? null : searchUserRecyclerView.getLayoutManager().findViewByPosition(index);
                // Fans is stored as a string and parsed here, so a non-numeric value throws
                // NumberFormatException; for example "12" becomes 13 and is stored back as "13".
                int mFans = Integer.parseInt(mDatas.get(index).getFans());
                mFans++;
                mDatas.get(index).setFans(mFans + "");
                // The model is updated even for off-screen rows, so they show the new count when
                // they are bound again.
                if (row == null) {
                    return;
                }
                Button nosubscribe = row.findViewById(R.id.search_user_nosubscribe);
                Button subscribe = row.findViewById(R.id.search_user_subscribe);
                TextView fans = row.findViewById(R.id.search_user_fans);
                // Same button state the adapter uses when is_stars is 1.
                nosubscribe.setVisibility(View.VISIBLE);
                subscribe.setVisibility(View.GONE);
                fans.setText("粉丝：" + mFans);
            }

            @Override
            public void onFailure(String s) {
                Log.d(TAG, "onFailure: " + s);
            }
        });
    }

    /**
     * 取消关注
     * @param uid
     * @param index
     */
    private void nosubscribe(String uid, int index) {
        // Sends the same videoSubscribe request with the same sub_uid as subscribe; only the local
        // update differs.
        Map<String, Object> map = new HashMap<>();
        map.put("sub_uid", uid);
        HttpUtil.getInstance().videoSubscribe(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String s) {
                View row = searchUserRecyclerView == null ? null : searchUserRecyclerView.getLayoutManager().findViewByPosition(index);
                // For example a count of "13" becomes 12, and the follow button is shown again.
                int mFans = Integer.parseInt(mDatas.get(index).getFans());
                mFans--;
                mDatas.get(index).setFans(mFans + "");
                if (row == null) {
                    return;
                }
                Button nosubscribe = row.findViewById(R.id.search_user_nosubscribe);
                Button subscribe = row.findViewById(R.id.search_user_subscribe);
                TextView fans = row.findViewById(R.id.search_user_fans);
                nosubscribe.setVisibility(View.GONE);
                subscribe.setVisibility(View.VISIBLE);
                fans.setText("粉丝：" + mFans);
            }

            @Override
            public void onFailure(String s) {
                Log.d(TAG, "onFailure: " + s);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreData(int index, boolean isClear, int is_refresh) {
        // Requests one page of up to 20 users for the current keyword; isClear replaces the list
        // instead of appending to it.
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", mKeyWord);
        map.put("size", 20);
        map.put("is_refresh", is_refresh);
        map.put("page", index);
        HttpUtil.getInstance().smallSearchUser(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String s) {
                // The response is dropped when the views have been unbound meanwhile.
                if (searchUserRecyclerView == null) {
                    return;
                }
                SearchUserBean bean = new Gson().fromJson(s, SearchUserBean.class);
                // Only a new search clears the list, and it scrolls back to the top so the view is
                // not left past the new end.
                if (mDatas.size() > 0 && isClear) {
                    mDatas.clear();
                    searchUserRecyclerView.scrollToPosition(0);
                }
                List<SearchUserBean.DataBean> data = bean.getData();
                mDatas.addAll(data);
                // When the list is still empty after the response, the empty text is shown and the
                // list hidden; otherwise the list is refreshed.
                if (mDatas.size() == 0) {
                    searchNoUser.setVisibility(View.VISIBLE);
                    searchUserRefresh.setVisibility(View.GONE);
                } else {
                    searchNoUser.setVisibility(View.GONE);
                    searchUserRefresh.setVisibility(View.VISIBLE);
                    mVideoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String s) {
                // Only a load-more request whose page is still current rolls page back; for
                // example if page 3 fails, page returns to 2 and the next scroll asks for 3 again.
                if (!isClear && page == index) {
                    page--;
                }
                Log.d(TAG, "onFailure: " + s);
            }
        });
    }

    /**
     * 获取搜索框内容
     * @param eventBusBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getKeyWord(EventBusBean eventBusBean){
        // A new keyword restarts paging at 1 and asks loadMoreData to replace the old results.
        mKeyWord = eventBusBean.getKeyword();
        page = 1;
        loadMoreData(page, true, 0);
    }

    /**
     * 判断当前用户是否订阅
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getIsStart(String data) {
        // "true" marks the row at mPosition as followed and "false" as unfollowed; any other
        // string is ignored. Unlike subscribe, the fan count in mDatas is changed only when the
        // row is on screen, because the method returns before that step when row is null.
        if (data.equals("true")) {
            if (searchUserRecyclerView != null) {
                View row = searchUserRecyclerView.getLayoutManager().findViewByPosition(mPosition);
                if (row == null) {
                    return;
                }
                Button subscribe = row.findViewById(R.id.search_user_subscribe);
                Button nosubscribe = row.findViewById(R.id.search_user_nosubscribe);
                TextView fans = row.findViewById(R.id.search_user_fans);
                subscribe.setVisibility(View.GONE);
                nosubscribe.setVisibility(View.VISIBLE);
                // For example "7" becomes 8 and is written back as "8".
                int mFans = Integer.parseInt(mDatas.get(mPosition).getFans());
                mFans++;
                mDatas.get(mPosition).setFans(mFans + "");
                fans.setText("粉丝：" + mFans);
            }
        } else if (data.equals("false")) {
            if (searchUserRecyclerView != null) {
                View row = searchUserRecyclerView.getLayoutManager().findViewByPosition(mPosition);
                if (row == null) {
                    return;
                }
                Button subscribe = row.findViewById(R.id.search_user_subscribe);
                Button nosubscribe = row.findViewById(R.id.search_user_nosubscribe);
                TextView fans = row.findViewById(R.id.search_user_fans);
                subscribe.setVisibility(View.VISIBLE);
                nosubscribe.setVisibility(View.GONE);
                // For example "8" becomes 7 and is written back as "7".
                int mFans = Integer.parseInt(mDatas.get(mPosition).getFans());
                mFans--;
                mDatas.get(mPosition).setFans(mFans + "");
                fans.setText("粉丝：" + mFans);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops keyword and follow-state events from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        // bind is null if initViews never ran, and unbinding twice would throw.
        if (bind != null) {
            bind.unbind();
        }
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        // Returns null, so the base class gets no view to place a loading indicator in.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.search_user_fragment;
    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    public String setPagerName() {
        return null;
    }
}
