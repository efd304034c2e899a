/*
 * Text view that, while selected, draws a bar along its bottom edge, turns bold and uses the
 * darker text colour; unselected, it has normal weight and a gray colour. The bar is centred with
 * width mLineWidth, or spans the full width when isMaxWide is set, and is mLineHeight tall. A zero
 * width is replaced at the first selected draw by the measured text width. The XML constructor
 * reads these values from attributes, while the code constructors take them as arguments or dp
 * defaults.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.utils.DisplayUtils;

public class CustomTextView extends AppCompatTextView {
    private float mLineHeight;//线的高度
    private int mLineColor;//线的颜色
    private float mLineWidth;//线的宽度
    private boolean isMaxWide;//是否宽度最大撑满
    private Paint mPaint;

    public CustomTextView(Context context, String ownerID) {
        super(context);
        mPaint = new Paint();
        // mLineHeight stays 0 here, so the bar has no height until setLineHeight is called.
        mPaint.setColor(getResources().getColor(R.color.white));
    }

    /**
     * 布局文件中使用的构造方法
     * @param context
     * @param attrs
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With null attrs every field keeps its zero default, and the paint colour becomes 0,
        // which is fully transparent.
        if (attrs != null) {
            //读取自定义属性
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

            isMaxWide = ta.getBoolean(R.styleable.CustomTextView_maxWide, false);
            mLineColor = ta.getColor(R.styleable.CustomTextView_lineColor, getResources().getColor(R.color.black333));
            // A width of 0 means the text width is used at draw time; the height default is 2dp
            // converted to pixels.
            mLineWidth = ta.getDimension(R.styleable.CustomTextView_lineWidth, DisplayUtils.dip2px(context, 0));
            mLineHeight = ta.getDimension(R.styleable.CustomTextView_lineHeight, DisplayUtils.dip2px(context, 2));
            ta.recycle();
        }
        mPaint = new Paint();
        mPaint.setColor(mLineColor);
    }

    public CustomTextView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setColor(mLineColor);
    }

    public CustomTextView(Context context, String ownerID, int colorResId) {
        super(context);
        mPaint = new Paint();
        mLineWidth = DisplayUtils.dip2px(context, 1.5f);
        mLineHeight = DisplayUtils.dip2px(context, 2);
        // colorResId goes straight to setColor, so it is used as a colour value and not looked up
        // as a resource.
        mPaint.setColor(colorResId);
    }

    public CustomTextView(Context context, String ownerID, int colorResId, int lineWidth) {
        super(context);
        mPaint = new Paint();
        mLineWidth = lineWidth;
        mLineHeight = DisplayUtils.dip2px(context, 2);
        mPaint.setColor(colorResId);
    }

    /**
     * None of these setters calls invalidate, so new values appear only at the next draw.
     */
    public void setLineWidth(int mLineWidth) {
        this.mLineWidth = mLineWidth;
    }

    @Override
    public void setLineHeight(int mLineHeight) {
        this.mLineHeight = mLineHeight;
    }

    public void setLineColor(int mLineColor) {
        this.mLineColor = mLineColor;
        mPaint.setColor(mLineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isSelected()) {
            if(!isMaxWide) {
                // The text width is measured once and stored, so later text changes keep that
                // width until setLineWidth is called. Example: in a view 300 px wide, text
                // measuring 80 px puts the bar from x 110 to x 190.
                if(mLineWidth==0) {
                    mLineWidth = getTextStrWidth();
                }
                canvas.drawRect((getMeasuredWidth() - mLineWidth) / 2, getMeasuredHeight() - mLineHeight, (getMeasuredWidth() + mLineWidth) / 2, getMeasuredHeight(), mPaint);
            }
            else {
                canvas.drawRect(0, getMeasuredHeight() - mLineHeight, getMeasuredWidth(), getMeasuredHeight(), mPaint);
            }
        }
        // Weight and colour are reapplied on every draw from the selected state, so a text colour
        // set elsewhere is overwritten at the next draw.
        getPaint().setFakeBoldText(isSelected()); //选中时加粗
        if (isSelected()) {
            setTextColor(getResources().getColor(R.color.black333));
        }
        else {
            setTextColor(getResources().getColor(R.color.gray_666));
        }
        super.onDraw(canvas);
    }

    private float getTextStrWidth() {
        return getPaint().measureText(getText().toString());
    }
}
