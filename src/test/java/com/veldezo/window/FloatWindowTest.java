/*
 * Tests FloatWindow.showFloatWindow: the tip image chosen by age, the window's animation style,
 * how a touch becomes a tap or a drag, and the overlay type used when an Application is passed.
 * show() reads back the newest view from Robolectric's shadow window manager. imageOf reads the
 * drawable resource the ImageView was made from.
 */
package com.veldezo.window;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private View show(int age, FloatWindowInterface listener) {
        new FloatWindow().showFloatWindow(activity, age, listener);
        // Views from earlier shows in the same test stay in the list, so the last one is the
        // window just shown.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    private static int imageOf(View window) {
        return shadowOf(((ImageView) window).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void eachAgeShowsItsTipAndOtherAgesFallBackToEight() {
        // Ages 8, 12 and 16 each get their own drawable. Any other age, such as 3, falls back to
        // the age 8 tip.
        assertEquals(R.drawable.age8_tip, imageOf(show(8, null)));
        assertEquals(R.drawable.age12_tip, imageOf(show(12, null)));
        assertEquals(R.drawable.age16_tip, imageOf(show(16, null)));
        assertEquals(R.drawable.age8_tip, imageOf(show(3, null)));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) show(16, null).getLayoutParams();
        assertEquals(R.style.AgeTipAnimStyle, params.windowAnimations);
    }

    @Test
    public void tapReachesTheListenerAndDragMovesWithoutTapping() {
        int[] taps = {0};
        View window = show(12, () -> taps[0]++);
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        // DOWN and UP at the same point, (10, 10), count as one tap.
        touch(window, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(1, taps[0]);

        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving from (10, 10) to (110, 60) is a drag of 100 and 50. The params end at exactly
        // those values, and the UP after the move is not counted as a tap.
        touch(window, MotionEvent.ACTION_MOVE, 110, 60);
        touch(window, MotionEvent.ACTION_UP, 110, 60);
        assertEquals(1, taps[0]);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(100, params.x);
        assertEquals(50, params.y);
    }

    @Test
    public void applicationShowsTheTipAsAnOverlay() {
        android.app.Application app = activity.getApplication();
        new FloatWindow().showFloatWindow(app, 16, null);
        // Given an Application, the window goes to the application's window manager rather than an
        // activity's.
        WindowManager windowManager = (WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        View window = views.get(views.size() - 1);
        assertEquals(R.drawable.age16_tip, imageOf(window));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
    }

    /**
     * The test only checks that a tap with a null listener throws nothing.
     */
    @Test
    public void tapWithoutListenerDoesNothing() {
        View window = show(8, null);
        touch(window, MotionEvent.ACTION_DOWN, 5, 5);
        touch(window, MotionEvent.ACTION_UP, 5, 5);
    }
}
