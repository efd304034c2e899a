/*
 * Shows a list of strings one per row and reports taps on a row's text to a `setOnClick` listener
 * registered through `setItemClick`. The list is held by reference, so its contents when a row is
 * bound decide what that row displays.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;

import java.util.List;

public class TopSearchAdapter extends RecyclerView.Adapter<TopSearchAdapter.Holder> {
    
    private Context mContext;
    private List<String> mList;
    /**
     * Null until `setItemClick` is called. Taps are ignored while it is null.
     */
    private setOnClick setOnClick;
    public TopSearchAdapter(Context context, List<String> list){
        this.mContext = context;
        this.mList = list;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView topSearchText;
        public Holder(View itemView){
            super(itemView);
            topSearchText = (TextView)itemView.findViewById(R.id.top_search_text);
        }
    }

    @Override
    public TopSearchAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // `View.inflate` is given no parent, so the item root's `layout_*` attributes are not
        // resolved against the RecyclerView.
        return new TopSearchAdapter.Holder(View.inflate(mContext, R.layout.top_search_adapter_item, null));
    }

    @Override
    public void onBindViewHolder(TopSearchAdapter.Holder holder, int position) {
        holder.topSearchText.setText(mList.get(position));
        // The captured `position` is the one at bind time. `setClick` receives it unchanged, so
        // callers should read `mList` at that index.
        holder.topSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick != null) {
                    setOnClick.setClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface setOnClick{
        void setClick(int position);

    }

    public void setItemClick(TopSearchAdapter.setOnClick setOnClick){
        this.setOnClick = setOnClick;
    }

}
