package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import adsim.AdStage;

/**
 * Stand-in for the Pangle/GroMore ad SDK (not served anywhere reachable): only the members that the adapters
 * call: an express (banner) ad. Its view shows once it is rendered and on screen: render success, show,
 * (click), and "Close" is the dislike choice. Pangle ads need render(); GroMore's come rendered.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /** render error code */
    public static final int ERROR_RENDER = 107;
    /** how many coming render() calls fail, as an ad network's broken creatives do; tests set it */
    public static int sRenderFailures;

    private final ExpressView view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private boolean rendered;
    private boolean shown;

    TTNativeExpressAd(Context context, boolean rendered) {
        this.view = new ExpressView(context);
        this.rendered = rendered;
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public void render() {
        AdStage.post(() -> {
            if (sRenderFailures > 0) {
                sRenderFailures--;
                listener.onRenderFail(view, "render failed", ERROR_RENDER);
                return;
            }
            rendered = true;
            listener.onRenderSuccess(view, 320, 50);
            showIfOnScreen();
        });
    }

    public void destroy() {
        view.removeAllViews();
    }

    private void showIfOnScreen() {
        if (rendered && !shown && view.isAttachedToWindow() && listener != null) {
            shown = true;
            listener.onAdShow(view, 1);
        }
    }

    private class ExpressView extends FrameLayout {
        ExpressView(Context context) {
            super(context);
            addView(AdStage.placeholder(context, "Pangle banner ad", Color.rgb(239, 108, 0), "Close",
                    () -> listener.onAdClicked(this, 1), () -> {
                        removeAllViews();
                        if (dislike != null) {
                            dislike.onShow();
                            dislike.onSelected(0, "not interested", false);
                        }
                    }));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            showIfOnScreen();
        }
    }
}
