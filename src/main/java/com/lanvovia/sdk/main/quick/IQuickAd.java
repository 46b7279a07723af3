/*
 * Contract Quick drives: execute starts the ad, destroy tears it down.
 */
package com.lanvovia.sdk.main.quick;

public interface IQuickAd {
    void execute();

    void destroy();
}
