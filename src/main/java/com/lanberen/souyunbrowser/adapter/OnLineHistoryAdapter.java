/*
 * Lists browsing history entries kept on the server, showing each entry's title, or its url when
 * the title is empty. A tap opens the entry according to its type string. "0" opens the url as a
 * web page in the search detail screen. "1" opens a detail screen with the url as info_id. Any
 * other type opens a video screen with the url as id, plus the row position. A long press shows a
 * delete popup. Confirming removes the row locally at once and then asks the server to delete the
 * entry by id; a failure is only logged.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.HomeDrawDetailsActivity;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.activity.VideoActivity;
import com.lanberen.souyunbrowser.bean.OnLineHistoryBean;
import com.lanberen.souyunbrowser.dilaog.DeleteOnLineHistoryDialog;
import com.lanberen.souyunbrowser.http.utils.HttpUtil;
import com.lanberen.souyunbrowser.http.utils.ResponseCallBack;
import com.lanberen.souyunbrowser.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnLineHistoryAdapter extends RecyclerView.Adapter<OnLineHistoryAdapter.HistroyHolder> {

    private List<OnLineHistoryBean.DataBean> list;
    private Context context;

    public OnLineHistoryAdapter(List<OnLineHistoryBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public HistroyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistroyHolder(LayoutInflater.from(context).inflate(R.layout.layout_history_item, parent,false));
    }

    @Override
    public void onBindViewHolder(final HistroyHolder holder, final int position) {
        // Every row shows the same fixed icon, whatever its type.
        holder.imageView.setImageResource(R.mipmap.llq_ico908);
        String name = list.get(position).getTitle();
        if (TextUtils.isEmpty(name)){
            holder.textView.setText(list.get(position).getUrl());
        }else {
            holder.textView.setText(list.get(position).getTitle());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // getType() must not return null, or equals throws here. For types "1" and the others,
            // the url field is passed as an item id rather than as an address.
            if (list.get(position).getType().equals("0")){
                ActivityUtils.startSearchDetailActivity(context, list.get(position).getUrl(), SearchDetailActivity.FROM_URL);
            }else if (list.get(position).getType().equals("1")){
                Intent intent = new Intent(context, HomeDrawDetailsActivity.class);
                intent.putExtra("info_id", list.get(position).getUrl());
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("id", list.get(position).getUrl());
                // position is the row index captured when the row was bound.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
            }
        });
        final OnLineHistoryBean.DataBean dataBean = list.get(position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup is anchored to the row's text view and given this row's bean. The
                // callback hands that bean back, and its id is the one sent to the server.
                new DeleteOnLineHistoryDialog().popWindow(context,holder.textView).setOnDeleteClickCallBack(new DeleteOnLineHistoryDialog.OnDeleteClick() {
                    @Override
                    public void onDelete(OnLineHistoryBean.DataBean bean) {
                        // The row is removed and the list refreshed before the request is sent. A
                        // server failure is only logged, and the row is not put back.
                        list.remove(list.get(position));
                        notifyDataSetChanged();
                        Map<String,Object> map = new HashMap<>();
                        map.put("id",bean.getId());
                        HttpUtil.getInstance().historyDel(map, new ResponseCallBack() {
                            @Override
                            public void onSuccess(String message) {

                            }
                            @Override
                            public void onFailure(String error) {
                                Log.d("OnLineHistoryAdapter", "onFailure: " + error);
                            }
                        });
                    }
                },list.get(position));
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The fields stay package-private so the generated ButterKnife binding can assign them, which
     * happens during ButterKnife.bind in the constructor.
     */
    public class HistroyHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.layout_record_item_icon)
        ImageView imageView;
        @BindView(R.id.layout_record_item_text)
        TextView textView;

        public HistroyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
