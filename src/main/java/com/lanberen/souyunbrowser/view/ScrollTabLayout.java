/*
 * Horizontal tab strip that builds one clickable tab per title and reports taps by index through a
 * listener. When there are more tabs than fit, it scrolls the selected tab toward the middle. Each
 * tab is a RelativeLayout inside one LinearLayout, holding a CustomTextView whose tag is its
 * index. setTabs must run before setTab, because selection and scrolling find tabs by child index.
 * setIsScroll affects tab widths only if it is called before setTabs.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滚动标签布局
 *
 */
public class ScrollTabLayout extends HorizontalScrollView {

    private LinearLayout mLinearLayout;
    /**
     * Pixel width of every tab. setTabs recalculates it, and scrollSelectedTabToCenter also uses
     * it as the scroll step.
     */
    private int mTabWitdh;
    private ScrollTabLayout.OnTabSeletedListener mOnTabSeletedListener;
    private boolean mIsScroll = true;
    private ArrayList<String> mTitles = new ArrayList<String>();

    public ScrollTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mLinearLayout, lp);
        // Default width is a third of the screen, so three tabs fill it.
        this.mTabWitdh = DisplayUtils.screenWidth(context) / 3;
    }

    public void setIsScroll(boolean isScroll) {
        this.mIsScroll = isScroll;
    }

    public void setTabs(final List<String> titles) {
        // Existing tabs and titles are discarded, so each call rebuilds the strip from scratch.
        mLinearLayout.removeAllViews();
        mTitles.clear();
        mTitles.addAll(titles);

        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                // With fewer than three tabs, or scrolling off, tabs split the screen equally,
                // e.g. 1080px / 2 = 540px. Otherwise each tab takes a third of the screen.
                if (titles.size() < 3 || !mIsScroll) {
                    this.mTabWitdh = DisplayUtils.screenWidth(getContext()) / titles.size();
                } else {
                    this.mTabWitdh = DisplayUtils.screenWidth(getContext()) / 3;
                }

                RelativeLayout relativeLayout = new RelativeLayout(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mTabWitdh, DisplayUtils.dip2px(getContext(), 28));
                mLinearLayout.addView(relativeLayout, layoutParams);

                final CustomTextView tabView = new CustomTextView(getContext());
                tabView.setLineColor(getResources().getColor(R.color.black333));
                tabView.setLineHeight(DisplayUtils.dip2px(getContext(), 2));
                tabView.setLineWidth(DisplayUtils.dip2px(getContext(), 15));
                tabView.setText(titles.get(i));
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                ColorStateList colorStateList = getResources().getColorStateList(R.color.gray_666);
                tabView.setTextColor(colorStateList);
                tabView.setGravity(Gravity.CENTER);
                // The index stored as the tag is parsed back in onClick, so the listener receives
                // the position, not the title.
                tabView.setTag(i);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                relativeLayout.addView(tabView, lp);
                // The click is set on the container, which covers the whole 28dp-high tab cell
                // rather than just the text.
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTabSeletedListener != null) {
                            mOnTabSeletedListener.onSeletedTab(Integer.parseInt(tabView.getTag().toString()));
                        }
                    }
                });
            }
        }
    }

    public void setTab(boolean isSelect, int position) {
        // Selection is set on the container, and a ViewGroup passes its selected state down to its
        // children, so the CustomTextView's colour state list can react. position must be a valid
        // tab index, because getChildAt returns null otherwise.
        this.mLinearLayout.getChildAt(position).setSelected(isSelect);
        if (isSelect) {
            scrollSelectedTabToCenter(position);
        }
    }

    private void scrollSelectedTabToCenter(int position) {
        // With three or fewer tabs, every tab is treated as fitting, so nothing scrolls.
        if (mLinearLayout.getChildCount() <= 3) {
            return;
        }
        Rect rect = new Rect();
        View selectView = mLinearLayout.getChildAt(position);
        selectView.getGlobalVisibleRect(rect);
        // rect.left is in screen coordinates, and the screen is treated as three tab-width slots.
        // A tab in the left slot is scrolled so the previous tab sits at the left edge. For
        // example, position 4 with 360px tabs scrolls to 3*360 = 1080, leaving tab 4 in the
        // middle. Tab 0 scrolls to 0.
        if (rect.left <= mTabWitdh * 1) {
            if (position < 1) {
                smoothScrollTo(0, 0);
            } else {
                smoothScrollTo((position - 1) * mTabWitdh, 0);
            }
        } else if (rect.left >= mTabWitdh * 2) {
            if (position >= mLinearLayout.getChildCount() - 1) {
                smoothScrollTo(mLinearLayout.getChildCount() * mTabWitdh, 0);
            } else {
                smoothScrollTo((position - 1) * mTabWitdh, 0);
            }
        }
    }

    public void setOnTabSeletedListener(OnTabSeletedListener onTabSeletedListener) {
        mOnTabSeletedListener = onTabSeletedListener;
    }

    public interface OnTabSeletedListener {
        void onSeletedTab(int position);
    }
}
