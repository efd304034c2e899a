/*
 * Plays a floating-icon animation. Each addGivePraiseImg call adds a new ImageView at the bottom
 * centre of this layout. The icon rises, drifts sideways and fades out all at once, and it is
 * removed when its animation ends. Calls can overlap because each icon has its own AnimatorSet.
 * The image, the drift and the duration come from IMAGES and one shared Random.
 */
package com.lanberen.souyunbrowser.activity.tiktok;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanberen.souyunbrowser.R;

import java.util.Random;

/**
 * 打赏动画：每次调用 addGivePraiseImg 从底部飘出一个小图标，向上飘散后移除。
 */
public class ChristmasView extends RelativeLayout {

    private static final int[] IMAGES = {R.mipmap.award01, R.mipmap.award02, R.mipmap.xin, R.drawable.tiktok_star_selected};
    private final Random mRandom = new Random();

    public ChristmasView(Context context) {
        super(context);
    }

    public ChristmasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** index 取 0..3，选择飘出的图标 */
    public void addGivePraiseImg(int index) {
        final ImageView imageView = new ImageView(getContext());
        // The modulo wraps any non-negative index onto the four images, e.g. 5 picks IMAGES[1]. A
        // negative index gives a negative remainder and throws ArrayIndexOutOfBoundsException.
        imageView.setImageResource(IMAGES[index % IMAGES.length]);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(imageView, params);
        // The icon rises the full view height, and at least 300 px, which also covers the case
        // before layout when getHeight is 0.
        float rise = -Math.max(getHeight(), 300);
        // The sideways drift is uniform within half the width in either direction, e.g. width 400
        // gives -200..200. Width is taken as at least 200, so the drift is at least ±100.
        float drift = (mRandom.nextFloat() - 0.5f) * Math.max(getWidth(), 200);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(imageView, "translationY", 0, rise),
                ObjectAnimator.ofFloat(imageView, "translationX", 0, drift),
                ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f));
        // Each icon gets a random duration of 1500..1999 ms, so icons started together spread
        // apart.
        set.setDuration(1500 + mRandom.nextInt(500));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view on end stops finished icons from piling up as children of the
                // layout.
                removeView(imageView);
            }
        });
        set.start();
    }
}
