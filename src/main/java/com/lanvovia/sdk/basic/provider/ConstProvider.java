/*
 * Shared SDK constants: a debug log tag, numeric scene codes from 0 (unknown) to 4 (banner), and
 * two string keys.
 */
package com.lanvovia.sdk.basic.provider;

/**
 * @remarks 常量提供者
 */
public class ConstProvider {

    // 调试专用标签
    public static final String TAG = "com.lanvovia.sdk";

    // 未知投放场景id
    public static final int SCENE_UNKNOWN = 0;
    // 开屏投放场景id
    public static final int SCENE_SPLASH = 1;
    // 原生投放场景id
    public static final int SCENE_NATIVE = 2;
    // 激励视频投放场景id
    public static final int SCENE_REWARD = 3;
    // 横幅投放场景id
    public static final int SCENE_BANNER = 4;

    public static final String CHANNEL_QUHE_KEY = "quhe";

    //渠道id
    public static final String CHANNEL_ID = "DLG_CHANNEL_ID";
}
