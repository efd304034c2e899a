/*
 * Syncs the video download entry and its count badge with the top menu dialog's visibility. When
 * the dialog shows, the entry becomes visible. If any found videos exist, a BadgeView is created
 * once, cached in the activity's badgeView field and reused on later calls. The badge shows
 * newItemAdapter's count and is displayed only while mdownload is visible. When the dialog hides,
 * both the badge and the entry are hidden.
 */
package com.lanberen.souyunbrowser.activity;

import android.util.TypedValue;
import android.view.View;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.dilaog.SearchTopDialog;
import com.lanberen.souyunbrowser.view.BadgeView;

class SearchDetailActivity$14 implements SearchTopDialog.show {
    final SearchDetailActivity activity;

    SearchDetailActivity$14(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click(boolean visibility) {
        if (visibility) {
            activity.findViewById(R.id.search_more_id_video_download4)
                .setVisibility(View.VISIBLE);
            // No badge work happens while foundVideoInfoMap is empty, so the entry can be visible
            // with no badge.
            if (this.activity.foundVideoInfoMap.size() > 0) {
                if (this.activity.badgeView == null) {
                    this.activity.badgeView = new BadgeView(this.activity.getApplicationContext
                        ());
                    // The badge is 17 dp square, converted to pixels with the screen density and
                    // truncated by the cast: 17 px at density 1.0, 46 px at 2.75.
                    this.activity.badgeView.setWidth((int) TypedValue.applyDimension(TypedValue
                            .COMPLEX_UNIT_DIP, 17,
                        this.activity.getResources().getDisplayMetrics()));
                    this.activity.badgeView.setHeight((int) TypedValue.applyDimension(TypedValue
                            .COMPLEX_UNIT_DIP, 17,
                        this.activity.getResources().getDisplayMetrics()));
                    // COMPLEX_UNIT_PX returns the value unchanged, so the text size is 5 on every
                    // density.
                    this.activity.badgeView.setTextSize((int) TypedValue.applyDimension
                        (TypedValue.COMPLEX_UNIT_PX, 5
                        , this.activity.getResources().getDisplayMetrics()));
                    this.activity.badgeView.setBadgeCount(this.activity.newItemAdapter.getCount());
                    this.activity.badgeView.setVisibility(View.GONE);
                    // A new badge is attached to the entry only when mdownload is visible.
                    // Otherwise it stays detached, and the else branch below attaches it on a
                    // later call.
                    if (this.activity.mdownload.getVisibility() == View.VISIBLE) {
                        this.activity.badgeView.setTargetView(activity.findViewById(R.id
                            .search_more_id_video_download4));
                        this.activity.badgeView.setVisibility(View.VISIBLE);
                    } else {
                        this.activity.badgeView.setVisibility(View.GONE);
                    }
                } else {
                    if (this.activity.mdownload.getVisibility() == View.VISIBLE) {
                        // getParent() is null only when the badge was never attached, which
                        // happens if it was created while mdownload was hidden; setTargetView runs
                        // only in that case.
                        if (this.activity.badgeView.getParent() == null) {
                            this.activity.badgeView.setTargetView
                                (activity.findViewById(R.id
                                    .search_more_id_video_download4));
                        }
                        // The count is refreshed on every show, so it includes items added since
                        // the badge was created.
                        this.activity.badgeView.setBadgeCount(this.activity.newItemAdapter.getCount());
                        this.activity.badgeView.setVisibility(View.VISIBLE);
                    } else {
                        this.activity.badgeView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // badgeView is still null if no video had been found by the first show.
            if (this.activity.badgeView != null) {
                this.activity.badgeView.setVisibility(View.GONE);
            }
            this.activity.findViewById(R.id.search_more_id_video_download4)
                .setVisibility(View.GONE);
        }
    }
}
