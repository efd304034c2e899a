/*
 * Drives the home screen's collapsing header by listening to the app bar's vertical offset and
 * cross-fading between the search row and a tab strip. After inflation it looks up the toolbar,
 * tab strip, both search rows, app bar and pager. Each offset event recomputes a float baseline
 * and the total scroll range, then stores the absolute offset in mScrollY. The toolbar is then
 * either pinned at the baseline or moved with the scroll, and the tab strip and second search row
 * fade against the first. needScrollUp, needScrollDown and getNeedScrollRange read the values
 * stored by the last offset event.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.fragment.home.HomeFragment;
import com.lanberen.souyunbrowser.utils.DisplayUtils;

public class HomeMainLayout extends FrameLayout {

    /**
     * toolbar
     */
    private Toolbar mToolbar;
    /**
     * 浏览器+搜索
     */
    private LinearLayout mLinearLayout;
    /**
     * 搜索
     */
    private LinearLayout mLinearLayoutTwo;
    /**
     * 应用栏
     */
    public AppBarLayout mAppBarLayout;
    /**
     * 标签
     */
    private TabLayout mTabLayout;
    /**
     * Viewpager
     */
    private CustomViewPager mCustomViewPager;
    /**
     * 标签悬停属性，对标签动画起作用
     */
    private float mFloatBaseY;
    /**
     * 当上滑时，最大滑动高度
     */
    private int mMaxOffsetRange=0;
    /**
     * 当前滑动的高度
     */
    private int mScrollY;

    /**
     * 回调是否支持横向滑动
     */
    public interface CanScrollHorizontalCallBack {
        /**
         * Called only when the tab strip changes between visible and gone: true when it appears,
         * false when it hides. It is not called on every offset event.
         */
        void canScrollHorizontal(boolean canScroll);
    }

    /**
     * 横向滑动接口
     */
    public CanScrollHorizontalCallBack mCanScrollHorizontalCallBack;

    public HomeMainLayout(Context context) {
        super(context);
    }

    public HomeMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 展开应用栏
     */
    public void setExpanded() {
        // mAppBarLayout is assigned in onFinishInflate, so this must not be called before
        // inflation finishes.
        mAppBarLayout.setExpanded(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All later methods use these fields without null checks, so the inflated children must
        // contain these ids.
        mToolbar = findViewById(R.id.fragment_home_search_input_toolbar);
        mTabLayout = findViewById(R.id.fragment_home_tab_layout);

        // 浏览器+搜索
        mLinearLayout = findViewById(R.id.fragment_home_search_input);
        mLinearLayoutTwo = findViewById(R.id.fragment_home_search_input_two);

        mAppBarLayout = findViewById(R.id.fragment_home_appbar);
        // viewpager
        mCustomViewPager = findViewById(R.id.fragment_viewpager);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // 浮在顶端距离其距离的baseLine
                mFloatBaseY = findViewById(R.id.fragment_home_input_baseY).getMeasuredHeight()-mToolbar.getPaddingTop();
                // 最大的滑动距离
                mMaxOffsetRange = mAppBarLayout.getTotalScrollRange();
                // Y轴坐标
                mScrollY = Math.abs(verticalOffset);

                // Fully expanded: the search row is shown opaque and the tab strip and second row
                // are fully transparent.
                if (mScrollY==0) {
                    mToolbar.setY(mFloatBaseY);
                    mTabLayout.setAlpha(0);
                    mLinearLayout.setAlpha(1.0f);
                    mLinearLayoutTwo.setAlpha(0.0f);
                    // The visibility check makes the callback fire once per transition, not on
                    // every event at offset 0.
                    if (mTabLayout.getVisibility()==View.VISIBLE) {
                        mTabLayout.setVisibility(View.GONE);
                        mLinearLayoutTwo.setVisibility(View.GONE);
                        mLinearLayout.setVisibility(View.VISIBLE);
                        if (mCanScrollHorizontalCallBack!=null) {
                            mCanScrollHorizontalCallBack.canScrollHorizontal(false);
                        }
                    }
                } else {
                    // 控制滤镜
                    float maskAlpha = mScrollY*1.0f/mMaxOffsetRange;
                    // 让title亮
                    float titleAlpha = mScrollY*1.0f/mMaxOffsetRange;
                    if (mScrollY<=mFloatBaseY) {
                        mToolbar.setY(mFloatBaseY);
                        // 直接处理tab显示隐藏
                        if (maskAlpha<0.2f) {
                            // 渐渐消失其余的进行渐渐显示
                            if (mTabLayout.getVisibility()==View.VISIBLE) {
                                mTabLayout.setVisibility(View.GONE);
                                mLinearLayoutTwo.setVisibility(View.GONE);
                                mLinearLayout.setVisibility(View.VISIBLE);
                                if (mCanScrollHorizontalCallBack!=null) {
                                    mCanScrollHorizontalCallBack.canScrollHorizontal(false);
                                }
                            }
                            maskAlpha = 0;
                            titleAlpha = 1.0f;
                        }
                        mLinearLayoutTwo.setAlpha(maskAlpha);
                        mLinearLayout.setAlpha(titleAlpha);
                        mTabLayout.setAlpha(maskAlpha);
                    } else {
                        // 将toolbar顶到上面去
                        mToolbar.setY(mScrollY);
                        // 显示tab
                        if (mTabLayout.getVisibility()==View.GONE) {
                            // The tab strip is only revealed once more than half the range is
                            // scrolled. The alphas are then forced to fully show tabs and hide the
                            // first row.
                            if (maskAlpha>0.5f) {
                                mTabLayout.setVisibility(View.VISIBLE);
                                mLinearLayoutTwo.setVisibility(View.VISIBLE);
                                mLinearLayout.setVisibility(View.GONE);
                                if (mCanScrollHorizontalCallBack!=null) {
                                    mCanScrollHorizontalCallBack.canScrollHorizontal(true);
                                }
                                maskAlpha = 1.0f;
                                titleAlpha = 0;
                            }
                        }
                        mLinearLayoutTwo.setAlpha(maskAlpha);
                        mLinearLayout.setAlpha(titleAlpha);
                        mTabLayout.setAlpha(maskAlpha);
                    }
                }
            }
        });
    }

    /**
     * 调整占位的高度，并记录tab的高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The placeholder's height is matched to the search row's measured height, which is valid
        // here because sizing has happened.
        View fill = findViewById(R.id.fragment_home_input_fill);
        ViewGroup.LayoutParams params = fill.getLayoutParams();
        params.height = findViewById(R.id.fragment_home_search_input).getMeasuredHeight();
        fill.setLayoutParams(params);
        // Publishes the tab strip's height to a static field on HomeFragment. It is rewritten on
        // every size change.
        HomeFragment.mRecyclerViewTopMargin = mTabLayout.getMeasuredHeight();
    }

    public void setCanScrollHorizontalCallBack(CanScrollHorizontalCallBack canScrollHorizontalCallBack) {
        mCanScrollHorizontalCallBack = canScrollHorizontalCallBack;
    }

    /**
     * 是否需要上滑
     */
    public boolean needScrollUp() {
        // True past 10 dp but short of 361/477 of the range. For example, with a 477 px range and
        // 10 dp = 30 px, a 100 px scroll is true and 361 px is false.
        return mScrollY>DisplayUtils.dip2px(getContext(), 10)&&mScrollY<mMaxOffsetRange*361.0f/477;
    }

    /**
     * 是否需要下滑
     */
    public boolean needScrollDown() {
        // Also true before any offset event, because mScrollY starts at 0.
        return mScrollY<=DisplayUtils.dip2px(getContext(), 10);
    }

    /**
     * 如果利用动画滑动的距离
     */
    public int getNeedScrollRange() {
        // Distance left to the same 361/477 point. For example, with a 477 px range, a 100 px
        // scroll gives 261. It is negative once past that point, and the cast truncates.
        return (int) (mMaxOffsetRange*361.0f/477 - mScrollY);
    }

    public AppBarLayout getmAppBarLayout() {
        return mAppBarLayout;
    }
}
