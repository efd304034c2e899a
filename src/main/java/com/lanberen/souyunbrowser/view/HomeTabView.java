/*
 * Shows a tab made of an image and text, inflated from XML and styled through two separate state
 * pairs. setTabResource with setSelected switches between the selected and unselected color and
 * image. setImageAtrr and setTextAttr store a usable and an unusable style, which setCanUse
 * applies while also enabling or disabling the view. Both pairs write the same text color and
 * image, so the one called last decides what is shown. Color arguments go straight to setTextColor
 * as color values, and image arguments are drawable resource ids.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.utils.DisplayUtils;

public class HomeTabView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;
    private String text;
    private int selectedText;
    private int unselectedText;
    private int selectedImage;
    private int unselectedImage;

    private int canUseSource;
    private int canNotUseSource;

    private int colorCanUse;
    private int colorCanNotUse;

    /**
     * This is the only constructor, so the view can only be created by layout inflation.
     */
    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView=(ImageView)findViewById(R.id.layout_home_tab_image);
        textView=(TextView)findViewById(R.id.layout_home_tab_text);
    }

    /**
     * Stores both states and immediately shows the unselected one. getText reads the TextView, not
     * the stored text field.
     */
    public void setTabResource(String text, int selectedText, int unselectedText, int selectedImage, int unselectedImage) {
        this.selectedText=selectedText;
        this.unselectedText=unselectedText;
        this.selectedImage=selectedImage;
        this.unselectedImage=unselectedImage;
        this.text=text;
        textView.setText(text);
        // setTextColor(int) takes a color value, so passing a color resource id here would give
        // the wrong color.
        textView.setTextColor(this.unselectedText);
        imageView.setImageResource(this.unselectedImage);
    }

    public void setOnTabClickLstener(final OnClickListener onTabClickLstener) {
        // The wrapper calls the given listener at click time, so a null listener only throws when
        // the tab is clicked.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabClickLstener.onClick(view);
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Passing the state on lets a state-list drawable on the image react as well.
        imageView.setSelected(selected);
        if (selected) {
            textView.setTextColor(selectedText);
            imageView.setImageResource(selectedImage);
        } else {
            textView.setTextColor(unselectedText);
            imageView.setImageResource(unselectedImage);
        }
    }

    public void setImageAtrr(int imageSize, int canUseSource, int canNotUseSource) {
        ((LayoutParams)imageView.getLayoutParams()).width=imageSize;
        ((LayoutParams)imageView.getLayoutParams()).height=imageSize;
        // Only stored here; they take effect when setCanUse is called.
        this.canUseSource=canUseSource;
        this.canNotUseSource=canNotUseSource;
    }

    public void setTextAttr(String text, int textSize, int colorCanUse, int colorCanNotUse) {
        // DIP units here, whereas setTextSize uses SP.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setText(text);
        this.colorCanNotUse=colorCanNotUse;
        this.colorCanUse=colorCanUse;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setCanUse(boolean canUse) {
        if (canUse) {
            textView.setTextColor(colorCanUse);
            imageView.setImageResource(canUseSource);
            // A disabled view does not perform clicks, so the listener set in setOnTabClickLstener
            // stops firing while the tab is unusable.
            setEnabled(true);
        } else {
            textView.setTextColor(colorCanNotUse);
            imageView.setImageResource(canNotUseSource);
            setEnabled(false);
        }
    }

    public void setTextSize(int textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTextBold() {
        // Adds fake bold to the paint's existing flags.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * The dip value is converted to pixels before being written into the existing params.
     */
    public void setTextMarginTop(float dip) {
        ((LayoutParams)textView.getLayoutParams()).topMargin= DisplayUtils.dip2px(getContext(), dip);
    }
}
