/*
 * Shows FloatWindow's age tip for ages 8, 12 and 16 on one activity under Robolectric. It lists
 * the added windows through the window manager's shadow and prints each ImageView's resource name.
 * The last window added is dragged with a down, a move and an up, and its layout params x and y
 * are printed before and after. It is then tapped with a down and an up at one point with no move
 * between them.
 */
package com.veldezo.window;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Example host: an activity shows the age tip for 8, 12 and 16, drags one and taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindow floatWindow = new FloatWindow();
        for (int age : new int[] {8, 12, 16}) {
            floatWindow.showFloatWindow(activity, age, () -> System.out.println("[window] age tip tapped: listener.onClick()"));
        }
        // getViews lists the views added through this window manager; the loop below skips any
        // that are not an ImageView.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (View window : windows) {
            if (!(window instanceof android.widget.ImageView)) continue;
            System.out.println("[window] window shown: " + activity.getResources().getResourceEntryName(
                    Shadow.<org.robolectric.shadows.ShadowDrawable>extract(((android.widget.ImageView) window).getDrawable()).getCreatedFromResId()));
        }
        // If each call added one window, the last view is the tip for 16.
        View tip = windows.get(windows.size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) tip.getLayoutParams();
        System.out.println("[window] before drag: x=" + params.x + " y=" + params.y);
        // Going from (20,20) to (220,120) is a move of 200 px right and 100 px down. params is the
        // object held by the view, so the second print shows any change made to it.
        touch(tip, MotionEvent.ACTION_DOWN, 20, 20);
        touch(tip, MotionEvent.ACTION_MOVE, 220, 120);
        touch(tip, MotionEvent.ACTION_UP, 220, 120);
        System.out.println("[window] after drag:  x=" + params.x + " y=" + params.y);
        touch(tip, MotionEvent.ACTION_DOWN, 30, 30);
        touch(tip, MotionEvent.ACTION_UP, 30, 30);
    }

    /**
     * The down time and the event time are both now, and meta state is 0. dispatchTouchEvent hands
     * the event straight to the view.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
