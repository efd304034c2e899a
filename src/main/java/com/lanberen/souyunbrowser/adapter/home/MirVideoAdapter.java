/*
 * Lists InfoItemBean entries as cards that show an image loaded from info_img and a title from
 * info_title. It relies on mContext inherited from BaseRecyclerViewAdapter for both inflation and
 * image loading. Holders find their two views once, so binding only sets image and text.
 */
package com.lanberen.souyunbrowser.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.adapter.base.BaseRecyclerViewAdapter;
import com.lanberen.souyunbrowser.bean.InfoItemBean;
import com.lanberen.souyunbrowser.utils.GlideImageLoadUtils;
import com.lanberen.souyunbrowser.view.RatioImageView;

import java.util.ArrayList;

public class MirVideoAdapter extends BaseRecyclerViewAdapter<InfoItemBean> {

    public MirVideoAdapter(Context context, ArrayList<InfoItemBean> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new MirVideHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_mic_video_item, parent, false));
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position, int realPosition, InfoItemBean data) {
        // The cast holds because getViewHolder creates only MirVideHolder.
        MirVideHolder mirVideHolder = (MirVideHolder)viewHolder;
        // Loading goes through GlideImageLoadUtils, so a recycled holder gets the new image each
        // time it is bound.
        GlideImageLoadUtils.displayImage(mContext, data.info_img, mirVideHolder.mRatioImageView);
        mirVideHolder.mTitleText.setText(data.info_title);
    }


    public class MirVideHolder extends RecyclerView.ViewHolder {
        private RatioImageView mRatioImageView;
        private TextView mTitleText;
        public MirVideHolder(View itemView) {
            super(itemView);
            // Views are found once per holder, so later binds skip the view-tree search.
            mRatioImageView = itemView.findViewById(R.id.layout_mic_video_item_image);
            mTitleText = itemView.findViewById(R.id.layout_mic_video_item_title);
        }
    }
}
