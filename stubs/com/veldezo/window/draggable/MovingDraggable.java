/*
 * Moves the window by the finger's offset from the press once either axis exceeds the touch slop,
 * and clicks the view on a release that never moved.
 */
package com.veldezo.window.draggable;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.veldezo.window.EasyWindow;

/**
 * Stand-in for the outside EasyWindow library's draggable (not served anywhere reachable): a drag
 * past the touch slop moves the window with the finger; a touch that does not move is a tap.
 */
public class MovingDraggable implements View.OnTouchListener {
    private EasyWindow mWindow;
    private float mDownX;
    private float mDownY;
    private int mStartX;
    private int mStartY;
    private boolean mMoving;

    public void start(EasyWindow window) {
        mWindow = window;
        window.getContentView().setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = mWindow.getWindowParams().x;
                mStartY = mWindow.getWindowParams().y;
                mMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (mMoving || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    mMoving = true;
                    mWindow.getWindowParams().x = mStartX + (int) dx;
                    mWindow.getWindowParams().y = mStartY + (int) dy;
                    mWindow.update();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoving) {
                    view.performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
