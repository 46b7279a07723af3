/*
 * Builds the default HTTP headers: a semicolon-separated User-Agent and a device fingerprint under
 * the key "di".
 */
package com.elvatix.library.util;

import android.content.Context;
import android.os.Build;

import com.elvatix.adunion.core.SDKConfiguration;

import java.util.HashMap;
import java.util.Map;

public class HeaderParamsHelper {
    public static Map<String, String> getDefaultHeader(Context context) {
        //UA format ：Android;品牌_型号;Android版本;分辨率;SDK_name/SDK_version
        String phone_model = "Android;" + Build.BRAND + "_" + Build.MODEL + ";";
        String phone_resolution = AppUtils.getScreenWidth(context) + "*" + AppUtils.getScreenHeight(context) + ";";
        String android_version = Build.VERSION.RELEASE + ";";
        String sdk_name_version = "AdUnion4399" + "/" + SDKConfiguration.getSDKVersion();
        // The parts are joined in this order: platform, brand_model, OS release, width*height, SDK
        // name/version. Example: "Android;brand_model;11;1080*2400;" followed by the SDK name and
        // version.
        String ua = phone_model + android_version + phone_resolution + sdk_name_version;

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", ua);
        //di（设备标识）
        headers.put("di", DeviceFingerPrient.getDeviceFingerPrint(context));
        // The fingerprint is computed a second time just for this log line.
        LogUtils.i("SDK", DeviceFingerPrient.getDeviceFingerPrint(context));
        return headers;
    }
}
