/*
 * Shows a draggable floating tip window through EasyWindow, picking its layout from an age value,
 * and forwards any click on the window to an optional FloatWindowInterface callback. The two
 * overloads build the same window and differ only in whether an Activity or an Application is
 * passed to EasyWindow.with.
 */
package com.veldezo.window;

import android.app.Activity;
import android.app.Application;

import com.veldezo.window.draggable.MovingDraggable;

public class FloatWindow {

    public FloatWindow() {
    }

    public void showFloatWindow(Activity activity, int age, FloatWindowInterface floatWindowInterface) {
        // Only 12 and 16 get their own layouts; any other value, such as 14 or 0, falls back to
        // the age8 layout.
        EasyWindow.with(activity)
                .setContentView(age == 12 ? R.layout.age12_tip_window
                        : age == 16 ? R.layout.age16_tip_window : R.layout.age8_tip_window).setAnimStyle(R.style.AgeTipAnimStyle)
                .setDraggable(new MovingDraggable())
                .setOnClickListener((window, view) -> {
                    // A null callback is allowed, and clicks are then ignored.
                    if (floatWindowInterface != null) {
                        floatWindowInterface.onClick();
                    }
                })
                .show();
    }

    public void showFloatWindow(Application application, int age, FloatWindowInterface floatWindowInterface) {
        // This chain copies the Activity overload, so any change to the layout choice, animation
        // or drag behaviour must be made in both.
        EasyWindow.with(application)
                .setContentView(age == 12 ? R.layout.age12_tip_window
                        : age == 16 ? R.layout.age16_tip_window : R.layout.age8_tip_window).setAnimStyle(R.style.AgeTipAnimStyle)
                .setDraggable(new MovingDraggable())
                .setOnClickListener((window, view) -> {
                    if (floatWindowInterface != null) {
                        floatWindowInterface.onClick();
                    }
                })
                .show();
    }
}
