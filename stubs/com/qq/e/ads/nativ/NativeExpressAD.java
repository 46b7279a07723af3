/*
 * Loads without any network request and ignores the ADSize, unlike the GDT SDK, which fetches its
 * ads from its server and sizes the express views by it.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adsim.AdStage;

/**
 * Stand-in for the GDT ad SDK (not served anywhere reachable): only the members that the adapters call: loads
 * a number of express ad views.
 */
public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> ads);

        void onRenderFail(NativeExpressADView ad);

        void onRenderSuccess(NativeExpressADView ad);

        void onADExposure(NativeExpressADView ad);

        void onADClicked(NativeExpressADView ad);

        void onADClosed(NativeExpressADView ad);

        void onADLeftApplication(NativeExpressADView ad);
    }

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        AdStage.post(() -> {
            AdError error = AdError.forLoad(posId);
            if (error != null || count < 1) {
                listener.onNoAD(error != null ? error : new AdError(AdError.NO_AD, "no ads asked for"));
                return;
            }
            List<NativeExpressADView> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeExpressADView(context, listener, i));
            }
            listener.onADLoaded(ads);
        });
    }
}
