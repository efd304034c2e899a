/*
 * Looks up the four views of one video-download row inside an inflated row view, stores them in
 * the holder's fields, and clears those fields again on unbind. The constructor needs a row that
 * contains every listed id, and unbind can succeed only once.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class ToolVideoDownloadAdapter$Holder_ViewBinding implements Unbinder {
    private ToolVideoDownloadAdapter.Holder target;

    public ToolVideoDownloadAdapter$Holder_ViewBinding(ToolVideoDownloadAdapter.Holder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not a TextView, and the
        // quoted field name appears in that error.
        target.videoUrl = Utils.findRequiredViewAsType(source, R.id.video_url, "field 'videoUrl'", TextView.class);
        target.videoDownloadBtn = Utils.findRequiredViewAsType(source, R.id.video_download_btn, "field 'videoDownloadBtn'", TextView.class);
        target.videoOpenBtn = Utils.findRequiredViewAsType(source, R.id.video_open_btn, "field 'videoOpenBtn'", TextView.class);
        target.videoItem = Utils.findRequiredViewAsType(source, R.id.video_url_list_item, "field 'videoItem'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ToolVideoDownloadAdapter.Holder target = this.target;
        // A second unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoUrl = null;
        target.videoDownloadBtn = null;
        target.videoOpenBtn = null;
        target.videoItem = null;
    }
}
