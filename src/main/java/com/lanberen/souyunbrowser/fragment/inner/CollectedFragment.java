/*
 * Shows a list of saved collections in one of two modes, chosen by whether the global user id is
 * non-empty. A signed-in user gets server data, fetched page by page into a pull-to-refresh
 * XRecyclerView. Anyone else sees rows read from the local database in a plain RecyclerView, with
 * a sign-in bar above it. initViews picks the mode and calls the matching setup method, which
 * attaches that mode's adapter and points the shared bottom bar (select all, done, delete) at that
 * mode's list. loadData fills the list, and the page field records which server page was last
 * requested.
 */
package com.lanberen.souyunbrowser.fragment.inner;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.adapter.CollectListAdapter;
import com.lanberen.souyunbrowser.adapter.record.RecordAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.OnLineCollectBean;
import com.lanberen.souyunbrowser.dilaog.DeleteDownloadTaskDialog;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.record.CollectBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.ToastUtils;
import com.lanberen.souyunbrowser.view.RecycleViewDivider;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectedFragment extends BaseFragment {
    private static final String TAG = "CollectedFragment";
    private RecyclerView mRecyclerView;
    private XRecyclerView mXRecycler;
    private TextView mDeleteText;
    private TextView mAllText;
    private TextView mCompleteText;
    private View mBottomView;
    private RecordAdapter mRecordAdapter;
    private DeleteDownloadTaskDialog mDownloadTaskDialog;
    /**
     * Rows for the local mode, shared with RecordAdapter. loadData appends database rows to this
     * list without clearing it first.
     */
    private ArrayList<CollectBean> mSearchRecordBeans = new ArrayList<>();
    private PopupWindow popWindow;
    private ImageView mRemoveHint;
    private RelativeLayout mRelative;
    /**
     * Rows for the server mode, shared with CollectListAdapter. A refresh replaces them and a
     * load-more appends to them. Each row also carries its own selected and show-check flags.
     */
    private List<OnLineCollectBean.DataBean> mDataList = new ArrayList<>();
    private CollectListAdapter mOnLineAdapter;
    /**
     * Last server page requested. loadData resets it to 1, each load-more raises it before the
     * request, and a failed load-more lowers it again.
     */
    private int page = 1;

    @Override
    public void loadData(Context context) {
        String user_id = GuKeApplication.getGlobalvariableUid();
        if (user_id != null && !user_id.equals("")) {
            // Resetting here means the next load-more after a refresh asks for page 2.
            page = 1;
            Map<String, Object> param = new HashMap<>();
            param.put("page", page);
            HttpUtil.getInstance().collectListAll(param, new ResponseCallBack() {
                @Override
                public void onSuccess(String data) {
                    // Clearing inside onSuccess keeps the old rows on screen until new data
                    // arrives; a failed refresh leaves them untouched.
                    mDataList.clear();
                    OnLineCollectBean bean = new Gson().fromJson(data, OnLineCollectBean.class);
                    List<OnLineCollectBean.DataBean> data1 = bean.getData();
                    mDataList.addAll(data1);
                    mOnLineAdapter.notifyDataSetChanged();
                    // The pull-to-refresh indicator is ended in both callbacks, so it stops
                    // whether or not the request worked.
                    mXRecycler.refreshComplete();

                }
                @Override
                public void onFailure(String info) {
                    Log.d(TAG, "onFailure: " + info);
                    mXRecycler.refreshComplete();
                    ToastUtils.showShortToast(getContext(), info);
                }
            });
        } else {
            List<CollectBean> records = DBTool.getAllCollected();
            // A null or empty result leaves the list as it was.
            if (null != records && records.size() > 0) {
                mSearchRecordBeans.addAll(records);
            }
        }
    }

    /**
     * Fetches one server page and appends its rows after those already shown; used only by the
     * load-more listener.
     */
    private void loadMoreData(int page_num) {
        Map<String, Object> param = new HashMap<>();
        param.put("page", page_num );
        HttpUtil.getInstance().collectListAll(param, new ResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                OnLineCollectBean bean = new Gson().fromJson(data, OnLineCollectBean.class);
                List<OnLineCollectBean.DataBean> data1 = bean.getData();
                mDataList.addAll(data1);
                mOnLineAdapter.notifyDataSetChanged();
                mXRecycler.loadMoreComplete();
            }

            @Override
            public void onFailure(String info) {
                Log.d(TAG, "onFailure: " + info);
                // Rolls back only while page still equals this request's number. Example:
                // load-more raised page from 2 to 3, the request fails, page returns to 2, and the
                // next load-more asks for 3 again.
                if (page == page_num) {
                    page--;
                }
                // The load-more footer is ended on both outcomes, so another load-more can fire.
                mXRecycler.loadMoreComplete();
            }
        });
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.fragment_record_recyclerview);
        mXRecycler = view.findViewById(R.id.online_collect_xrecycler);
        mRelative = view.findViewById(R.id.remove_layout);
        mRemoveHint = view.findViewById(R.id.history_remove);
        mDeleteText = view.findViewById(R.id.fragment_record_delete);
        mAllText = view.findViewById(R.id.fragment_record_all);
        mCompleteText = view.findViewById(R.id.fragment_record_complete);
        mBottomView = view.findViewById(R.id.fragment_record_bottom);

        String user_id = GuKeApplication.getGlobalvariableUid();
        if (user_id != null && !user_id.equals("")) {
            mRecyclerView.setVisibility(View.GONE);
            mXRecycler.setVisibility(View.VISIBLE);
            // Signed-in users never see the sign-in bar.
            mRelative.setVisibility(View.GONE);
            setmXRecycler();
        } else {
            mXRecycler.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRelative.setVisibility(View.VISIBLE);
            // The close icon only hides the bar for now; it is shown again the next time initViews
            // runs.
            mRemoveHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRelative.setVisibility(View.GONE);
                }
            });
            setmRecyclerView();
        }
        // Tapping the bar opens a login page through the main pager activity's static instance.
        // The listener is set in both modes, but the bar is hidden for signed-in users.
        mRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startCordovaViewActivity(MainPagerActivity.mInstance, "https://app-login.example/index.html#/login", "");

            }
        });
    }

    /**
     * Local mode: sets the layout manager, a thin divider and a RecordAdapter over
     * mSearchRecordBeans, then wires the bottom bar to that adapter's beans.
     */
    private void setmRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider is 0.5 dp, converted to pixels for this screen.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), getResources().getColor(R.color.gray_cccccc),
                DisplayUtils.dip2px(getContext(), 0.5f)));
        mRecordAdapter = new RecordAdapter(getContext(), mSearchRecordBeans);
        mRecyclerView.setAdapter(mRecordAdapter);
        // Long press opens the bottom bar, and each check change rewrites the delete label with
        // the adapter's selected count.
        mRecordAdapter.setOnLongClick(new RecordAdapter.OnLongClick() {
            @Override
            public void onLongClick() {
                mBottomView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCheckChange(int selectedNumber) {
                mDeleteText.setText("删除(" + selectedNumber + ")");
            }

            @Override
            public void deleteRemain(int selectedNumber) {
            }
        });
        mAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CollectBean searchRecordBean : mRecordAdapter.getBeans()) {
                    searchRecordBean.selected = true;
                }
                mRecordAdapter.notifyDataSetChanged();
            }
        });
        mCompleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done leaves edit mode: it hides the bar and clears both the selection and the
                // check box on every row.
                mBottomView.setVisibility(View.GONE);
                for (CollectBean collectBean : mRecordAdapter.getBeans()) {
                    collectBean.selected = false;
                    collectBean.showCheck = false;
                }
                mRecordAdapter.notifyDataSetChanged();
            }
        });
        mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the selected rows first. With zero, a toast is shown instead of the
                // confirm dialog.
                int selectedNumber = 0;
                for (CollectBean collectBean : mRecordAdapter.getBeans()) {
                    if (collectBean.selected) {
                        selectedNumber++;
                    }
                }
                if (selectedNumber > 0) {
                    mDownloadTaskDialog = new DeleteDownloadTaskDialog(getContext(), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mDownloadTaskDialog) {
                                mDownloadTaskDialog.dismiss();
                                // The loop walks a copy of the beans, because removing from the
                                // list being iterated would throw ConcurrentModificationException.
                                ArrayList<CollectBean> collectBeans = new ArrayList<>();
                                collectBeans.addAll(mRecordAdapter.getBeans());
                                for (CollectBean collectBean : collectBeans) {
                                    if (collectBean.selected) {
                                        mRecordAdapter.getBeans().remove(collectBean);
                                        // Each removed row is also deleted from the database,
                                        // matched by its url.
                                        DBTool.deleteCollect(collectBean.url);
                                    }
                                }
                                mRecordAdapter.notifyDataSetChanged();
                                // The count is taken again after removal; since every selected row
                                // was removed, it normally comes out as 0.
                                int selectedNumber = 0;
                                for (CollectBean collectBean : mRecordAdapter.getBeans()) {
                                    if (collectBean.selected) {
                                        selectedNumber++;
                                    }
                                }
                                mDeleteText.setText("删除(" + selectedNumber + ")");
                            }
                        }
                    });
                    mDownloadTaskDialog.show();
                    mDownloadTaskDialog.getContentText().setText("是否删除该收藏?");
                } else {
                    ToastUtils.showShortToast(getContext(), "没有选中任何收藏");
                }
            }
        });
    }

    /**
     * Server mode: attaches a CollectListAdapter over mDataList, sets the refresh and load-more
     * handlers, and wires the bottom bar to mDataList.
     */
    private void setmXRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mXRecycler.setLayoutManager(layoutManager);
        mOnLineAdapter = new CollectListAdapter(getActivity(), mDataList);
        mXRecycler.setAdapter(mOnLineAdapter);
        mXRecycler.setRefreshProgressStyle(17);
        mXRecycler.setLoadingMoreProgressStyle(7);
        mXRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Both handlers wait 2000 ms before requesting. A refresh goes through loadData,
                // which resets page to 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(getActivity());
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request, so loadMoreData can tell its own
                        // number apart if it fails.
                        page++;
                        loadMoreData(page);
                    }
                }, 2000);
            }
        });

        mOnLineAdapter.setOnLongClick(new CollectListAdapter.OnLongClick() {
            @Override
            public void onLongClick() {
                mBottomView.setVisibility(View.VISIBLE);
            }

            // The adapter only passes a position, and the fragment flips that row's flag and
            // recounts every row. Example: three rows with one already selected; checking a second
            // gives "删除(2)".
            @Override
            public void onCheckChange(int position) {
                boolean selected = mDataList.get(position).isSelected();
                mDataList.get(position).setSelected(! selected);
                int size1 = 0;
                for (int i = 0; i < mDataList.size(); i++) {
                    if (mDataList.get(i).isSelected()) {
                        size1++;
                    }
                }
                mOnLineAdapter.notifyDataSetChanged();
                mDeleteText.setText("删除(" + size1 + ")");
            }

            @Override
            public void deleteRemain(int selectedNumber) {

            }
        });

        mAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mDataList.size(); i++) {
                    mDataList.get(i).setSelected(true);
                }
                // Every row is now selected, so the label can use the list size directly.
                int size = mDataList.size();
                mDeleteText.setText("删除(" + size + ")");
                mOnLineAdapter.notifyDataSetChanged();
            }
        });
        mCompleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomView.setVisibility(View.GONE);
                for (int i = 0; i < mDataList.size(); i++) {
                    mDataList.get(i).setSelected(false);
                    mDataList.get(i).setShowCheck(false);
                }
                mOnLineAdapter.notifyDataSetChanged();

            }
        });
        mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the selected rows; with none, a toast replaces the confirm dialog.
                int selectedNumber = 0;
                for (int i = 0; i < mDataList.size(); i++) {
                    if (mDataList.get(i).isSelected()) {
                        selectedNumber++;
                    }
                }
                if (selectedNumber > 0) {
                    mDownloadTaskDialog = new DeleteDownloadTaskDialog(getContext(), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mDownloadTaskDialog) {
                                // IDs holds list positions, not server ids, in ascending order.
                                // Each selected row's server id is sent to delCollect at once,
                                // before its row is removed locally.
                                List<Integer> IDs = new ArrayList<>();
                                for (int i = 0; i < mDataList.size(); i++) {

                                    if (mDataList.get(i).isSelected()) {
                                        String id = mDataList.get(i).getId();
                                        delCollect(id);
                                        IDs.add(i);
                                    }
                                }
                                // remove from the end so earlier positions stay valid; +1 skips the header
                                for (int  i = IDs.size()-1 ;  i >= 0; i--) {
                                    // Example: selected positions [1, 3] remove index 3 and then
                                    // index 1, and notifyItemRemoved receives 4 and then 2.
                                    int positions = IDs.get(i);
                                    mDataList.remove(positions);
                                    mOnLineAdapter.notifyItemRemoved(IDs.get(i)+1);
                                }
                                // A full rebind follows the per-item notifications so every
                                // remaining row redraws with its current flags.
                                mOnLineAdapter.notifyDataSetChanged();
                                // Every selected row was removed, so the label resets to 0.
                                mDeleteText.setText("删除(" + 0 + ")");
                                mDownloadTaskDialog.dismiss();
                            }
                        }
                    });
                    mDownloadTaskDialog.show();
                    mDownloadTaskDialog.getContentText().setText("是否删除该收藏?");
                } else {
                    ToastUtils.showShortToast(getContext(), "没有选中任何收藏");
                }
            }
        });
    }

    /**
     * Asks the server to delete one collection by id. Success is ignored; on failure the list is
     * reloaded from the server.
     */
    public void delCollect(String id) {
        // The delete request carries only the collection's id.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpUtil.getInstance().collectDel(params, new ResponseCallBack() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(String info) {
                Log.d(TAG, "onFailure: " + info);
                // The row is already gone from mDataList by this point. Reloading calls loadData,
                // which fetches page 1 again, replaces the whole list and resets page to 1.
                loadData(getActivity());
            }
        });

    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_record;
    }

    @Override
    public String setPagerName() {
        return "收藏";
    }

}
