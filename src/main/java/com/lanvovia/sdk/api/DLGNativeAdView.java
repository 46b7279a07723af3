/*
 * A FrameLayout base for native ad views; subclasses implement render to draw the ad and destroy
 * to tear it down.
 */
package com.lanvovia.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class DLGNativeAdView extends FrameLayout {
  public DLGNativeAdView(Context context) {
    super(context);
  }

  /**
   * 渲染
   */
  public abstract void render();

  /**
   * 销毁
   */
  public abstract void destroy();
}
