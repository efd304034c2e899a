/*
 * Shows a list of user rows with load-more paging. On creation it fills the list from the
 * subscription-list request; once a keyword arrives over EventBus, it replaces the rows with paged
 * user-search results for that keyword. Every request writes into mDatas, which is the adapter's
 * list, and search requests also share the page counter. After a load, the callbacks switch
 * between the empty-message text and the refresh layout. Row taps open a profile screen or send a
 * videoSubscribe request that adjusts the row's buttons and fan count, and a sticky String event
 * updates the row that was opened last.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.GuanzhuAutherBean;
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

/**
 * The EventBus subscribers below work only between the register call in initViews and the
 * unregister call in onDestroy.
 */
public class SearchAllUserFragment extends BaseFragment{

    private Unbinder bind;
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
    private static final String TAG=SearchAllUserFragment.class.getSimpleName();
    /**
     * Starts empty, so a load-more before any keyword event searches with an empty keyword.
     */
    private String mKeyWord="";
    private SearchAllUserAdapter mVideoAdapter;
    /**
     * Passed to the adapter. Each bulk change here is followed by notifyDataSetChanged, but single
     * fan-count edits update the visible row's views directly.
     */
    private ArrayList<SearchUserBean.DataBean> mDatas=new ArrayList<>();
    /**
     * Paging starts at 1. getKeyWord resets it to 1, and each load-more gesture advances it before
     * the request goes out; a failed load-more moves it back.
     */
    private int page=1;
    /**
     * Index of the row whose profile was opened last; getIsStart patches this row.
     */
    private int mPosition;
    public static boolean isLoadMore;

