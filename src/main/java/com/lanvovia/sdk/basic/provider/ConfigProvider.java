/*
 * Process-wide static store of SDK settings and server configuration. It offers plain setters and
 * getters for ids and options, clamped setters for retry and delay values, and two concurrent maps
 * that index networks by channel and placements by id. All state is static, so every caller shares
 * the same values. Network entries accumulate across calls, while the placement table is replaced
 * on each load.
 */
package com.lanvovia.sdk.basic.provider;

import android.app.Activity;

import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.model.NetworkModel;
import com.lanvovia.sdk.basic.model.PosModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @remarks     配置提供者
 */
public class ConfigProvider {
    // 是否预加载
    private static boolean sPreload;
    // 应用id
    private static String sAppId;
    // 广告方向
    private static int sOrientation = DLGSdk.ORIENTATION_UNSPECIFIED;
    // 用户id
    private static String sUid = "";
    // 额外数据
    private static String sExtra = "";
    // 设备id
    private static String sDeviceId = "";
    // 重试间隔
    private static long sRetryDelay = 0;
    // 重试次数
    private static int sRetryCount = 0;
    // 预请求延迟
    private static long sPrepareDelay = 0;
    // 流程数量
    private static int sFlowCount = 1;
    private static int sFlowSubCount = 1;
    // 黑名单
    private static List<Integer> sBlacklist = new LinkedList<>();
    // 上下文
    private static WeakReference<Activity> sActivityRef;

    // 渠道映射表
    private static final Map<Integer, NetworkModel> sNetworkMap = new ConcurrentHashMap<>();
    // 投放场景表
    private static final Map<String, PosModel> sPosMap = new ConcurrentHashMap<>();

    // 预请求最小延迟
    private static final long MIN_PREPARE_DELAY = 0;
    // 重试最小间隔
    private static final int MIN_RETRY_DELAY = 0;
    // 重试最小次数
    private static final int MIN_RETRY_COUNT = 1;

    // 设置应用id
    public static void appId(String id) {
        sAppId = id;
    }

    public static String appId() {
        return sAppId;
    }

    // 设置预加载
    public static void preload(boolean preload) {
        sPreload = preload;
    }

    public static boolean preload() {
        return sPreload;
    }

    // 设置广告方向
    public static void orientation(int orientation) {
        sOrientation = orientation;
    }

    public static int orientation() {
        return sOrientation;
    }

    // 设置上下文
    public static void activity(Activity activity) {
        // Only a weak reference is kept, so activity() returns null once the activity has been
        // garbage-collected.
        sActivityRef = new WeakReference<>(activity);
    }

    public static Activity activity() {
        return sActivityRef.get();
    }

    // 设置用户id
    public static void uid(String uid) {
        sUid = uid;
    }

    public static String uid() {
        return sUid;
    }

    // 设置额外数据
    public static void extra(String extra) {
        sExtra = extra;
    }

    public static String extra() {
        return sExtra;
    }

    // 设置设备id
    public static void deviceId(String deviceId) {
        sDeviceId = deviceId;
    }

    public static String deviceId() {
        return sDeviceId;
    }

    public static void retryDelay(long retryDelay) {
        // Negative values are clamped to 0; for example, -500 becomes 0.
        sRetryDelay = Math.max(retryDelay, MIN_RETRY_DELAY);
    }

    public static long retryDelay() {
        return sRetryDelay;
    }

    public static void retryCount(int retryCount) {
        // Clamped to at least 1, so a count of 0 or less becomes 1, though the stored value stays
        // 0 until this setter runs.
        sRetryCount = Math.max(retryCount, MIN_RETRY_COUNT);
    }

    public static int retryCount() {
        return sRetryCount;
    }

    public static void prepareDelay(long prepareDelay) {
        // Negative delays are clamped to 0.
        sPrepareDelay = Math.max(prepareDelay, MIN_PREPARE_DELAY);
    }

    public static long prepareDelay() {
        return sPrepareDelay;
    }

    /**
     * Flow counts are stored as given, with no lower bound.
     */
    public static void flowCount(int flowCount) { sFlowCount = flowCount; }

    public static int flowSubCount() {
        return sFlowSubCount;
    }

    public static void flowSubCount(int flowSubCount) {
        ConfigProvider.sFlowSubCount = flowSubCount;
    }

    public static int flowCount() { return sFlowCount; }

    public static void addBlacklist(ArrayList<Integer> list) {
        // Appends, so repeated calls accumulate entries, duplicates included.
        sBlacklist.addAll(list);
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect the stored
     * blacklist.
     */
    public static List<Integer> blacklist() { return sBlacklist; }

    public static void addNetworks(List<NetworkModel> nets) {
        for(NetworkModel it : nets) {
            // Entries are keyed by channel, so a later entry with the same channel replaces the
            // earlier one; the map is not cleared between calls.
            sNetworkMap.put(it.mChannel, it);
        }
    }

    public static Map<Integer, NetworkModel> networks() {
        return sNetworkMap;
    }

    public static NetworkModel network(Integer channel) { return sNetworkMap.get(channel); }

    public static void addPosList(List<PosModel> list) {
        // Clearing first makes each call replace the whole placement table instead of merging it
        // with the previous one.
        sPosMap.clear();
        for(PosModel it : list) {
            // The int id is stored as its decimal string; for example, id 12 is keyed "12", which
            // is the form pos(String) must be given.
            sPosMap.put(String.valueOf(it.mId), it);
        }
    }

    public static Map<String, PosModel> posMap() {
        return sPosMap;
    }

    public static PosModel pos(String id) { return sPosMap.get(id); }
    
}
