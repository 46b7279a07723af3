/*
 * Logs the SDK initialization flow. A template builder holds the app ID and extra value, and each
 * call makes a copy named init_call, init_on_error or init_on_success. init only queues its form,
 * while onError and onSuccess queue and then commit, so the start event is sent together with the
 * outcome.
 */
package com.lanvovia.sdk.basic.logger;

import com.lanvovia.sdk.basic.provider.ConfigProvider;

/**
 * 初始化流程
 */
public class InitializerEvent {

    private final FormBuilder mFormBuilder;

    //初始化事件
    private final static String TAG_INIT = "init_call";
    private final static String TAG_INIT_ON_SUCCESS = "init_on_success";
    private final static String TAG_INIT_ON_ERROR = "init_on_error";

    public InitializerEvent() {
        mFormBuilder = FormBuilder.infoBuilder().
                appId(Integer.parseInt(ConfigProvider.appId()))
                .extra(ConfigProvider.extra());
    }

    public void init() {
        Sink.enqueue(mFormBuilder.copy().name(TAG_INIT).build());
    }

    public void onError(String err) {
        Sink.enqueue(mFormBuilder.copy().name(TAG_INIT_ON_ERROR).errMsg(err).build());
        Sink.commit();
    }

    public void onSuccess(String msg) {
        Sink.enqueue(mFormBuilder.copy().name(TAG_INIT_ON_SUCCESS).msg(msg).build());
        Sink.commit();
    }
}
