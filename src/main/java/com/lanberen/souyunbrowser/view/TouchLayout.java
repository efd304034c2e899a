/*
 * RelativeLayout that consumes every touch and reports a double tap by sending message -1 to
 * doubleTapHandler when two ACTION_DOWN events come less than 500 ms apart. The overridable
 * handleEvent runs first on every event.
 */
package com.lanberen.souyunbrowser.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchLayout extends RelativeLayout
{
    public static final long DOUBLE_TIME = 500;
    /**
     * Wall-clock time of the down that started the current tap pair; -1 makes the first down count
     * as a new start.
     */
    protected long lastDown = -1;

    protected void handleEvent(MotionEvent event)
    {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("监听到双击1");
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
    }

    public Handler doubleTapHandler = null;
    public TouchLayout(Context context) {
        super(context);
    }

    public TouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        handleEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            long now = System.currentTimeMillis();

            // lastDown is not moved on a detected double tap. For example, downs at 1000, 1300 and
            // 1600 ms fire once at 1300 and make 1600 the new start.
            if ((now - lastDown) < DOUBLE_TIME)
            {
                if (doubleTapHandler != null)
                {
                    doubleTapHandler.sendEmptyMessage(-1);
                }
            }
            else
            {
                lastDown = now;
            }
        }
        return true;
    }
    protected void click_listen()
    {

    }
}
