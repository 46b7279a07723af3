/*
 * Plain mutable record for one ad source to request: channel credentials, placement and unit ids,
 * priority and orientation, with no behavior of its own.
 */
package com.lanvovia.sdk.basic.model;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @remarks     媒体对象结构
 */
public class MediaModel {
    public int mPriority;
    public int mChannel;
    public int mScene;
    public int mOrientation;
    public String mAppId;
    public String mAppKey;
    public String mAppName;
    public String mId;
    public String mPosId;
    public String mUnitId;
    /**
     * Starts null and must be assigned before it is read.
     */
    public AtomicInteger mRetryCount;
    public String mVerifyUrl = "";
    public String flowHistory = "";
    // 不参与上报的事件名称集合
    public Set<String> mEventMask = new HashSet<>();
}
