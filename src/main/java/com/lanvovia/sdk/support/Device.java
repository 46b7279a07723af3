/*
 * Gathers device and network descriptors through the application context held by AlContext,
 * caching most of them in static fields so each lookup runs about once per process. uniqueId
 * prefers the telephony device id, then the wifi MAC, then the Android ID. deviceId is a random
 * UUID kept in SdkPreference so it outlives the process. Telephony lookups need READ_PHONE_STATE
 * and give "" when it is missing or the call throws.
 */
package com.lanvovia.sdk.support;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanvovia.sdk.support.persist.SdkPreference;

import java.util.UUID;

public class Device {

  /**
   * Cache fields: an empty value counts as unresolved, so a lookup that produced "" is queried
   * again on the next call.
   */
  private static String sUniqueId;
  private static String sImsi;
  private static String sPhoneNo;
  private static String sAndroidId;
  private static String sWifiMac;
  private static String sDeviceID;
  private static String DeviceIDKey = "device_id";
  private static final String NETWORK_NONE = "NO NETWORK";

  public static final String Model = Build.MODEL;
  public static final String SystemVersion = Build.VERSION.RELEASE;
  public static final int SDK_INT = Build.VERSION.SDK_INT;
  public static final String SDK = String.valueOf(Build.VERSION.SDK_INT);
  public static final String Platform = "Android";

