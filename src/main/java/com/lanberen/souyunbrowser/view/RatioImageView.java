/*
 * Image view that can force a fixed width-to-height ratio during measurement and keeps exceptions
 * thrown while setting or drawing images from reaching callers. The ratio comes from two styled
 * attributes or from setRatioXAndY, and it is applied only when both parts are positive. If a
 * listener is set, it is told about each non-null drawable after it has been applied.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanberen.souyunbrowser.R;

/**
 * 缩放图片
 *
 */
public class RatioImageView extends AppCompatImageView {

    private OnImageDrawableSettingListener mOnImageDrawableSettingListener;

    /**
     * -1 means unset. If either value is zero or below, onMeasure leaves both specs untouched.
     */
    protected int mRatio_x = -1;//宽度的比例
    protected int mRatio_y = -1;//高度的比例

    public String mUrl;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Reads the attributes at index 0 and 1 of the RatioImageView styleable, so the attribute
        // order declared for that styleable decides which value is the width part.
        mRatio_x = typedArray.getInt(0, -1);
        mRatio_y = typedArray.getInt(1, -1);
        typedArray.recycle();
    }

    public void setRatioXAndY(int x, int y) {
        this.mRatio_x = x;
        this.mRatio_y = y;
        this.invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        try {
            super.setImageDrawable(drawable);
            // The listener runs only after super has stored the drawable, and never for null. Its
            // own exceptions are printed. An exception from super is dropped silently and also
            // skips the listener.
            if (drawable != null) {
                try {
                    if (mOnImageDrawableSettingListener != null) {
                        mOnImageDrawableSettingListener.onSettingDrawable(drawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setImageURI(Uri uri) {
        try {
            super.setImageURI(uri);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Width wins when both dimensions are exact. For example, an exact width of 300 with a
        // 16:9 ratio gives an exact height of 300*9/16 = 168 by integer division. When neither
        // dimension is exact, the ratio is ignored.
        if (mRatio_y > 0 && mRatio_x > 0) {
            if (widthMode == MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize * mRatio_y / mRatio_x, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize * mRatio_x / mRatio_y, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Exceptions thrown while drawing are swallowed here, so they never propagate out of
            // onDraw.
            super.onDraw(canvas);
        } catch (Exception e) {

        }
    }

    public void setOnImageDrawableSettingListener(OnImageDrawableSettingListener onImageDrawableSettingListener) {
        mOnImageDrawableSettingListener=onImageDrawableSettingListener;
    }

    public interface OnImageDrawableSettingListener {
        void onSettingDrawable(Drawable drawable);
    }
}
