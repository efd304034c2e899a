/*
 * Draws a white, anti-aliased ring arc whose sweep in degrees is set by setProgress, starting at
 * the top and running clockwise. setProgress clamps the value to 0..360, sets isSpinning only when
 * the arc is a full circle, and redraws.
 */
package com.lanberen.souyunbrowser.activity.tiktok.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新的圆环进度，progress 为弧的角度（0..360）。
 */
public class RoundProgressBar extends View {

    /** 进度满一圈后开始转动 */
    public boolean isSpinning;
    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp converted to pixels, e.g. 12 px at density 3.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        // Clamped, so e.g. 400 draws a full circle and sets isSpinning, and -10 draws nothing.
        mProgress = Math.max(0, Math.min(360, progress));
        isSpinning = mProgress == 360;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        // The rect is inset by half the stroke width, so the ring's outer edge meets the view
        // bounds instead of being cut off.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        // -90 degrees starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(mRect, -90, mProgress, false, mPaint);
    }
}
