/*
 * Connects the row holder's single ImageView to the view with id all_photo and clears it again on
 * unbind. A second unbind throws IllegalStateException because the stored target is already null.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class AllPhotoDialogAdapter$Holder_ViewBinding implements Unbinder {
    private AllPhotoDialogAdapter.Holder target;

    public AllPhotoDialogAdapter$Holder_ViewBinding(AllPhotoDialogAdapter.Holder target, View source) {
        this.target = target;

        target.toolImage = Utils.findRequiredViewAsType(source, R.id.all_photo, "field 'toolImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        AllPhotoDialogAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target marks this binding as used up.
        this.target = null;

        target.toolImage = null;
    }
}
