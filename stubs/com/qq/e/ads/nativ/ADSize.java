package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT ad SDK (not served anywhere reachable): only the members that the adapters call: an
 * express ad's size; -1 is full width, -2 automatic height.
 */
public class ADSize {
    public ADSize(int width, int height) {
    }
}