  /**
   * Not cached, so each call reports the current state as "WIFI", "4G", "3G", "2G", "MOBILE" or
   * NETWORK_NONE.
   */
  public static String networkType() {
    ConnectivityManager connMgr = (ConnectivityManager)
            AlContext.appContext().getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connMgr == null) {
      return NETWORK_NONE;
    }
    NetworkInfo info = connMgr.getActiveNetworkInfo();
    // Wifi is checked first, so when any network is active and wifi is connected or connecting,
    // "WIFI" wins even if mobile is the active network.
    if (info != null && info.isAvailable()) {
      info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (info != null) {
        NetworkInfo.State state = info.getState();
        if (state != null && (state == NetworkInfo.State.CONNECTED || state ==
                NetworkInfo.State.CONNECTING)) {
          return "WIFI";
        }
      }
      info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if (info == null || (info.getState() == null)) {
        return NETWORK_NONE;
      }
      if ((info.getState() == NetworkInfo.State.CONNECTED || info.getState() ==
              NetworkInfo.State.CONNECTING)) {
        // For example, NETWORK_TYPE_LTE gives "4G", while an unlisted subtype falls through to the
        // name match below.
        switch (info.getSubtype()) {
          case TelephonyManager.NETWORK_TYPE_UMTS:
          case TelephonyManager.NETWORK_TYPE_HSPA:
          case TelephonyManager.NETWORK_TYPE_HSDPA:
          case TelephonyManager.NETWORK_TYPE_HSUPA:
          case TelephonyManager.NETWORK_TYPE_HSPAP:
          case TelephonyManager.NETWORK_TYPE_EVDO_0:
          case TelephonyManager.NETWORK_TYPE_EVDO_A:
          case TelephonyManager.NETWORK_TYPE_EVDO_B:
          case TelephonyManager.NETWORK_TYPE_EHRPD:
            return "3G";
          case TelephonyManager.NETWORK_TYPE_LTE:
            return "4G";
          case TelephonyManager.NETWORK_TYPE_GPRS:
          case TelephonyManager.NETWORK_TYPE_EDGE:
          case TelephonyManager.NETWORK_TYPE_IDEN:
          case TelephonyManager.NETWORK_TYPE_CDMA:
          case TelephonyManager.NETWORK_TYPE_1xRTT:
            return "2G";
          default:
            String subTypeName = info.getSubtypeName();
            //中国移动 联通 电信 三种3G制式
            if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName
                    .equalsIgnoreCase("WCDMA") || subTypeName.equalsIgnoreCase(
                    "CDMA2000")) {
              return "3G";
            } else {
              return "MOBILE";
            }
        }
      }
    } else {
      return NETWORK_NONE;
    }
    // Reached when the mobile network exists but is neither connected nor connecting.
    return NETWORK_NONE;
  }

  public static String uniqueId() {
    if (!TextUtils.isEmpty(sUniqueId)) {
      return sUniqueId;
    } else {
      return sUniqueId = uniqueIdImpl();
    }
  }

  private static String uniqueIdImpl() {
    TelephonyManager tm = (TelephonyManager) AlContext.appContext().getSystemService(Context.TELEPHONY_SERVICE);
    String uniqueId = "";
    try {
      if (AlChecker.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
        if (tm != null) uniqueId = tm.getDeviceId();
      }
    } catch (Throwable ignored) {
    }

    // An all-digit id equal to zero, such as "000000000000000", is rejected, as is a non-numeric
    // id containing "unknown". Both fall through to the MAC or Android ID path.
    if (!TextUtils.isEmpty(uniqueId)) {
      if (uniqueId.matches("[0-9]+")) {
        if (Long.parseLong(uniqueId) != 0) {
          return uniqueId;
        }
      } else if (!uniqueId.contains("unknown")) {
        return uniqueId;
      }
    }


    String wifiMac = wifiMac();
    // The "" + prefix turns a null ANDROID_ID into the text "null" instead of null.
    String androidId = "" + Settings.Secure.getString(
            AlContext.appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    if (wifiMac == null || TextUtils.isEmpty(wifiMac) || "02:00:00:00:00:00".equals(wifiMac)) {
      uniqueId = androidId;
    } else {
      // Colons are stripped so an all-digit MAC can be tested for zero. For example,
      // "00:00:00:00:00:00" becomes "000000000000", which parses to 0, so the Android ID is used.
      // A MAC containing hex letters is used as is.
      String rawMac = wifiMac.replaceAll(":", "");
      if (rawMac.matches("[0-9]+")) {
        if (Long.parseLong(rawMac) != 0) {
          uniqueId = wifiMac;
        } else {
          uniqueId = androidId;
        }
      } else {
        uniqueId = wifiMac;
      }
    }
    return uniqueId;
  }

  /**
   * Cached after a non-empty read; a null from telephony is normalised to "".
   */
  public static String phoneNo() {
    if (!TextUtils.isEmpty(sPhoneNo)) return sPhoneNo;
    String phoneNo = "";
    TelephonyManager tm = (TelephonyManager) AlContext.appContext().getSystemService(Context.TELEPHONY_SERVICE);
    try {
      if (AlChecker.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
        if (tm != null) phoneNo = tm.getLine1Number();
      }
    } catch (Throwable ignored) {
    }
    if (phoneNo == null) phoneNo = "";
    sPhoneNo = phoneNo;
    return phoneNo;
  }

  public static String imsi() {
    if (!TextUtils.isEmpty(sImsi)) {
      return sImsi;
    }
    String imsi = "";
    TelephonyManager tm = (TelephonyManager) AlContext.appContext().getSystemService(Context.TELEPHONY_SERVICE);
    try {
      if (AlChecker.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
        if (tm != null) imsi = tm.getSubscriberId();
      }
    } catch (Throwable ignored) {
    }
    if (imsi == null) {
      imsi = "";
    }
    sImsi = imsi;
    return imsi;
  }

  /**
   * Built from the current display metrics as width*height, for example "1080*1920", and not
   * cached.
   */
  public static String screenResolution() {
    DisplayMetrics dm = AlContext.appContext().getResources().getDisplayMetrics();
    return dm.widthPixels + "*" + dm.heightPixels;
  }

  /**
   * May return null, in which case nothing is cached and the setting is read again next time.
   */
  public static String androidId() {
    if (!TextUtils.isEmpty(sAndroidId)) {
      return sAndroidId;
    }
    sAndroidId = Settings.Secure.getString(
            AlContext.appContext().getContentResolver(),
            Settings.Secure.ANDROID_ID);
    return sAndroidId;
  }

  /**
   * Reads the MAC from the current wifi connection info; gives "" when the wifi service or the
   * info is absent.
   */
  @SuppressLint("MissingPermission")
  public static String wifiMac() {
    if (!TextUtils.isEmpty(sWifiMac)) {
      return sWifiMac;
    }
    String mac = null;
    WifiManager wifi = (WifiManager) AlContext.appContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    if (wifi != null) {
      WifiInfo info = wifi.getConnectionInfo();
      if (info != null) {
        mac = info.getMacAddress();
      }
    }
    if (mac == null) mac = "";
    sWifiMac = mac;
    return mac;
  }

  /**
   * Checks the memory cache, then preferences under "device_id"; only when both are empty is a new
   * random UUID created and stored, so later processes reuse it.
   */
  public static String deviceId() {
    if (!TextUtils.isEmpty(sDeviceID)) {
      return sDeviceID;
    }
    sDeviceID = SdkPreference.instance().getString(DeviceIDKey, "");
    if (TextUtils.isEmpty(sDeviceID)) {
      sDeviceID = UUID.randomUUID().toString();
      SdkPreference.set(DeviceIDKey, sDeviceID);
    }
    return sDeviceID;
  }

  /**
   * Reading every static descriptor here triggers each lookup, and the cacheable ones are stored
   * as a side effect.
   */
  @Override
  public String toString() {
    return "Device{" +
            "Platform='" + Platform + '\'' +
            ", Model='" + Model + '\'' +
            ", SystemVersion='" + SystemVersion + '\'' +
            ", SDK_INT=" + SDK_INT +
            ", SDK='" + SDK + '\'' +
            ", uniqueId='" + uniqueId() + '\'' +
            ", imsi='" + imsi() + '\'' +
            ", phoneNo='" + phoneNo() + '\'' +
            ", androidId='" + androidId() + '\'' +
            ", wifiMac='" + wifiMac() + '\'' +
            ", networkType='" + networkType() + '\'' +
            ", deviceId='" + deviceId() + '\'' +
            '}';
  }
}
