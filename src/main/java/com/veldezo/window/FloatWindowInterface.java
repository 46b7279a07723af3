/*
 * Callback that the floating tip window calls when it is clicked.
 */
package com.veldezo.window;

public interface FloatWindowInterface {

    void onClick();
}
