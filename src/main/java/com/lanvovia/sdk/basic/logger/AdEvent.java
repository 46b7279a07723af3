/*
 * Builds and reports ad lifecycle log events for one adapter and media. The constructor prepares a
 * template FormBuilder holding the app ID, the extra value and the adapter's UUID as group ID.
 * Each event method copies that template, fills in the media and event name, and hands the form to
 * Sink. Load, show, click and error events only join the shared batch, while onLoad and onShow add
 * their form and then commit the batch. Exposure and flow events are posted on their own, and a
 * commit then flushes anything still pending; every method returns this so calls can be chained.
 */
package com.lanvovia.sdk.basic.logger;

import com.lanvovia.sdk.basic.core.AdAdapter;
import com.lanvovia.sdk.basic.model.LogFormModel;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.basic.provider.ConfigProvider;

/**
 * 广告上报事件
 * 1,流程事件
 * 2,回调事件
 * 3,错误事件
 */
public class AdEvent {

    //广告事件名称
    public static final String TAG_LOAD = "adp_load";
    public static final String TAG_ON_LOAD = "adp_on_load";
    public static final String TAG_SHOW = "adp_show";
    public static final String TAG_ON_SHOW = "adp_on_show";
    public static final String TAG_ON_CLICK = "adp_on_click";
    public static final String TAG_ON_EXPOSURE = "adp_on_exposure";
    public static final String TAG_ON_ERROR = "adp_on_error";

    //流程事件
    public static final String TAG_FLOW_ON_LOAD = "adp_flow_on_load";
    public static final String TAG_FLOW_LOAD = "adp_flow_load";

    private final MediaModel mMedia;
    private final FormBuilder mFormBuilder;

    /**
     * Integer.parseInt throws NumberFormatException if ConfigProvider.appId() is not numeric, so
     * construction fails before any event can be logged.
     */
    private AdEvent(AdAdapter adapter, MediaModel media) {
        mFormBuilder = FormBuilder.infoBuilder()
                .appId(Integer.parseInt(ConfigProvider.appId()))
                .extra(ConfigProvider.extra())
                .groupId(adapter.mUUID.toString());
        mMedia = media;
    }

    public static AdEvent newAdEvent(AdAdapter adapter, MediaModel media) {
        return new AdEvent(adapter, media);
    }

    /**
     * 广告加载事件
     */
    public AdEvent load() {
        // copy() creates a fresh form with a new client timestamp, so the template is never
        // changed and each event records its own time.
        LogFormModel log = mFormBuilder.copy()
                .media(mMedia)
                .name(TAG_LOAD).build();
        Sink.enqueue(log);
        return this;
    }

    /**
     * 广告加载成功事件
     */
    public AdEvent onLoad() {
        LogFormModel log = mFormBuilder.copy()
                .media(mMedia)
                .name(TAG_ON_LOAD).build();
        Sink.enqueue(log);
        // Committing here flushes everything queued so far, including earlier load events, as one
        // batch.
        Sink.commit();
        return this;
    }

    /**
     * 广告展示事件
     */
    public AdEvent show() {
        LogFormModel log = mFormBuilder.copy()
                .media(mMedia)
                .name(TAG_SHOW).build();
        Sink.enqueue(log);
        return this;
    }

    /**
     * 广告展示成功事件
     */
    public AdEvent onShow(){
        LogFormModel log = mFormBuilder.copy()
                .media(mMedia)
                .name(TAG_ON_SHOW).build();
        Sink.enqueue(log);
        Sink.commit();
        return this;
    }

    /**
     * 广告曝光事件，单独上报
     */
    public AdEvent onExposure() {
        // Passing true posts this form immediately as a one-item batch instead of adding it to the
        // shared list; the commit that follows flushes whatever else is pending.
        Sink.enqueue(mFormBuilder.copy()
                .media(mMedia)
                .name(TAG_ON_EXPOSURE).build(), true);
        Sink.commit();
        return this;
    }

    /**
     * 广告点击事件
     */
    public AdEvent onClick() {
        LogFormModel log = mFormBuilder.copy()
                .media(mMedia)
                .name(TAG_ON_CLICK).build();
        Sink.enqueue(log);
        return this;
    }

    /**
     * 广告错误事件
     */
    public AdEvent onError() {
        // Delegates to the string overload with no error text.
        return onError("");
    }

    /**
     * 广告错误事件
     */
    public AdEvent onError(String error) {
        // Each error report lowers the media's retry counter by one, so calling onError twice for
        // one failure decrements it twice.
        mMedia.mRetryCount.decrementAndGet();
        LogFormModel log = mFormBuilder.copy()
                .media(mMedia)
                .errMsg(String.format("history=%s;err=%s", mMedia.flowHistory, error))
                .name(TAG_ON_ERROR).build();
        Sink.enqueue(log);
        return this;
    }

    /**
     * 广告错误事件
     */
    public AdEvent onError(Throwable e) {
        mMedia.mRetryCount.decrementAndGet();
        LogFormModel log = mFormBuilder.copy()
                .media(mMedia)
                .errMsg(String.format("history=%s;err:%s", mMedia.flowHistory, e.getMessage()))
                .errStack(e)
                .name(TAG_ON_ERROR).build();
        Sink.enqueue(log);
        return this;
    }

    /**
     * 进入广告流程
     */
    public AdEvent loadFlow() {
        Sink.enqueue(mFormBuilder.copy()
                .media(mMedia)
                .name(TAG_FLOW_LOAD).build(),true);
        Sink.commit();
        return this;
    }

    /**
     * 广告流程结束
     */
    public AdEvent onLoadFlow(){
        Sink.enqueue(mFormBuilder.copy().
                media(mMedia).name(TAG_FLOW_ON_LOAD).build(), true);
        Sink.commit();
        return this;
    }
}
