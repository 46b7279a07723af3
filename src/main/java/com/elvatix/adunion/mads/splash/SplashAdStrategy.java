/*
 * Loads a splash ad for one position by trying its platform entries in turn, using the index,
 * total and retryNumber fields inherited from BaseStrategy. loadSplash stores weak references to
 * the activity and container and a fresh listener wrapper, then starts loading at the current
 * index. loadAdImpl handles one platform entry. It builds the platform API, records a request
 * statistic, and passes a callback that counts failures. While retryNumber is below total, a
 * failure moves to the next position. Once retryNumber reaches total, the last message goes to the
 * client and the counter resets.
 */
package com.elvatix.adunion.mads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.stat.StatUtils;
import com.elvatix.adunion.exception.AdUnionErrorCode;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.adunion.mads.base.BaseStrategy;
import com.elvatix.adunion.mads.splash.api.AuSplashAdApi;
import com.elvatix.library.util.AuLogManager;

import java.lang.ref.WeakReference;

public class SplashAdStrategy extends BaseStrategy {

    private static final String TAG = SplashAdStrategy.class.getSimpleName();
    /**
     * Weak references keep this cached strategy from holding the Activity or its views alive. If
     * either has been collected, loadAdImpl reports a parameter failure.
     */
    private WeakReference<Activity> activityWeakRef;

    private WeakReference<ViewGroup> containerWeakRef;

    private SplashAdListenerWrapper listenerWrapper;

    public SplashAdStrategy(AdPositionMeta adPositionMeta) {
        super(adPositionMeta);
    }

    public void loadSplash(Activity activity, ViewGroup container, OnAuSplashAdListener listener) {
        activityWeakRef = new WeakReference<>(activity);
        containerWeakRef = new WeakReference<>(container);
        // A new wrapper is made for each call, and the platform callbacks read this field when
        // they fire. Events from an older, still-running load therefore reach the newest listener.
        listenerWrapper = new SplashAdListenerWrapper();
        listenerWrapper.setListener(listener);
        if (adPositionMeta == null) {
            listenerWrapper.onSplashLoadFailed("Can not load ad,please check the posId is correct");
            return;
        }

        // Check whether the current object contains the platform data of the requested type
        if (hasAdPositionData()) {
            loadAd(index);
        } else {
            listenerWrapper.onSplashLoadFailed("Not found the target ad platform");
        }
    }

    @Override
    protected void loadAdImpl(final AdPosition adPosition) {

        final AuSplashAdApi auSplashAdApi = SplashAdFactory.getInstance().createApi(adPosition);

        if (auSplashAdApi == null) {
            listenerWrapper.onSplashLoadFailed(AdUnionErrorCode.getNoPlatformFound(adPosition.platformName));
            return;
        }

        // stats
        StatUtils.statAdRequestEvent(adPosition, "2");

        Activity activity = null;
        if (activityWeakRef != null) {
            activity = activityWeakRef.get();
        }
        ViewGroup container = null;
        if (containerWeakRef != null) {
            container = containerWeakRef.get();
        }

        if (activity != null && container != null)
        auSplashAdApi.loadSplash(activity, container, adPosition, new OnAuSplashAdListener(){

            @Override
            public void onSplashExposure() {
                listenerWrapper.onSplashExposure();
                // A shown ad clears the failure count, so the next load gets the full number of
                // fallbacks again.
                retryNumber = 0;
                AuLogManager.successLog(TAG, adPosition);
            }

            @Override
            public void onSplashDismissed() {
                listenerWrapper.onSplashDismissed();
            }

            @Override
            public void onSplashLoadFailed(String message) {
                retryNumber++;
                AuLogManager.failedLog(TAG, retryNumber, index, adPosition, message);
                // With total 3, the first and second failures call loadNextAdPosition. The third
                // failure reports its message to the client and resets the count to 0.
                if (retryNumber >= total) {
                    listenerWrapper.onSplashLoadFailed(message);
                    retryNumber = 0;
                } else {
                    loadNextAdPosition();
                }
            }

            @Override
            public void onSplashClicked() {
                listenerWrapper.onSplashClicked();
            }
        });
        else {
            // This is reached when the activity or container was null when passed in or has been
            // garbage-collected since.
            listenerWrapper.onSplashLoadFailed("The parameter cannot be null");
        }
    }
}
