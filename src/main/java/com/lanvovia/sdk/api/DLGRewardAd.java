package com.lanvovia.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.lanvovia.sdk.basic.core.AdAdapter;
import com.lanvovia.sdk.spi.DLGRewardAdListener;

/**
 * Reward ad contract: set the listener and load before show. isLoaded and hasShown let callers
 * check state first. Orientation values are the DLGSdk ORIENTATION_* codes.
 */
public abstract class DLGRewardAd extends AdAdapter {

  /**
   * 绑定监听
   */
  public abstract void setListener(DLGRewardAdListener listener);

  /**
   * 加载
   */
  public abstract void load(Context context);

  /**
   * 当前广告是否已加载
   */
  public abstract boolean isLoaded();

  /**
   * 当前广告是否已show
   */
  public abstract boolean hasShown();

  /**
   * 展示
   */
  public abstract void show(Activity activity);

  /**
   * 销毁
   */
  public abstract void destroy();

  /**
   * 是否自动计算横竖屏方向
   */
  public abstract boolean isAutoOrientation();

  /**
   * 修改横竖屏方向<br>
   * <li> {@link DLGSdk#ORIENTATION_UNSPECIFIED} 自动旋转</li>
   * <li> {@link DLGSdk#ORIENTATION_PORTRAIT} 竖屏</li>
   * <li> {@link DLGSdk#ORIENTATION_LANDSCAPE} 横屏</li>
   */
  public abstract void setOrientation(int orientation);

  /**
   * 横竖屏方向
   *
   * <li> {@link DLGSdk#ORIENTATION_UNSPECIFIED} 自动旋转</li>
   * <li> {@link DLGSdk#ORIENTATION_PORTRAIT} 竖屏</li>
   * <li> {@link DLGSdk#ORIENTATION_LANDSCAPE} 横屏</li>
   */
  public abstract int orientation();
}
