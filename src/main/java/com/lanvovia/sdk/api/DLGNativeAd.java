/*
 * Abstract native ad whose subclasses take a DLGNativeAdListener and an ad size, then load with a
 * Context and a requested ad count.
 */
package com.lanvovia.sdk.api;

import android.content.Context;

import com.lanvovia.sdk.basic.core.AdAdapter;
import com.lanvovia.sdk.spi.DLGNativeAdListener;

public abstract class DLGNativeAd extends AdAdapter {

  /**
   * 设置监听
   */
  public abstract void setListener(DLGNativeAdListener listener);

  /**
   * 设置广告尺寸
   */
  public abstract void setAdSize(int width, int height);

  /**
   * 加载
   */
  public abstract void load(Context context, int adCount);
}
