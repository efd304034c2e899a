/*
 * Replays a tap or a long press at fixed pixel coordinates by sending synthetic touch events
 * through Instrumentation. run chooses the path from the flag given to the three-argument
 * constructor; the two-argument constructor leaves the flag false and so always yields a tap.
 */
package com.lanberen.souyunbrowser.view;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

public class TouchEventRunnable implements Runnable {
    private int x, y;
    private boolean isLongPress;

    public TouchEventRunnable(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public TouchEventRunnable(int x, int y, boolean isLongPress) {
        this.x = x;
        this.y = y;
        this.isLongPress = isLongPress;
    }

    @Override
    public void run() {
        // 长按的不同处理
        if (isLongPress) {
            // Exceptions from the long-press path are printed and swallowed. The tap path has no
            // catch, so a failure there propagates out of run.
            try
            {
                longClickOnScreen(x, y);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            onClick();
        }
    }

    private void longClickOnScreen(int x, int y) {
        Instrumentation mInst = new Instrumentation();
        MotionEvent evenPress = null;
        MotionEvent evenMove = null;
        MotionEvent evenLift = null;
        try {
            // All three events share the down and event time taken here, so the lift carries no
            // later timestamp even though it is sent 650 ms later.
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis();
            float x1 = x;
            float y1 = y;
            //按下
            evenPress = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x1, y1, 0);
            evenPress.setSource(InputDevice.SOURCE_TOUCHSCREEN);

            //移动
            evenMove = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, x1, y1, 0);
            evenMove.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            //抬起
            evenLift = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x1, y1, 0);
            evenLift.setSource(InputDevice.SOURCE_TOUCHSCREEN);

            //先按下
            mInst.sendPointerSync(evenPress);
            //再移动
            mInst.sendPointerSync(evenMove);
            //长按再抬起
            try {
                // sendPointerSync waits until each event is handled. This sleep blocks the running
                // thread for 650 ms between the move and the lift, which is what turns the gesture
                // into a long press.
                Thread.sleep(650);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mInst.sendPointerSync(evenLift);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void onClick() {
        Instrumentation inst = new Instrumentation();
        // Down and up are sent back to back with fresh uptime stamps, giving a tap with no hold.
        inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

}
