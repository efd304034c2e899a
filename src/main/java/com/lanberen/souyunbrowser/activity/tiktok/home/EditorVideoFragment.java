/*
 * Shows a paged, vertically scrolling list of videos for the user whose id arrives in the fragment
 * arguments under "sub_uid". onCreateView binds the views and calls initView. initView connects
 * VideoAdapter to the shared mList, requests page 1, opens VideoActivity when a row is tapped, and
 * asks for the next page when the list reaches its end. getEditor posts sub_uid and the page
 * number, parses the reply with Gson, and either appends the rows to mList or, when the first page
 * is empty, hides the list and shows the hint text. Load-more and the failure callback both read
 * and change the page field.
 */
package com.lanberen.souyunbrowser.activity.tiktok.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.VideoActivity;
import com.lanberen.souyunbrowser.adapter.VideoAdapter;
import com.lanberen.souyunbrowser.bean.VideoListBean;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditorVideoFragment extends BaseFragment {
    /**
     * Log tag used when a video request fails.
     */
    private static final String TAG = EditorVideoFragment.class.getSimpleName();
    @BindView(R.id.user_home_xrecyler)
    XRecyclerView userHomeXrecyler;
    @BindView(R.id.user_home_video_layout)
    LinearLayout userHomeVideoLayout;
    @BindView(R.id.user_video_hint)
    TextView userVideoHint;

    /**
     * Number of the most recently requested page. It starts at 1, load-more raises it and a failed
     * request may lower it.
     */
    private int page=1;
    /**
     * Backing list owned by this fragment and handed to VideoAdapter, so the adapter reads this
     * same instance. Rows are only ever appended, and click positions index straight into it.
     */
    private ArrayList<VideoListBean.DataBean> mList =new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private VideoAdapter videoAdapter;
    /**
     * Kept so onDestroy can release the bound view fields.
     */
    private Unbinder bind;
    private String sub_uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.editor_video_fragment, container, false);
        // Binding has to happen before initView, because initView uses the bound fields right
        // away.
        bind = ButterKnife.bind(this, inflate);
        initView();
        return inflate;
    }

    private void initView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        userHomeXrecyler.setLayoutManager(mLinearLayoutManager);
        videoAdapter = new VideoAdapter(mList, getContext());
        userHomeXrecyler.setAdapter(videoAdapter);
        Bundle arguments = getArguments();
        // Arguments are read without a null check, so the fragment must be created with a Bundle
        // set before its view is built.
        sub_uid = arguments.getString("sub_uid");
        // First request, with the field still at 1.
        getEditor(sub_uid, page);
        videoAdapter.setItemClick(new VideoAdapter.setOnClick() {
            @Override
            public void setItemClick(int position) {
                // A row position is also its index in mList. The video id and the position travel
                // to VideoActivity as the extras "id" and "position".
                String id = mList.get(position).getId();
                Intent intent = new Intent(getContext(), VideoActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void setImgClick(int position) {

            }

        });
        // Pull-to-refresh is turned off, so only the load-more callback below is in use.
        userHomeXrecyler.setPullRefreshEnabled(false);
        userHomeXrecyler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is bumped before the request, so the second load-more asks for page 3.
                // A failed request steps the number back so that page is asked for again.
                page++;
                getEditor(sub_uid, page);
                userHomeXrecyler.loadMoreComplete();
            }
        });
    }

    /**
     * The page parameter is final so the callback can capture it. It shadows the field, which lets
     * onFailure compare the page this request asked for with the current field value.
     */
    private void getEditor(String sub_uid,final int page) {
        Map<String, Object> data=new HashMap<>();
        data.put("sub_uid",sub_uid);
        data.put("page",page);
        HttpUtil.getInstance().userVideo(data, new ResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                VideoListBean videoListBean=new Gson().fromJson(response, VideoListBean.class);
                List<VideoListBean.DataBean> data = videoListBean.getData();
                int size = data.size();
                // Only an empty first page switches to the hint text. An empty later page appends
                // nothing and just redraws.
                if (page == 1 && size == 0) {
                    // The bound views become null once onDestroy has unbound them, so a reply that
                    // arrives after that exits here.
                    if (userHomeXrecyler == null) {
                        return;
                    }
                    userHomeXrecyler.setVisibility(View.GONE);
                    userVideoHint.setVisibility(View.VISIBLE);
                } else {
                    // Appending keeps the earlier pages, so page 2's rows follow page 1's in
                    // mList.
                    mList.addAll(data);
                    videoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: " + error);
                // Example: load-more sets the field to 3 and that request fails; 3 == 3, so the
                // field returns to 2. If a later load-more has already moved the field to 4, the
                // failure of page 3 leaves it at 4. Page 1 is never rolled back.
                if (page > 1 && EditorVideoFragment.this.page == page) {
                    EditorVideoFragment.this.page--;
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding throws IllegalStateException if it is unbound a second time.
        bind.unbind();
    }

    @Override
    public String setPagerName() {
        return null;
    }

    @Override
    protected void initViews(View view) {

    }

    /**
     * The base class hooks are left empty or return 0/null. This fragment inflates its layout and
     * loads its data from onCreateView instead.
     */
    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    public void loadData(Context context) {

    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return null;
    }
}
