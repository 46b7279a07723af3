package adsim;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.LongConsumer;

/**
 * Shared by the ad SDK stand-ins in stubs/ (GDT, Pangle/GroMore, Kwad, Google): the plain placeholder
 * an ad shows as, and the timing of what happens to it. A placeholder is a solid box with a word on it
 * (child 0, tapped: the ad is clicked) and a corner button (child 1: skip or close). Callbacks come on
 * the main thread, in the order an ad SDK gives them.
 */
public final class AdStage {
    /** how long a reward video plays */
    public static final long PLAY_MS = 3000;
    /** how long a splash counts down */
    public static final long SPLASH_MS = 3000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStage() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        MAIN.postDelayed(task, delayMs);
    }

    /** a solid box with the label; body and corner taps go to the two actions (either may be null) */
    public static FrameLayout placeholder(Context context, String label, int color, String corner,
                                          Runnable onBody, Runnable onCorner) {
        FrameLayout box = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText(label);
        body.setGravity(Gravity.CENTER);
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(color);
        body.setMinimumHeight(120);
        body.setOnClickListener(v -> run(onBody));
        box.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView button = new TextView(context);
        button.setText(corner);
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(Color.WHITE);
        button.setPadding(16, 8, 16, 8);
        button.setOnClickListener(v -> run(onCorner));
        box.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return box;
    }

    /**
     * Counts a splash down in the container: onTick every second from SPLASH_MS to 0, then onEnd; the
     * corner is "Skip" and ends it at once with onSkip. Returns the splash view (not yet added).
     */
    public static View splash(Context context, String label, Runnable onClick, LongConsumer onTick, Runnable onEnd, Runnable onSkip) {
        boolean[] over = {false};
        View[] view = new View[1];
        view[0] = placeholder(context, label, Color.rgb(0, 121, 107), "Skip", onClick, () -> {
            if (!over[0]) {
                over[0] = true;
                remove(view[0]);
                run(onSkip);
            }
        });
        for (long left = SPLASH_MS; left >= 0; left -= 1000) {
            long remaining = left;
            postDelayed(() -> {
                if (over[0]) {
                    return;
                }
                run(() -> onTick.accept(remaining));
                if (remaining == 0) {
                    over[0] = true;
                    remove(view[0]);
                    run(onEnd);
                }
            }, SPLASH_MS - left);
        }
        return view[0];
    }

    /**
     * Plays a reward video over the activity: onStart at once, a tap while playing is onClick, after
     * PLAY_MS onEnd (reward and play end), then the corner "Close" (or a tap) removes it with onClose.
     */
    public static void playVideo(Activity activity, String label, Runnable onStart, Runnable onClick, Runnable onEnd, Runnable onClose) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        boolean[] ended = {false};
        FrameLayout[] view = new FrameLayout[1];
        Runnable close = () -> {
            if (ended[0] && view[0].getParent() != null) {
                remove(view[0]);
                run(onClose);
            }
        };
        view[0] = placeholder(activity, label, Color.rgb(94, 53, 177), "Close", () -> {
            if (ended[0]) {
                close.run();
            } else {
                run(onClick);
            }
        }, close);
        content.addView(view[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        run(onStart);
        postDelayed(() -> {
            ended[0] = true;
            ((TextView) view[0].getChildAt(0)).setText(label + " - finished");
            run(onEnd);
        }, PLAY_MS);
    }

    public static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
