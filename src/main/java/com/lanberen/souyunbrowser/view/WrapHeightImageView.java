/*
 * ImageView whose height follows a reference drawable's aspect ratio when its width is exact. It
 * also draws that same drawable, stretched over its padded width, on top of the normal image. The
 * reference starts as the bg_grey placeholder and is replaced by each non-null image set through
 * setImageBitmap or setImageDrawable.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanberen.souyunbrowser.R;

public class WrapHeightImageView extends AppCompatImageView {

    private Drawable mBitmap;

    public WrapHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If the layout gives a source, the superclass constructor has already passed it through
        // the overridden setImageDrawable, so the placeholder only fills a still-empty field.
        if (mBitmap == null) {
            mBitmap = getResources().getDrawable(R.mipmap.bg_grey);
        }
    }


    public WrapHeightImageView(Context context) {
        super(context);

        mBitmap = getResources().getDrawable(R.mipmap.bg_grey);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int iw, ih, w, h, sw, sh;
        double scale;
        w = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        h = MeasureSpec.getSize(heightMeasureSpec);
        sw = w - getPaddingLeft() - getPaddingRight();
        iw = mBitmap.getIntrinsicWidth();
        ih = mBitmap.getIntrinsicHeight();
        // Height is the drawable's height times padded width over intrinsic width. For example, a
        // 400×300 drawable in a 1080 px wide view with no padding gives 810 px; vertical padding
        // is not added.
        scale = (double) iw / (double) sw;
        // A drawable with no intrinsic width (zero or -1) fails this test, as does any width mode
        // other than EXACTLY below, and the incoming specs are then used unchanged.
        if (scale > 0) {
            sh = (int) ((double) ih / scale);

            if (widthMode == MeasureSpec.EXACTLY) {//if wrap_content will be sh
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        sh, MeasureSpec.EXACTLY);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            mBitmap = new BitmapDrawable(bm);
            postInvalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            mBitmap = drawable;
            postInvalidate();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBitmap.setBounds(getPaddingLeft(), 0, getWidth() - getPaddingRight(), getHeight());

        mBitmap.draw(canvas);
    }

}
