/*
 * Connects CollectHolder's checkbox, icon, text and edit-icon fields to views in the row layout by
 * id, and clears them again on unbind. Each lookup fails when its view is missing or has another
 * type.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class CollectListAdapter$CollectHolder_ViewBinding implements Unbinder {
    private CollectListAdapter.CollectHolder target;

    public CollectListAdapter$CollectHolder_ViewBinding(CollectListAdapter.CollectHolder target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.layout_record_item_check, "field 'checkBox'", CheckBox.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.layout_record_item_icon, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.layout_record_item_text, "field 'textView'", TextView.class);
        target.imageViewEdit = Utils.findRequiredViewAsType(source, R.id.layout_record_item_edit, "field 'imageViewEdit'", ImageView.class);
    }

    @Override
    public void unbind() {
        CollectListAdapter.CollectHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any second unbind throw instead of nulling the fields
        // twice.
        this.target = null;

        target.checkBox = null;
        target.imageView = null;
        target.textView = null;
        target.imageViewEdit = null;
    }
}
