/*
 * Binds each CollectBean and runs a select-to-delete mode using flags stored on the beans
 * themselves, showCheck and selected, so the state survives rebinding. A long press turns
 * showCheck on for every bean and refreshes the list. After that, each checkbox tap flips that
 * bean's selection and reports the new total to the OnLongClick listener. Nothing here clears
 * showCheck. getBeans returns the same list the adapter shows, so a caller that changes it must
 * notify the adapter.
 */
package com.lanberen.souyunbrowser.adapter.record;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.record.CollectBean;
import com.lanberen.souyunbrowser.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * A guest's local favourites. A tap opens the entry (an article by its id for type "draw", else the
 * page); a long press shows a checkbox on every row for deleting.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {

    private Context mContext;
    private ArrayList<CollectBean> mBeans;
    private OnLongClick mOnLongClick;

    public RecordAdapter(Context context, ArrayList<CollectBean> beans) {
        mContext = context;
        mBeans = beans;
    }

    /**
     * Returns the live list, not a copy, so callers can read the selection or remove rows.
     */
    public ArrayList<CollectBean> getBeans() {
        return mBeans;
    }

    public void setOnLongClick(OnLongClick onLongClick) {
        mOnLongClick = onLongClick;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        final CollectBean bean = mBeans.get(position);
        // Uses the URL when the title is null or empty.
        holder.textView.setText(TextUtils.isEmpty(bean.title) ? bean.url : bean.title);
        holder.checkBox.setVisibility(bean.showCheck ? View.VISIBLE : View.GONE);
        // Holders are reused, so this is set on every bind; otherwise a recycled row would keep
        // the previous bean's check.
        holder.checkBox.setChecked(bean.selected);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.selected = !bean.selected;
                // Recounts the whole list instead of keeping a running total, so the number always
                // matches the flags. For example, with 2 of 5 selected, tapping a third reports 3.
                int selectedNumber = 0;
                for (CollectBean b : mBeans) {
                    if (b.selected) {
                        selectedNumber++;
                    }
                }
                mOnLongClick.onCheckChange(selectedNumber);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For "draw" entries the url field holds the article id, passed as info_id; every
                // other type opens as a page URL.
                if ("draw".equals(bean.type)) {
                    Intent intent = new Intent(mContext, HomeDrawDetailsActivity.class);
                    intent.putExtra("info_id", bean.url);
                    mContext.startActivity(intent);
                } else {
                    ActivityUtils.startSearchDetailActivity(mContext, bean.url, SearchDetailActivity.FROM_URL);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Shows checkboxes on every row, not just the pressed one; notifyDataSetChanged
                // rebinds every visible row with the new flag.
                for (CollectBean b : mBeans) {
                    b.showCheck = true;
                }
                notifyDataSetChanged();
                if (mOnLongClick != null) {
                    mOnLongClick.onLongClick();
                }
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    /**
     * Listener for the selection mode: entering the mode, and the selected count after each
     * checkbox tap.
     */
    public interface OnLongClick {
        void onLongClick();

        void onCheckChange(int selectedNumber);

        void deleteRemain(int selectedNumber);
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView textView;

        RecordHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.layout_record_item_check);
            textView = view.findViewById(R.id.layout_record_item_text);
        }
    }
}
