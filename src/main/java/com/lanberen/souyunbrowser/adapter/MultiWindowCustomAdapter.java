/*
 * Shows one card per open window, each with a snapshot bitmap, an icon and a close button. The
 * cards are backed by the base adapter's mBeans list, and MultiWindowsManager keeps a copy of
 * them. Tapping the card or its icon calls the manager's removeFromWindow and reopens that window:
 * the main pager at its saved tab, or the search detail screen at its saved url. Closing a card
 * removes its bean from both the list and the manager. Closing the last card also calls
 * removeFromWindow. clean drops every window from both places at once.
 */
package com.lanberen.souyunbrowser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.activity.MainPagerActivity;
import com.lanberen.souyunbrowser.activity.SearchDetailActivity;
import com.lanberen.souyunbrowser.adapter.base.BaseRecyclerViewAdapter;
import com.lanberen.souyunbrowser.bean.WindowsMarkBean;
import com.lanberen.souyunbrowser.manager.MultiWindowsManager;
import com.lanberen.souyunbrowser.utils.ActivityUtils;

import java.util.ArrayList;

public class MultiWindowCustomAdapter extends BaseRecyclerViewAdapter<WindowsMarkBean> {

    public MultiWindowCustomAdapter(Context context, ArrayList<WindowsMarkBean> list) {
        super(context,list);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null parent applies no layout params from the XML root, so the
        // RecyclerView gives the item its default params.
        return new MultiHolder(View.inflate(mContext, R.layout.layout_banner_custom_adapter_item, null));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder vh, final int viewPosition, int itemType, final WindowsMarkBean mData) {
        MultiHolder multiHolder = (MultiHolder)vh;
        multiHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem(mData);
            }
        });
        multiHolder.imageMain.setImageBitmap(mData.bitmap);
        multiHolder.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem(mData);
            }
        });
        multiHolder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is removed from the local list by identity and from the manager by its
                // id, keeping the two in step.
                mBeans.remove(mData);
                MultiWindowsManager.getInstance().removeDataByActivityId(mData.id);
                if (mBeans.size() > 0) {
                    // getAdapterPosition is read when the click happens, not taken from
                    // viewPosition, because earlier removals may have shifted this row since it
                    // was bound.
                    notifyItemRemoved(multiHolder.getAdapterPosition());
                } else {
                    // With no cards left, the whole list is refreshed and the manager's
                    // removeFromWindow is called, the same call a selection makes.
                    notifyDataSetChanged();
                    MultiWindowsManager.getInstance().removeFromWindow();
                }
            }
        });
        // Icon choice: the window's own icon bitmap if it has one. Otherwise the generic web icon
        // is used when a url is set, and the default multi-window icon when the url is null or
        // empty.
        if (mData.icon != null){
            multiHolder.homeButton.setImageBitmap(mData.icon);
        }else {
            if (!TextUtils.isEmpty(mData.url)) {
                multiHolder.homeButton.setImageResource(R.mipmap.ico_net);
            }else {
                multiHolder.homeButton.setImageResource(R.mipmap.multi_icon);
            }
        }
    }

    /**
     * A bean whose activity is a MainPagerActivity reopens that screen at mData.tab with 1 as the
     * last argument. Any other bean reopens mData.url in SearchDetailActivity as a url. Both paths
     * call removeFromWindow first.
     */
    private void selectedItem(WindowsMarkBean mData) {
        if (mData.activity instanceof MainPagerActivity) {
            MultiWindowsManager.getInstance().removeFromWindow();
            ActivityUtils.startMainPagerActivity(mContext, mData.tab, 1);
        }else {
            // 跳转url
            MultiWindowsManager.getInstance().removeFromWindow();
            ActivityUtils.startSearchDetailActivity(mContext, mData.url, SearchDetailActivity.FROM_URL);
        }
    }

    public class MultiHolder extends RecyclerView.ViewHolder{

        ImageView imageMain;
        Button closeButton;
        ImageView homeButton;

        public MultiHolder(View itemView) {
            super(itemView);

            imageMain=(ImageView)itemView.findViewById(R.id.layout_banner_custon_item_img);
            closeButton=(Button) itemView.findViewById(R.id.layout_banner_custon_item_close);
            homeButton=(ImageView) itemView.findViewById(R.id.multi_item_icon);
        }
    }

    /**
     * The local list is cleared and the view refreshed first, then the manager's removeFromWindow
     * and cleanData are called, so both sides end up empty.
     */
    public void clean() {
        mBeans.clear();
        notifyDataSetChanged();
        MultiWindowsManager.getInstance().removeFromWindow();
        MultiWindowsManager.getInstance().cleanData();
    }
}
