/*
 * Builds, entirely in code, a white rounded card that asks the user to grant permissions. It holds
 * a prompt line, two titled sections with a left icon and a grey explanation, then two full-width
 * action rows between thin divider lines. Children stack vertically in the order they are added,
 * so the order of the addView calls is the on-screen order. The two action rows are kept in public
 * fields so code holding the view can attach click handlers, because this class installs no
 * listeners.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.utils.DisplayUtils;
import com.lanberen.souyunbrowser.utils.ResUtil;

public class PermissionNoticeView extends LinearLayout {

    /**
     * Bottom action row. Callers reach it through this field to set what a tap does.
     */
    public TextView openAPP;
    public TextView openText;

    private String TAG = "PermissionNoticeView";

    /**
     * Package-private, so only classes in this package can create the card. It has no AttributeSet
     * constructor, so it cannot be inflated from XML.
     */
    PermissionNoticeView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
        // The corner radius is 5dp converted to pixels, so the rounding scales with screen
        // density.
        gradientDrawable.setCornerRadius(DisplayUtils.dip2px(context, 5));
        setBackground(gradientDrawable);
        LayoutParams params;

        // 提示
        TextView gettextView = new TextView(context);
        gettextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        gettextView.setTextColor(Color.parseColor("#333333"));
        gettextView.setText(" \"搜云浏览器\" 需要获取该权限才可以为您更好的服务");
        // Each child gets a fresh LayoutParams object before its margins are set, so margins set
        // for one row never leak onto the next, even though the same variable is reused.
        params = createAnWidthMatchHeighWrapt();
        params.leftMargin = DisplayUtils.dip2px(context, 30);
        params.rightMargin = DisplayUtils.dip2px(context, 30);
        params.topMargin = DisplayUtils.dip2px(context, 18);
        addView(gettextView, params);

        // 手机识别码标题
        TextView gettextView2 = new TextView(context);
        gettextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        gettextView2.setTextColor(Color.parseColor("#333333"));
        gettextView2.setText(" 手机识别码");
        gettextView2.setGravity(Gravity.CENTER_VERTICAL);
        Drawable drawable = ResUtil.getDrawable(context, "permission_03.png");
        // Icon bounds are 54 raw pixels, not dp, so the icon's on-screen size varies with density
        // while the dp margins do not. Setting bounds is required because setCompoundDrawables
        // draws with the drawable's current bounds.
        drawable.setBounds(0, 0, 54, 54);
        gettextView2.setCompoundDrawables(drawable, null, null, null);
        params = createAnWidthMatchHeighWrapt();
        params.leftMargin = DisplayUtils.dip2px(context, 30);
        params.topMargin = DisplayUtils.dip2px(context, 15);
        addView(gettextView2, params);

        // 手机识别码内容
        TextView gettextView3 = new TextView(context);
        gettextView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        gettextView3.setTextColor(Color.parseColor("#808080"));
        gettextView3.setText(" 手机识别码，为保证您正常、安全地使用APP，防止信息被盗。");
        params = createAnWidthMatchHeighWrapt();
        // Description rows are indented 54dp, 24dp deeper than their 30dp titles. They keep a 30dp
        // right margin, so long text wraps inside the card.
        params.leftMargin = DisplayUtils.dip2px(context, 54);
        params.rightMargin = DisplayUtils.dip2px(context, 30);
        params.topMargin = DisplayUtils.dip2px(context, 8);
        addView(gettextView3, params);

        // 存储标题
        TextView gettextView4 = new TextView(context);
        gettextView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        gettextView4.setTextColor(Color.parseColor("#333333"));
        gettextView4.setText(" 存储权限");
        gettextView4.setGravity(Gravity.CENTER_VERTICAL);
        drawable = ResUtil.getDrawable(context, "permission_06.png");
        drawable.setBounds(0, 0, 54, 54);
        gettextView4.setCompoundDrawables(drawable, null, null, null);
        params = createAnWidthMatchHeighWrapt();
        params.leftMargin = DisplayUtils.dip2px(context, 30);
        params.topMargin = DisplayUtils.dip2px(context, 15);
        addView(gettextView4, params);

        // 存储内容
        TextView gettextView5 = new TextView(context);
        gettextView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        gettextView5.setTextColor(Color.parseColor("#808080"));
        gettextView5.setText("用于游戏下载、存储，缓存图片信息，降低流量消耗。");
        params = createAnWidthMatchHeighWrapt();
        params.leftMargin = DisplayUtils.dip2px(context, 54);
        params.rightMargin = DisplayUtils.dip2px(context, 30);
        params.topMargin = DisplayUtils.dip2px(context, 8);
        addView(gettextView5, params);


        // 线
        View lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#e0e0e0"));
        // Hairline divider requested as 0.5dp. The float-height helper lets a height below one dp
        // be asked for.
        params = createAnWidthMatchHeighInt(context, 0.5f);
        params.topMargin = DisplayUtils.dip2px(context, 22);
        addView(lineView, params);

        // 开启
        openText = new TextView(context);
        openText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        openText.setTextColor(Color.parseColor("#dbad0f"));
        openText.setText("---去开启---");
        openText.setGravity(Gravity.CENTER);
        // Action rows have a fixed 50dp height with the text centred both ways, so the whole row
        // is the touch target.
        params = createAnWidthMatchHeighInt(context, 50);
        addView(openText, params);

        // 线
        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#e0e0e0"));
        params = createAnWidthMatchHeighInt(context, 0.5f);
        // A zero top margin keeps this divider flush against the action row above, while the first
        // divider sits 22dp below the text.
        params.topMargin = DisplayUtils.dip2px(context, 0);
        addView(lineView, params);

        // 进入应用
        openAPP = new TextView(context);
        openAPP.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        openAPP.setTextColor(Color.BLUE);
        openAPP.setText("进入应用");
        openAPP.setGravity(Gravity.CENTER);
        params = createAnWidthMatchHeighInt(context, 50);
        addView(openAPP, params);
    }

    /**
     * Full width with height sized to the content. Used for the text rows.
     */
    private LayoutParams createAnWidthMatchHeighWrapt() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Full width with a fixed height given in dp and converted to pixels through dip2px. Used for
     * the dividers and the action rows.
     */
    private LayoutParams createAnWidthMatchHeighInt(Context context, float Height) {
        return new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, Height));
    }


}
