/*
 * Abstract banner ad whose subclasses take a DLGBannerAdListener, load against an Activity and
 * release; each instance inherits a random UUID from AdAdapter.
 */
package com.lanvovia.sdk.api;

import android.app.Activity;

import com.lanvovia.sdk.basic.core.AdAdapter;
import com.lanvovia.sdk.spi.DLGBannerAdListener;

public abstract class DLGBannerAd extends AdAdapter {

  /**
   * 设置监听
   */
  public abstract void setListener(DLGBannerAdListener adListener);

  /**
   * 加载
   */
  public abstract void loadAd(Activity activity);

  /**
   * 释放
   */
  public abstract void release();
}