    @Override
    protected void initViews(View rootView) {
        System.out.println("我被加载了2");
        // Registration must come before any keyword event can be received, and it is matched by
        // the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        bind=ButterKnife.bind(this,rootView);
        searchUserRefresh.setPrimaryColorsId(android.R.color.black,android.R.color.white);
        searchUserRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        searchUserRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-down refresh is disabled, so new pages come only from load-more and a new keyword
        // resets the list.
        searchUserRefresh.setEnableRefresh(false);
        searchUserRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Closes the footer after a 100 ms delay without waiting for the response, so the
                // footer shows neither success nor failure.
                refreshLayout.finishLoadMore(100);
                // The page is advanced before the request. onFailure in loadMoreData moves it back
                // only if no later gesture has advanced it again.
                page++;
                // isRefresh false makes the results append to the current rows.
                loadMoreData(page,false,0);
            }
        });
        mLinearLayoutManager=new LinearLayoutManager(getActivity());
        searchUserRecyclerView.setLayoutManager(mLinearLayoutManager);
        mVideoAdapter=new SearchAllUserAdapter(mDatas,getActivity());
        searchUserRecyclerView.setAdapter(mVideoAdapter);
        mVideoAdapter.setItemClick(new SearchAllUserAdapter.setOnClick() {
            @Override
            public void setUserClick(int position) {
                // Stored so that the sticky result event in getIsStart can find this row when the
                // user comes back.
                mPosition=position;
                String uid=mDatas.get(position).getUid();
                Intent intent=new Intent(getActivity(), TikTokHomeActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("type",0);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_anim_in_right,R.anim.activity_anim_in_left);
            }

            @Override
            public void setClick(int position) {
                String uid=mDatas.get(position).getUid();
                nosubscribe(uid,position);
            }

            @Override
            public void setSubscribeClick(int position) {
                String uid=mDatas.get(position).getUid();
                subscribe(uid,position);
            }
        });
        // Runs before any keyword exists, so the list first shows the subscribed accounts.
        loadGuanzhuzuozheData();
    }

    /**
     * Requests subscribeList with an empty parameter map and copies each account into a search-row
     * bean, so both kinds of data use the same adapter. When the data list is empty, the current
     * rows and view visibility stay as they are. Any exception, including a null data list, is
     * caught and only printed.
     */
    private void loadGuanzhuzuozheData() {
        Map<String,Object> map=new HashMap<>();
        HttpUtil.getInstance().subscribeList(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson=new Gson();
                    Logger.d(result);
                    GuanzhuAutherBean guanzhuAutherBean=gson.fromJson(result,GuanzhuAutherBean.class);
                    if (guanzhuAutherBean!=null){
                        // Reaching this branch means at least one account will be added, so the
                        // old rows are cleared only when replacements exist.
                        if (guanzhuAutherBean.getData().size()!=0){
                            List<GuanzhuAutherBean.DataBean> AutherBeanList=guanzhuAutherBean.getData();
                            mDatas.clear();
                            for (int i=0;i<AutherBeanList.size();i++){
                                SearchUserBean.DataBean searchUserBean=new SearchUserBean.DataBean();
                                searchUserBean.setFans(AutherBeanList.get(i).getFans());
                                // Every account from the subscription list is marked with is_stars
                                // 1.
                                searchUserBean.setIs_stars(1);
                                searchUserBean.setTou_img(AutherBeanList.get(i).getTou_img());
                                searchUserBean.setNickname(AutherBeanList.get(i).getNickname());
                                searchUserBean.setUid(AutherBeanList.get(i).getUid());
                                mDatas.add(searchUserBean);
                            }
                            if (mDatas.size()>0){
                                searchUserRecyclerView.scrollToPosition(0);
                            }
                            if (mDatas.size()==0){
                                searchNoUser.setVisibility(View.VISIBLE);
                                searchUserRefresh.setVisibility(View.GONE);
                            }else {
                                searchNoUser.setVisibility(View.GONE);
                                searchUserRefresh.setVisibility(View.VISIBLE);
                                mVideoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                Log.d(TAG, "onFailure: "+message);
            }
        });
    }

    private void subscribe(String uid, int position) {
        Map<String,Object> map=new HashMap<>();
        map.put("sub_uid",uid);
        HttpUtil.getInstance().videoSubscribe(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                // On success, shows nosubscribe, hides subscribe and adds one to the stored fan
                // count, e.g. "12" becomes 13. The stored fans must be a decimal integer string,
                // or parseInt throws and nothing here catches it.
                //粉丝数
                int fans1=Integer.parseInt(mDatas.get(position).getFans());
                fans1++;
                mDatas.get(position).setFans(fans1+"");
                // findViewByPosition gives null when the row is off screen, and then only the
                // stored count changes. The null check on the recycler view covers a response that
                // arrives after unbind has cleared the field.
                View item=searchUserRecyclerView==null?null:searchUserRecyclerView.getLayoutManager().findViewByPosition(position);
                if (item!=null){
                    Button nosubscribe=(Button) item.findViewById(R.id.search_user_nosubscribe);
                    Button subscribe=(Button) item.findViewById(R.id.search_user_subscribe);
                    TextView fans=(TextView) item.findViewById(R.id.search_user_fans);
                    nosubscribe.setVisibility(View.VISIBLE);
                    subscribe.setVisibility(View.GONE);
                    fans.setText("粉丝："+fans1);
                }
            }

            @Override
            public void onFailure(String message) {
                Log.d(TAG, "onFailure: "+message);
            }
        });
    }

    /**
     * Sends the same videoSubscribe request with sub_uid as subscribe. On success it works the
     * other way: it subtracts one from the stored fans (for example "12" becomes 11), shows the
     * subscribe button and hides nosubscribe. The fans must parse as an integer, as in subscribe.
     */
    private void nosubscribe(String uid, int position) {
        Map<String,Object> map=new HashMap<>();
        map.put("sub_uid",uid);
        HttpUtil.getInstance().videoSubscribe(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                //粉丝数
                int fans1=Integer.parseInt(mDatas.get(position).getFans());
                fans1--;
                mDatas.get(position).setFans(fans1+"");
                View item=searchUserRecyclerView==null?null:searchUserRecyclerView.getLayoutManager().findViewByPosition(position);
                if (item!=null){
                    Button nosubscribe=(Button) item.findViewById(R.id.search_user_nosubscribe);
                    Button subscribe=(Button) item.findViewById(R.id.search_user_subscribe);
                    TextView fans=(TextView) item.findViewById(R.id.search_user_fans);
                    nosubscribe.setVisibility(View.GONE);
                    subscribe.setVisibility(View.VISIBLE);
                    fans.setText("粉丝："+fans1);
                }
            }

            @Override
            public void onFailure(String message) {
                Log.d(TAG, "onFailure: "+message);
            }
        });
    }

    /**
     * i is the page to request and is_refresh is sent to the server unchanged. isRefresh chooses
     * between replacing and appending. For example, a keyword event calls (1, true, 0), which
     * replaces all rows with page 1; the next load-more calls (2, false, 0), which appends up to
     * 20 more.
     */
    private void loadMoreData(int i, boolean isRefresh,int is_refresh) {
        Map<String,Object> map=new HashMap<>();
        map.put("keyword",mKeyWord);
        map.put("size",20);
        map.put("is_refresh",is_refresh);
        map.put("page",i);
        HttpUtil.getInstance().smallSearchUser(map, new ResponseCallBack() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                Log.d(TAG, "onSuccess: "+result);
                // A response that arrives after the bindings were cleared is dropped before it
                // touches mDatas or any view.
                if (searchUserRecyclerView==null){
                    return;
                }
                SearchUserBean searchUserBean=gson.fromJson(result,SearchUserBean.class);
                // On a refresh, the rows are cleared only once the response is in, so the old
                // rows, such as the subscription list, stay visible until then.
                if (mDatas.size()>0&&isRefresh){
                    mDatas.clear();
                    searchUserRecyclerView.scrollToPosition(0);
                }
                // An empty body (Gson returns null) or a missing data field adds no rows.
                List<SearchUserBean.DataBean> dataBeans=searchUserBean==null?null:searchUserBean.getData();
                if (dataBeans!=null){
                    mDatas.addAll(dataBeans);
                }
                // Hiding the refresh layout also hides its footer, so an empty result leaves no
                // way to load more until a new keyword arrives.
                if (mDatas.size()==0){
                    searchNoUser.setVisibility(View.VISIBLE);
                    searchUserRefresh.setVisibility(View.GONE);
                }else {
                    searchNoUser.setVisibility(View.GONE);
                    searchUserRefresh.setVisibility(View.VISIBLE);
                    mVideoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String message) {
                // Only a failed load-more rolls the page back, and only while page still equals
                // the requested page. For example, if page 3 fails and page is still 3, it becomes
                // 2 and the next gesture asks for page 3 again.
                if (!isRefresh&&page==i){
                    page--;
                }
                Log.d(TAG, "onFailure: "+message);
            }
        });
    }



    /**
     * Each keyword event restarts paging at page 1 and replaces the rows. It is delivered on the
     * main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getKeyWord(EventBusAllUserBean eventBusAllVideoBean){
        mKeyWord=eventBusAllVideoBean.getKeyword();
        System.out.println("getKeyWord:"+mKeyWord);
        page=1;
        loadMoreData(page,true,0);
    }

    /**
     * Receives every posted String, but acts only on "true" or "false". Because it is sticky, a
     * new registration also receives the last String posted with postSticky. Unlike subscribe,
     * this updates the stored fan count only when the row at mPosition is on screen. For example,
     * "true" with fans "5" sets 6 and shows nosubscribe.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getIsStart(String msg){
        View item=searchUserRecyclerView==null?null:searchUserRecyclerView.getLayoutManager().findViewByPosition(mPosition);
        if(msg.equals("true")&&item!=null){
            Button subscribe=(Button) item.findViewById(R.id.search_user_subscribe);
            Button nosubscribe=(Button) item.findViewById(R.id.search_user_nosubscribe);
            TextView fans=(TextView) item.findViewById(R.id.search_user_fans);
            subscribe.setVisibility(View.GONE);
            nosubscribe.setVisibility(View.VISIBLE);
            //粉丝数
            int fans1=Integer.parseInt(mDatas.get(mPosition).getFans());
            fans1++;
            mDatas.get(mPosition).setFans(fans1+"");
            fans.setText("粉丝："+fans1);
        }else if(msg.equals("false")&&item!=null){
            Button subscribe=(Button) item.findViewById(R.id.search_user_subscribe);
            Button nosubscribe=(Button) item.findViewById(R.id.search_user_nosubscribe);
            TextView fans=(TextView) item.findViewById(R.id.search_user_fans);
            subscribe.setVisibility(View.VISIBLE);
            nosubscribe.setVisibility(View.GONE);
            //粉丝数
            int fans1=Integer.parseInt(mDatas.get(mPosition).getFans());
            fans1--;
            mDatas.get(mPosition).setFans(fans1+"");
            fans.setText("粉丝："+fans1);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (bind!=null){
            bind.unbind();
            bind=null;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.search_user_fragment;
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return null;
    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    public String setPagerName() {
        return null;
    }


}
