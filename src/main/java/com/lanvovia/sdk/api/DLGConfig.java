/*
 * Holds the settings passed to DLGSdk.init. They are filled in through the nested Builder, which
 * writes straight into one DLGConfig and hands that same object back from build. An instance
 * initializer supplies the defaults: no Activity, the default privacy controller, unspecified
 * orientation and empty exclusion lists. The Activity is held weakly, so activity() can return
 * null once it has been collected.
 */
package com.lanvovia.sdk.api;

import android.app.Activity;

import com.lanvovia.sdk.spi.DLGPrivacyController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 初始化配置
 */
public class DLGConfig {
  private String appId;
  private boolean preload;
  private boolean debuggable;
  private int orientation;
  /**
   * Weak so that the config does not keep an Activity alive; read it through activity(), which may
   * yield null.
   */
  private WeakReference<Activity> activityRef;
  private String uid;
  private String extra;
  private DLGPrivacyController privacyController;
  private final ArrayList<Integer> excludeHooks;
  private final ArrayList<Integer> excludeChannelNumbers;

  {
    // A weak reference to null rather than a null field, so activity() can call get() without a
    // check when the builder's activity method is never called.
    activityRef = new WeakReference<>(null);
    privacyController = new DefaultPrivacyController();
    orientation = DLGSdk.ORIENTATION_UNSPECIFIED;
    excludeHooks = new ArrayList<>();
    excludeChannelNumbers = new ArrayList<>();
  }

  public String appId() {
    return appId;
  }

  public boolean preload() {
    return preload;
  }

  public Activity activity() {
    return activityRef.get();
  }

  public boolean debuggable() {
    return debuggable;
  }

  public int orientation() {
    return orientation;
  }

  public String uid() {
    return uid;
  }

  public String extra() {
    return extra;
  }

  public DLGPrivacyController privacyController() {
    return privacyController;
  }

  /**
   * Returns the live list, not a copy, so changes made by callers show up in this config.
   */
  public ArrayList<Integer> excludeHooks() {
    return excludeHooks;
  }

  public ArrayList<Integer> excludeChannelNumbers() {
    return excludeChannelNumbers;
  }

  public static DLGConfig.Builder NewBuilder() {
    return new Builder();
  }

  /**
   * Mutates the single DLGConfig created in its constructor, so calling build() twice returns the
   * same object, and later setter calls still change it.
   */
  public static class Builder {
    private final DLGConfig mConfig;

    public Builder() {
      mConfig = new DLGConfig();
    }

    public Builder appId(String appId) {
      mConfig.appId = appId;
      return this;
    }

    public Builder debuggable(boolean debuggable) {
      mConfig.debuggable = debuggable;
      return this;
    }

    /**
     * This method has been discarded
     */
    @Deprecated
    public Builder hook(boolean hook) {
      return this;
    }

    /**
     * default:false
     */
    public Builder preload(boolean preload) {
      mConfig.preload = preload;
      return this;
    }

    /**
     * 参考 {@link DLGSdk#ORIENTATION_UNSPECIFIED}
     * <br>
     * 后续需要更改横竖屏调用 {@link DLGSdk#orientation(int)}
     */
    public Builder orientation(int orientation) {
      mConfig.orientation = orientation;
      return this;
    }

    public Builder activity(Activity activity) {
      // Each call replaces the weak reference; passing null makes activity() return null.
      mConfig.activityRef = new WeakReference<>(activity);
      return this;
    }

    public Builder uid(String uid) {
      mConfig.uid = uid;
      return this;
    }

    public Builder privacyController(DLGPrivacyController privacyController) {
      mConfig.privacyController = privacyController;
      return this;
    }

    public Builder extra(String extra) {
      mConfig.extra = extra;
      return this;
    }

    /**
     * This method has been discarded
     */
    @Deprecated
    public Builder excludeHooks(int... hooks) {
      for (int hook : hooks) {
        mConfig.excludeHooks.add(hook);
      }
      return this;
    }

    /**
     * 初始化时关闭渠道
     */
    public Builder excludeChannels(int... chs) {
      // Appends each given number, so repeated calls accumulate and duplicates are kept; for
      // example, excludeChannels(1) then excludeChannels(1, 4) leaves [1, 1, 4].
      for (int ch : chs) {
        mConfig.excludeChannelNumbers.add(ch);
      }
      return this;
    }

    public DLGConfig build() {
      return mConfig;
    }
  }

  /**
   * Used when the builder's privacyController method is not called; it supplies a fixed OAID
   * value.
   */
  static class DefaultPrivacyController implements DLGPrivacyController {
    @Override
    public String getDevOaid() {
      return "";
    }
  }
}
