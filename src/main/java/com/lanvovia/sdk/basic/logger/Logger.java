/*
 * Entry point for creating ad and SDK-init event loggers. Before returning either one, it starts
 * Sink's retry timer once, using a synchronized flag so that concurrent first calls schedule it
 * only once.
 */
package com.lanvovia.sdk.basic.logger;

import com.lanvovia.sdk.basic.core.AdAdapter;
import com.lanvovia.sdk.basic.model.MediaModel;

public class Logger {
    private static Boolean sIsInited = false;

    public static AdEvent newAdEvent(AdAdapter adapter, MediaModel media) {
        reInit();
        return AdEvent.newAdEvent(adapter, media);
    }

    public static InitializerEvent newSdkEvent() {
        reInit();
        return new InitializerEvent();
    }

    private static synchronized void reInit() {
        if (!sIsInited) {
            sIsInited = true;
            Sink.init();
        }
    }
}
