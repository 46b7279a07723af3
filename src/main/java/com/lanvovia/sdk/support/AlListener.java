package com.lanvovia.sdk.support;

/**
 * Receives the outcome of an operation. Check result.success() before relying on result.data().
 */
public interface AlListener<T> {
    /**
     * Called when operation done, result is success or failed.
     *
     * @param result indicate result condition and carried data.
     */
    void onFinished(AlResult<T> result);

}
