/*
 * Dialog whose content is built entirely in code when it is first created, from values stored by
 * the chained setters. The image, title, message and single-button choice must therefore be set
 * before the dialog is first shown; later calls do not change the views. Button clicks go only to
 * the listener and do not close the dialog by themselves.
 */
package com.lanberen.souyunbrowser.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberen.souyunbrowser.R;

/**
 * Prompt with an image, a title, a message and one or two buttons, set up by chained calls.
 */
public class CollectDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String mTitle;
    private String mMessage;
    private int mImageResId;
    private boolean mSingle;
    private OnClickBottomListener mListener;

    public CollectDialog(Context context) {
        super(context, R.style.dialog);
    }

    public CollectDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CollectDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public CollectDialog setImageResId(int imageResId) {
        mImageResId = imageResId;
        return this;
    }

    /**
     * true shows only the positive button.
     */
    public CollectDialog setSingle(boolean single) {
        mSingle = single;
        return this;
    }

    public CollectDialog setOnClickBottomListener(OnClickBottomListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 16 dp in pixels, for example 48 at density 3. It is used as padding and, times four, as
        // the image size.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(context.getResources().getColor(R.color.white));
        // 0 means no image, so no image view is added.
        if (mImageResId != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(mImageResId);
            root.addView(image, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        }
        // The title and message views are added even when their text is null, which leaves padded
        // empty rows.
        root.addView(text(mTitle, 18, R.color.black333));
        root.addView(text(mMessage, 15, R.color.gray_666));
        LinearLayout buttons = new LinearLayout(context);
        // The button texts are fixed here and do not follow the title or message.
        TextView negative = text("取消", 16, R.color.gray_999999);
        TextView positive = text("去登录", 16, R.color.blue4981F2);
        // GONE, not INVISIBLE, so in single mode the positive button's weight of 1 fills the whole
        // row.
        negative.setVisibility(mSingle ? View.GONE : View.VISIBLE);
        buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a click does nothing, and the dialog stays open.
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNegtiveClick();
                }
            }
        });
        setContentView(root);
    }

    private TextView text(String text, int sp, int colorRes) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // setTextSize takes sp, so these sizes scale with the user's font setting. The padding is
        // 8 dp on each side.
        view.setTextSize(sp);
        view.setTextColor(getContext().getResources().getColor(colorRes));
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
