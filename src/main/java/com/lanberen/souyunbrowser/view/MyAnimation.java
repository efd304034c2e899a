/*
 * Spins a view about its vertical centre line for 1080 degrees, which is three full turns, over
 * 1500 ms, starting slowly and speeding up.
 */
package com.lanberen.souyunbrowser.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MyAnimation extends Animation {

	Camera camera = new Camera();
    int center_X;
    int center_Y;

    @Override
    public void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The centre comes from the view's own size; for example, a 200×100 view rotates about
        // (100, 50).
        center_X = width / 2;
        center_Y = height / 2;
        // Set inside initialize, so any duration or interpolator a caller set before the animation
        // starts is replaced.
        setDuration(1500);
        setInterpolator(new AccelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // The angle grows with interpolatedTime: 0.5 gives 540 degrees. save and restore keep each
        // frame from building on the previous rotation.
        camera.rotateY(1080 * interpolatedTime);
        camera.getMatrix(matrix);
        // Moving the pivot to the origin before rotating and back afterwards makes the turn happen
        // about the view's centre, not its left edge.
        matrix.preTranslate(-center_X, -center_Y);
        matrix.postTranslate(center_X, center_Y);
        camera.restore();
    }
}
