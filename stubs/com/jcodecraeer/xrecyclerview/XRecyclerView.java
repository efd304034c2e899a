/* Stands in for com.jcodecraeer:xrecyclerview's XRecyclerView: a RecyclerView that asks its
 * LoadingListener to refresh when pulled down at the top, and to load more when scrolled to the
 * end. The state text is drawn in the top (pull) and bottom (loading) padding it opens. */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;
    private int pull;
    private final int barHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        barHeight = (int) (50 * density);
        paint.setColor(Color.GRAY);
        paint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** The spinner style of the refresh header; this stand-in draws text, whatever the style. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The spinner style of the load-more footer; this stand-in draws text, whatever the style. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void refreshComplete() {
        refreshing = false;
        setPull(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        // Load-more fires whenever an idle scroll ends on the last item, even when every item fits
        // on screen; the real XRecyclerView also needs more items than visible child views and
        // stops asking after setNoMore.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore || refreshing || layoutManager == null
                || layoutManager.getItemCount() == 0 || lastVisible(layoutManager) < layoutManager.getItemCount() - 1) {
            return;
        }
        loadingMore = true;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), barHeight);
        scrollBy(0, barHeight);
        loadingListener.onLoadMore();
    }

    private static int lastVisible(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!pullRefreshEnabled || refreshing || loadingListener == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY < 0 ? 0 : e.getRawY() - lastY;
                lastY = e.getRawY();
                if (!canScrollVertically(-1) && (pull > 0 || dy > 0)) {
                    setPull((int) (pull + dy / 2));
                    if (pull > 0) {
                        return true;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pull >= barHeight) {
                    refreshing = true;
                    setPull(barHeight);
                    loadingListener.onRefresh();
                } else if (pull > 0) {
                    setPull(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private void setPull(int value) {
        pull = Math.max(0, value);
        setPadding(getPaddingLeft(), pull, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        if (pull > 0) {
            String text = refreshing ? "正在刷新..." : pull >= barHeight ? "释放立即刷新" : "下拉刷新";
            canvas.drawText(text, getWidth() / 2f, pull / 2f - textOffset, paint);
        }
        if (loadingMore) {
            canvas.drawText("正在加载...", getWidth() / 2f, getHeight() - barHeight / 2f - textOffset, paint);
        }
    }
}
