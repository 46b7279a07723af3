/*
 * No-op callbacks for start, progress and completion; subclasses override the ones they need.
 */
package com.lanvovia.sdk.support;

public class AlProgress<R> {
    public void onStart() {
    }

    public void onProgress(long... values) {
    }

    public void onFinished(AlResult<R> result) {
    }
}
