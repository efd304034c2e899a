/*
 * Fills the seven view fields of a video list row holder from its inflated row and sets them to
 * null on unbind. Each lookup checks the expected view type and fails on a missing id. The row
 * must contain all the listed ids, and unbind can succeed only once.
 */
package com.lanberen.souyunbrowser.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanberen.souyunbrowser.R;

public class VideoAdapter$Holder_ViewBinding implements Unbinder {
    private VideoAdapter.Holder target;

    public VideoAdapter$Holder_ViewBinding(VideoAdapter.Holder target, View source) {
        this.target = target;

        // The cover image field is bound to the item_image id, so the field and id names differ.
        target.toolImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'toolImage'", ImageView.class);
        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
        target.videoEditorImg = Utils.findRequiredViewAsType(source, R.id.video_editor_img, "field 'videoEditorImg'", ImageView.class);
        target.videoAuthor = Utils.findRequiredViewAsType(source, R.id.video_author, "field 'videoAuthor'", TextView.class);
        target.authorSubscribe = Utils.findRequiredViewAsType(source, R.id.author_subscribe, "field 'authorSubscribe'", TextView.class);
        target.videoVisitorNum = Utils.findRequiredViewAsType(source, R.id.video_visitor_num, "field 'videoVisitorNum'", TextView.class);
        target.videoVisitorImg = Utils.findRequiredViewAsType(source, R.id.video_visitor_img, "field 'videoVisitorImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        VideoAdapter.Holder target = this.target;
        // Throws on a repeated unbind, since target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolImage = null;
        target.videoTitle = null;
        target.videoEditorImg = null;
        target.videoAuthor = null;
        target.authorSubscribe = null;
        target.videoVisitorNum = null;
        target.videoVisitorImg = null;
    }
}
