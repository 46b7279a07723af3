/*
 * Static entry point that forwards every call to the ApiMain singleton, plus shared constants for
 * orientation, error codes and channel ids. Callers pass a DLGConfig to init, and isInited reports
 * the state ApiMain holds. The play methods hand an Activity, a position and a quick listener to
 * ApiMain's load...QuickAd methods. The String-id overloads wrap the id in a DLGPos first, so both
 * forms reach the same ApiMain method.
 */
package com.lanvovia.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lanvovia.sdk.main.ApiMain;
import com.lanvovia.sdk.spi.DLGBannerQuickAdListener;
import com.lanvovia.sdk.spi.DLGInitCallback;
import com.lanvovia.sdk.spi.DLGRewardQuickAdListener;
import com.lanvovia.sdk.spi.DLGSplashQuickListener;

public class DLGSdk {
  /**
   * Private so the class is used only through its static members.
   */
  private DLGSdk() {}

  /**
   * Orientation values for DLGConfig.Builder.orientation and orientation(int); DLGConfig defaults
   * to 0, unspecified.
   */
  public static final int ORIENTATION_UNSPECIFIED = 0;
  public static final int ORIENTATION_PORTRAIT = 1;
  public static final int ORIENTATION_LANDSCAPE = 2;

  /**
   * Codes are grouped by range: 1000s for init, 1010s for a channel's ad result, 1040s for runtime
   * problems and 1050 for an early reward.
   */
  public static final int ERROR_UNKNOWN = 0; // 未知
  public static final int ERROR_INIT_NO = 1000; // 没有init
  @Deprecated
  public static final int ERROR_INIT_HOOK = 1001; // hook表异常
  public static final int ERROR_INIT_HTTP = 1002; // 网络异常
  public static final int ERROR_INIT_CH = 1003; // 没有声道
  public static final int ERROR_INIT_PARSE = 1004; // 解析异常
  public static final int ERROR_AD_EMPTY = 1010; // 当前声道广告填充为空
  public static final int ERROR_AD_RENDER = 1011; // 当前声道渲染出错误
  public static final int ERROR_AD_LOAD = 1012; // 当前声道加载错误
  public static final int ERROR_AD_EXPIRED = 1013; // 当前声道广告已过期
  public static final int ERROR_AD_INVALID = 1014; // 当前声道广告无效
  public static final int ERROR_AD_TIMEOUT = 1015; // 当前声请求超时
  public static final int ERROR_REWARD_ARRIVED = 1050; // 激励提前达到
  public static final int ERROR_RUNTIME_ACTIVITY = 1040; // Context已失效
  public static final int ERROR_RUNTIME_ILLEGALITY = 1041; // 非法

  public static final int CH_GDT = 1; // 广点通
  public static final int CH_PANGLE = 2; // 穿山甲
  @Deprecated
  public static final int CH_MINTEGRAL = 3; // Mintegral
  public static final int CH_KSAD = 4; // 快手
  public static final int CH_GROMORE = 5;

  /**
   * 初始化
   */
  public static void init(Context context, DLGConfig config, DLGInitCallback callback) {
    // Hands the context, config and callback unchanged to ApiMain.init.
    ApiMain.getInstance().init(context, config, callback);
  }

  /**
   * 是否已经初始化
   */
  public static boolean isInited() {
    return ApiMain.getInstance().isInited();
  }

  public static void preload() {
    ApiMain.getInstance().preload();
  }

  public static void activity(Activity activity) {
    ApiMain.getInstance().activity(activity);
  }

  /**
   * Changes the orientation after init using the ORIENTATION_ values; the builder's orientation
   * sets the starting value.
   */
  public static void orientation(int orientation) {
    ApiMain.getInstance().orientation(orientation);
  }

  public static void uid(String uid) {
    ApiMain.getInstance().uid(uid);
  }

  @Deprecated
  public static DLGSplashAd newSplashAd(Context context, String posId) {
    return ApiMain.getInstance().newSplashAd(context, posId);
  }

  @Deprecated
  public static DLGNativeAd newNativeAd(Context context, String posId) {
    return ApiMain.getInstance().newNativeAd(context, posId);
  }

  @Deprecated
  public static DLGRewardAd newRewardAd(Context context, String posId) {
    return ApiMain.getInstance().newRewardAd(context, posId);
  }

  @Deprecated
  public static DLGBannerAd newBannerAd(Context context, String posId) {
    return ApiMain.getInstance().newBannerAd(context, posId);
  }

  public static void requestPermission(Activity activity) {
    ApiMain.getInstance().requestPermission(activity);
  }

  public static void playRewardAd(Activity activity, String posId, DLGRewardQuickAdListener qListener) {
    // Wraps a bare id in a DLGPos whose extra keeps its default, then takes the same path as the
    // DLGPos overload.
    DLGPos pos = DLGPos.newBuilder().id(posId).build();
    ApiMain.getInstance().loadRewardQuickAd(activity, pos, qListener);
  }

  public static void playSplash(Activity activity, DLGPos pos, ViewGroup container, DLGSplashQuickListener qListener) {
    ApiMain.getInstance().loadSplashQuickAd(activity, pos, container, qListener);
  }

  public static void playRewardAd(Activity activity, DLGPos pos, DLGRewardQuickAdListener qListener) {
    ApiMain.getInstance().loadRewardQuickAd(activity, pos, qListener);
  }

  public static void playBannerAd(Activity activity, String posId, DLGBannerQuickAdListener qListener) {
    // Same wrapping as playRewardAd: only the id is set before forwarding to loadBannerQuickAd.
    DLGPos pos = DLGPos.newBuilder().id(posId).build();
    ApiMain.getInstance().loadBannerQuickAd(activity, pos, qListener);
  }

  public static void playBannerAd(Activity activity, DLGPos pos, DLGBannerQuickAdListener qListener) {
    ApiMain.getInstance().loadBannerQuickAd(activity, pos, qListener);
  }
}
