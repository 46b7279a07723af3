/*
 * Abstract splash ad whose subclasses take a DLGSplashAdListener and an accepted image size, then
 * show into a parent ViewGroup inside an Activity.
 */
package com.lanvovia.sdk.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanvovia.sdk.basic.core.AdAdapter;
import com.lanvovia.sdk.spi.DLGSplashAdListener;

public abstract class DLGSplashAd extends AdAdapter {

  /**
   * 设置监听
   */
  public abstract void setListener(DLGSplashAdListener adListener);

  /**
   * 设置图片接受大小
   */
  public abstract void setImageAcceptSize(int width, int height);

  /**
   * 展示
   */
  public abstract void show(Activity activity, ViewGroup parent);
}
