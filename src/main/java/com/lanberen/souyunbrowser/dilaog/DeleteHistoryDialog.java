/*
 * Shows a PopupMenu from the delete menu resource, anchored to a view, and sends any item click to
 * a callback with the stored history record. setOnDeleteClickCallBack stores the callback and the
 * record, and popWindow returns this so the calls can be chained. The listener reads both fields
 * only when the click happens, so setting them after popWindow still works.
 */
package com.lanberen.souyunbrowser.dilaog;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.record.HistoryBean;

public class DeleteHistoryDialog {

    public DeleteHistoryDialog popWindow(Context context, View v) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.getMenuInflater().inflate(R.menu.delete_pop_menu, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item id is not checked, so any entry in the menu triggers the delete.
                // Returning false reports the click as not consumed.
                if (mHistoryBean != null) {
                    mOnDeleteClick.onDelete(mHistoryBean);
                }
                return false;
            }
        });
        return this;
    }

    private OnDeleteClick mOnDeleteClick;
    private HistoryBean mHistoryBean;

    public void setOnDeleteClickCallBack(OnDeleteClick onDeleteClick, HistoryBean historyBean) {
        this.mHistoryBean = historyBean;
        this.mOnDeleteClick = onDeleteClick;
    }

    public interface OnDeleteClick {
        void onDelete(HistoryBean historyBean);
    }
}
