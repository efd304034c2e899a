/*
 * Red oval number badge that attaches itself over the top-right corner of another view by sharing
 * a FrameLayout with it.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标View右上角的红色数字
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        setBackground(bg);
        // The END|TOP gravity in these params places the badge in the corner whenever it is added
        // without other params.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    /**
     * 把角标放到目标View上：目标外面包一层FrameLayout，角标叠在右上角
     */
    public void setTargetView(View target) {
        // Detaching first lets one badge move between targets; a null target just removes it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // Inside an existing FrameLayout the badge takes that parent's corner, not the target's. A
        // target that was wrapped earlier lands here, so calling this again never wraps it twice.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The target must already have a parent. The container takes the target's index and layout
        // params, so the surrounding layout stays as it was.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
    }
}
