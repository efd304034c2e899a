/*
 * Shows visit history from one of two sources chosen by sign-in state. initViews binds a list to
 * an adapter, and loadData refills that same list and refreshes the adapter. Signed-in users get
 * page 1 from the server parsed into mOnLineList. Guests get the local records in mLocalList.
 * Local rows open either an article screen or a web page, and a long press removes the row from
 * the list and the record.
 */
package com.lanberen.souyunbrowser.fragment.inner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.adapter.OnLineHistoryAdapter;
import com.lanberen.souyunbrowser.application.GuKeApplication;
import com.lanberen.souyunbrowser.bean.OnLineHistoryBean;
import com.lanberen.souyunbrowser.dilaog.DeleteHistoryDialog;
import com.lanberen.souyunbrowser.fragment.base.BaseFragment;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.record.HistoryBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;
import com.lanberen.souyunbrowser.web_download_manager.DBTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages visited: the server's history for a signed-in user, the local table for a guest. A tap
 * opens an entry, a long press offers to delete it.
 */
public class HistoryFragment extends BaseFragment {
    private static final String TAG = "HistoryFragment";
    private RecyclerView mRecyclerView;
    /**
     * Passed by reference to OnLineHistoryAdapter, so it must be cleared and refilled, never
     * replaced, or the adapter keeps showing the old list.
     */
    private List<OnLineHistoryBean.DataBean> mOnLineList = new ArrayList<>();
    private List<HistoryBean> mLocalList = new ArrayList<>();

    @Override
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.fragment_history_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is chosen once when the view is made, and loadData fills only the list that
        // matches the current sign-in state.
        if (isSignedIn()) {
            mRecyclerView.setAdapter(new OnLineHistoryAdapter(mOnLineList, getContext()));
        } else {
            mRecyclerView.setAdapter(new LocalAdapter());
        }
    }

    private static boolean isSignedIn() {
        String uid = GuKeApplication.getGlobalvariableUid();
        // A null or empty uid counts as a guest.
        return uid != null && !uid.equals("");
    }

    @Override
    public void loadData(Context context) {
        if (isSignedIn()) {
            Map<String, Object> param = new HashMap<>();
            // Only page 1 is requested, and each load replaces the rows rather than appending.
            param.put("page", 1);
            HttpUtil.getInstance().historyList(param, new ResponseCallBack() {
                @Override
                public void onSuccess(String data) {
                    // HttpUtil delivers this on the main thread, so parsing and the adapter
                    // refresh both happen there.
                    OnLineHistoryBean bean = new Gson().fromJson(data, OnLineHistoryBean.class);
                    mOnLineList.clear();
                    // A null data field leaves the list empty, and the refresh below then clears
                    // any old rows.
                    if (bean.getData() != null) {
                        mOnLineList.addAll(bean.getData());
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onFailure(String info) {
                    // On failure the rows from the last load stay as they were.
                    Log.d(TAG, "onFailure: " + info);
                }
            });
        } else {
            mLocalList.clear();
            List<HistoryBean> records = DBTool.getAllHistory();
            // A null result from the database is treated as no records.
            if (records != null) {
                mLocalList.addAll(records);
            }
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private class LocalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; each bind
            // looks its views up by id.
            return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_history_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HistoryBean bean = mLocalList.get(position);
            ((ImageView) holder.itemView.findViewById(R.id.layout_record_item_icon)).setImageResource(R.mipmap.llq_ico908);
            final TextView textView = holder.itemView.findViewById(R.id.layout_record_item_text);
            // A null or empty title falls back to the URL.
            textView.setText(TextUtils.isEmpty(bean.title) ? bean.url : bean.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Articles are recorded as "history" with their id in url.
                    if ("history".equals(bean.type)) {
                        Intent intent = new Intent(getContext(), HomeDrawDetailsActivity.class);
                        intent.putExtra("info_id", bean.url);
                        startActivity(intent);
                    } else {
                        // Any other type is opened as a web page at the stored URL.
                        ActivityUtils.startSearchDetailActivity(getContext(), bean.url, SearchDetailActivity.FROM_URL);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The popup is anchored on the row's title view, and the bean given as the
                    // second argument is what onDelete receives.
                    new DeleteHistoryDialog().popWindow(getContext(), textView).setOnDeleteClickCallBack(new DeleteHistoryDialog.OnDeleteClick() {
                        @Override
                        public void onDelete(HistoryBean historyBean) {
                            // The row is removed by equals and the adapter refreshed before
                            // delete() is called on the record.
                            mLocalList.remove(historyBean);
                            notifyDataSetChanged();
                            historyBean.delete();
                        }
                    }, bean);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mLocalList.size();
        }
    }

    @Override
    protected ViewGroup getLoadingParentView() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_history;
    }

    @Override
    public String setPagerName() {
        return "历史";
    }
}
