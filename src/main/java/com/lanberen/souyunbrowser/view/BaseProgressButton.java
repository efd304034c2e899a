/*
 * Button that paints its own pill-shaped background and a progress fill beneath its text. The
 * setters store colours and stroke widths and call invalidate. onDraw draws the full-width
 * background and then the filled part, both through drawRect, and finally lets the text view draw
 * its text over them. Colours are 0, which is transparent, until a setter is called.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带进度的圆角按钮：背景色上按进度画出（纯色或渐变的）进度条，文字居中画在最上面
 */
public class BaseProgressButton extends AppCompatTextView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBgColor;
    private int mBgStrokeWidth;
    private int mBgStrokeColor;
    private int mProgressStartColor;
    private int mProgressEndColor;
    private boolean mGradient;
    private int mProgressStrokeWidth;
    private int mProgressStrokeColor;
    private int mDownloadProgress;

    public BaseProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * 背景色、描边宽度(px)、描边颜色
     */
    public void setBackgroud(int color, int strokeWidth, int strokeColor) {
        mBgColor = color;
        mBgStrokeWidth = strokeWidth;
        mBgStrokeColor = strokeColor;
        invalidate();
    }

    /**
     * 进度条颜色、描边宽度(px)、描边颜色
     */
    public void setProgressColor(int color, int strokeWidth, int strokeColor) {
        // Start and end are set equal because, without a gradient, onDraw fills with the start
        // colour.
        mProgressStartColor = mProgressEndColor = color;
        mGradient = false;
        mProgressStrokeWidth = strokeWidth;
        mProgressStrokeColor = strokeColor;
        invalidate();
    }

    /**
     * 渐变进度条的起止颜色、描边宽度(px)、描边颜色
     */
    public void setGradientProgress(int startColor, int endColor, int strokeWidth, int strokeColor) {
        mProgressStartColor = startColor;
        mProgressEndColor = endColor;
        mGradient = true;
        mProgressStrokeWidth = strokeWidth;
        mProgressStrokeColor = strokeColor;
        invalidate();
    }

    /**
     * 进度 0-100
     */
    public void setDownloadProgress(int progress) {
        // Clamped, so 150 becomes 100 and -5 becomes 0.
        mDownloadProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height turns both ends into semicircles.
        float radius = getHeight() / 2f;
        drawRect(canvas, getWidth(), radius, mBgColor, mBgStrokeWidth, mBgStrokeColor, null);
        // For example, a width of 300 at 40 percent fills up to x = 120. At 0 the bar is not drawn
        // at all.
        float right = getWidth() * mDownloadProgress / 100f;
        if (right > 0) {
            // The gradient runs from 0 to the current right edge, so the whole colour range always
            // shows across the filled part.
            Shader shader = mGradient ? new LinearGradient(0, 0, right, 0, mProgressStartColor, mProgressEndColor, Shader.TileMode.CLAMP) : null;
            drawRect(canvas, right, radius, mProgressStartColor, mProgressStrokeWidth, mProgressStrokeColor, shader);
        }
        super.onDraw(canvas);
    }

    private void drawRect(Canvas canvas, float right, float radius, int color, int strokeWidth, int strokeColor, Shader shader) {
        mRect.set(0, 0, right, getHeight());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(shader);
        mPaint.setColor(color);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // Cleared so the stroke uses its plain colour and the shared paint carries no shader into
        // the next call.
        mPaint.setShader(null);
        if (strokeWidth > 0) {
            // Insetting by half the stroke width keeps the stroke inside the bounds; a 4 px stroke
            // moves each edge in by 2 px.
            mRect.inset(strokeWidth / 2f, strokeWidth / 2f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setColor(strokeColor);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
