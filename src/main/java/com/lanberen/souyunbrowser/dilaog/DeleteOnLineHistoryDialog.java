/*
 * Shows a popup menu anchored to a view and, when any menu item is tapped, hands the stored
 * history entry to the delete callback. The entry and callback are read at click time, so
 * setOnDeleteClickCallBack may be called before or after popWindow; popWindow returns this so the
 * two calls can be chained.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.bean.OnLineHistoryBean;

public class DeleteOnLineHistoryDialog {
    private OnLineHistoryBean.DataBean mHistoryBean;
    private OnDeleteClick mOnDeleteClick;

    public DeleteOnLineHistoryDialog popWindow(Context context, View v) {
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.delete_pop_menu, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every item in the menu triggers the delete. A null entry means
                // setOnDeleteClickCallBack was never called or was given null, so the tap does
                // nothing.
                if (mHistoryBean != null) {
                    mOnDeleteClick.onDelete(mHistoryBean);
                }
                return false;
            }
        });
        return this;
    }


    /**
     * Both values are fields read by the click listener, so a later call replaces what the next
     * tap delivers.
     */
    public void setOnDeleteClickCallBack(OnDeleteClick onDeleteClick, OnLineHistoryBean.DataBean historyBean) {
        this.mHistoryBean = historyBean;
        this.mOnDeleteClick = onDeleteClick;
    }

    public interface OnDeleteClick {
        void onDelete(OnLineHistoryBean.DataBean bean);
    }
}
