/*
 * Assembles LogFormModel records for the logger. A new builder creates a form stamped with the log
 * level, the current client time, a snapshot of the configured networks, and basic device info.
 * Chainable setters then fill the event fields, and build returns that same form object. copy
 * starts a new builder and carries over only the app ID, extra and group ID, so callers can keep
 * one configured template and derive a fresh form for each event. Static factories choose the
 * level.
 */
package com.lanvovia.sdk.basic.logger;

import com.lanvovia.sdk.basic.model.LogFormModel;
import com.lanvovia.sdk.basic.model.LoggerBasicModel;
import com.lanvovia.sdk.basic.model.LoggerEventModel;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.basic.model.NetworkModel;
import com.lanvovia.sdk.basic.provider.ConfigProvider;
import com.lanvovia.sdk.support.Device;

import java.util.ArrayList;
import java.util.List;

public class FormBuilder {
    /**
     * Log levels stored in mLogLevel, rising in severity from 1 to 4.
     */
    private static final int DEBUG = 1;
    private static final int INFO = 2;
    private static final int WARN = 3;
    private static final int ERROR = 4;

    private final LogFormModel mForm;

    protected FormBuilder(int level) {
        mForm = new LogFormModel();
        mForm.mLogLevel = level;

        mForm.mEvent = new LoggerEventModel();
        mForm.mEvent.mClientTs = System.currentTimeMillis();

        mForm.mNetworks = buildNetworks();
        mForm.mBasic = buildBasic();
    }

    /**
     * Media, name, message and error fields are not carried over; the copy gets a new timestamp
     * and freshly built networks and basic info.
     */
    protected FormBuilder copy() {
        FormBuilder copy = new FormBuilder(mForm.mLogLevel);
        copy.appId(mForm.mAppId).extra(mForm.mExtra).groupId(mForm.mEvent.mGroupId);
        return copy;
    }

    protected FormBuilder name(String name) {
        mForm.mEvent.mName = name;
        return this;
    }

    protected FormBuilder media(MediaModel media) {
        if (media == null) {
            return this;
        }
        // posId stays 0 when media.mId is null or not a decimal integer, because the parse failure
        // is swallowed; for example, "12a" gives 0.
        int posId = 0;
        try {
            posId = Integer.parseInt(media.mId);
        } catch (Exception ig) {
        }
        mForm.mEvent.mScene = media.mScene;
        mForm.mEvent.mPosId = posId;
        mForm.mEvent.mChannel = media.mChannel;
        mForm.mEvent.mChannelAppId = media.mAppId;
        mForm.mEvent.mChannelPosId = media.mPosId;
        // Adds all of the media's event masks to the form's collection, so calling media twice on
        // one builder accumulates both sets.
        mForm.mEventMask.addAll(media.mEventMask);
        return this;
    }

    protected FormBuilder groupId(String groupId) {
        mForm.mEvent.mGroupId = groupId;
        return this;
    }

    protected FormBuilder msg(String msg) {
        mForm.mEvent.mMsg = msg;
        return this;
    }

    protected FormBuilder errMsg(String err) {
        mForm.mEvent.mErrMsg = err;
        return this;
    }

    protected FormBuilder errStack(String errStack) {
        mForm.mEvent.mErrStack = errStack;
        return this;
    }

    protected FormBuilder errStack(Throwable err) {
        mForm.mEvent.mErrStack = err.toString();
        return this;
    }

    protected FormBuilder extra(String extra) {
        mForm.mExtra = extra;
        return this;
    }

    protected FormBuilder appId(int appId) {
        mForm.mAppId = appId;
        return this;
    }

    /**
     * Returns the live form, so any later setter call on this builder still changes it.
     */
    protected LogFormModel build() {
        return mForm;
    }

    private static LoggerBasicModel buildBasic() {
        LoggerBasicModel basic = new LoggerBasicModel();
        basic.mSystem = "android";
        basic.mSystemVersion = Device.SystemVersion;
        basic.mVersionName = "1.3.1";
        basic.mVersionCode = 187;
        basic.mNetworkType = Device.networkType();

        basic.mMac = Device.wifiMac();
        basic.mImei = Device.imsi();
        basic.mDeviceId = ConfigProvider.deviceId();
        return basic;
    }

    private static List<NetworkModel> buildNetworks() {
        // The ArrayList copies the map's values, so later changes to the map do not alter this
        // form's list.
        return new ArrayList<>(ConfigProvider.networks().values());
    }

    public static FormBuilder debugBuilder() {
        return new FormBuilder(DEBUG);
    }

    public static FormBuilder infoBuilder() {
        return new FormBuilder(INFO);
    }

    public static FormBuilder warnBuilder() {
        return new FormBuilder(WARN);
    }

    public static FormBuilder errorBuilder() {
        return new FormBuilder(ERROR);
    }
}
