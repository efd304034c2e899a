/*
 * Connects EditorVideoFragment's three view fields to views in the inflated layout, and later
 * clears them. The constructor looks up each id under source and casts it to the field's type,
 * failing when a required view is missing. unbind nulls the fields and the stored target.
 */
package com.lanberen.souyunbrowser.activity.tiktok.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanberen.souyunbrowser.R;

public class EditorVideoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value marks the bindings as already cleared, so a second
     * unbind throws.
     */
    private EditorVideoFragment target;

    public EditorVideoFragment_ViewBinding(EditorVideoFragment target, View source) {
        this.target = target;

        target.userHomeXrecyler = Utils.findRequiredViewAsType(source, R.id.user_home_xrecyler, "field 'userHomeXrecyler'", XRecyclerView.class);
        target.userHomeVideoLayout = Utils.findRequiredViewAsType(source, R.id.user_home_video_layout, "field 'userHomeVideoLayout'", LinearLayout.class);
        target.userVideoHint = Utils.findRequiredViewAsType(source, R.id.user_video_hint, "field 'userVideoHint'", TextView.class);
    }

    @Override
    public void unbind() {
        EditorVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the object cannot be unbound again even if a
        // field assignment below fails.
        this.target = null;

        target.userHomeXrecyler = null;
        target.userHomeVideoLayout = null;
        target.userVideoHint = null;
    }
}
