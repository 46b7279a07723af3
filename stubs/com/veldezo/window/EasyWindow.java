package com.veldezo.window;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.veldezo.window.draggable.MovingDraggable;

/**
 * Stand-in for the outside EasyWindow library (not served anywhere reachable): only the members that
 * FloatWindow calls. It adds the content layout as a window of its own, over the activity or, for an
 * application, as an overlay window, applies the animation style, lets a drag move it and hands a tap
 * to the click listener.
 */
public class EasyWindow {

    public interface OnClickListener {
        void onClick(EasyWindow window, View view);
    }

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private View mContentView;
    private MovingDraggable mDraggable;

    private EasyWindow(Context context, int windowType) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams.type = windowType;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    public static EasyWindow with(Activity activity) {
        return new EasyWindow(activity, WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public static EasyWindow with(Application application) {
        return new EasyWindow(application, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }

    public EasyWindow setContentView(int layoutId) {
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, null);
        return this;
    }

    public EasyWindow setAnimStyle(int styleId) {
        mParams.windowAnimations = styleId;
        return this;
    }

    public EasyWindow setDraggable(MovingDraggable draggable) {
        mDraggable = draggable;
        return this;
    }

    public EasyWindow setOnClickListener(OnClickListener listener) {
        mContentView.setOnClickListener(view -> listener.onClick(this, view));
        return this;
    }

    public EasyWindow show() {
        if (mDraggable != null) {
            mDraggable.start(this);
        }
        mWindowManager.addView(mContentView, mParams);
        return this;
    }

    public View getContentView() {
        return mContentView;
    }

    public WindowManager.LayoutParams getWindowParams() {
        return mParams;
    }

    /**
     * Applies changed window params, such as a new position, to the shown window.
     */
    public void update() {
        mWindowManager.updateViewLayout(mContentView, mParams);
    }
}
