/*
 * Lists tool entries, each showing an icon loaded by Glide from the bean's icon field and the
 * bean's title. A tap is reported only as the bound position, through the optional setOnClick
 * callback. Until setItemClick supplies a callback, taps do nothing. The adapter holds the
 * caller's list as given, so changes to that list show up only after the caller notifies the
 * adapter.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.ToolBean;

import java.util.List;

public class ToolDialogAdapter extends RecyclerView.Adapter<ToolDialogAdapter.Holder> {

    private Context context;
    private List<ToolBean> list;

    public ToolDialogAdapter(Context context, List<ToolBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.tool_dialog_item,parent,false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Glide ties the load to context and replaces any earlier request on this recycled
        // ImageView, so a reused row does not end up with the previous row's icon.
        Glide.with(context).load(list.get(position).icon).into(holder.toolImage);
        holder.toolName.setText(list.get(position).title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setOnClick!=null) {
                    // The reported position is the one captured at bind time. The callback owner
                    // looks it up in its own list.
                    setOnClick.setItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface setOnClick{
        void setItemClick(int position);
    }

    /**
     * Holds the callback registered by setItemClick. It stays null until that call, and the click
     * handler checks for null before using it.
     */
    private setOnClick setOnClick;

    public void setItemClick(setOnClick setOnClick){
        this.setOnClick = setOnClick;
    }

    public class Holder extends RecyclerView.ViewHolder{
        @BindView(R.id.tool_image)
        ImageView toolImage;
        @BindView(R.id.tool_name)
        TextView toolName;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
