/*
 * A FrameLayout holding one centre-cropped ImageView that fills it, with a ring drawn over the
 * children. The border width both pads the image inward and sets the ring's stroke, so the image
 * sits inside the ring. The ring is a full circle in the border colour plus, in progress mode, an
 * arc in the progress colour that starts at the set angle and sweeps the progress in degrees. Each
 * setter invalidates, so the next draw uses the new value.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Round image with a ring around it; the ring fills clockwise as the progress (0 to 360 degrees)
 * grows.
 */
public class IdentityImageView extends FrameLayout {
    private final ImageView mBigCircleImageView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mIsProgress;
    private int mAngle;
    private int mBorderWidth;
    private int mBorderColor;
    private int mProgressColor;
    private float mProgress;

    public IdentityImageView(Context context) {
        this(context, null);
    }

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.STROKE);
        mBigCircleImageView = new ImageView(context);
        mBigCircleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mBigCircleImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getBigCircleImageView() {
        return mBigCircleImageView;
    }

    public void setIsprogress(boolean isProgress) {
        mIsProgress = isProgress;
        invalidate();
    }

    /**
     * Start angle of the ring in degrees; -90 starts at the top.
     */
    public void setAngle(int angle) {
        mAngle = angle;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        mBigCircleImageView.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        invalidate();
    }

    public void setBorderColor(int colorRes) {
        // Takes a colour resource id, not a colour value; the same holds for setProgressColor.
        mBorderColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setProgressColor(int colorRes) {
        mProgressColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A border width of zero, the default, draws no ring at all, not even the progress arc.
        if (mBorderWidth <= 0) {
            return;
        }
        float half = mBorderWidth / 2f;
        // Insetting by half the stroke keeps the ring inside the view: with width 8 on a 100 by
        // 100 view the arc's rect runs from 4 to 96.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setColor(mBorderColor);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        if (mIsProgress) {
            mPaint.setColor(mProgressColor);
            // Sweeps over 360 are clamped, so progress 400 draws a full circle; the value is in
            // degrees, not percent.
            canvas.drawArc(mRect, mAngle, Math.min(mProgress, 360), false, mPaint);
        }
    }
}
