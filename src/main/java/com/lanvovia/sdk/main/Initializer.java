/*
 * Runs the SDK's one-time startup. execute() records the config, initializes logging and the
 * shared context, copies the developer settings into ConfigProvider, picks a device id, and posts
 * itself to AlHandler. run() then asks Deploy for the remote config. On success, the JSON is
 * parsed on AlContext's executor, its values go into ConfigProvider, and AdManager.initialize()
 * sets up the channels before mHasInited is set. A failed request reposts run() after 2500 ms, up
 * to MAX_RETRY_COUNT times. The handled outcomes end in disposeFail or disposeSuccess, which log
 * an event and post the developer callback through AlHandler.
 */
package com.lanvovia.sdk.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanvovia.sdk.api.DLGConfig;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.logger.Logger;
import com.lanvovia.sdk.basic.model.ConfigModel;
import com.lanvovia.sdk.basic.provider.ConfigProvider;
import com.lanvovia.sdk.spi.DLGInitCallback;
import com.lanvovia.sdk.spi.DLGPrivacyController;
import com.lanvovia.sdk.support.AlContext;
import com.lanvovia.sdk.support.AlHandler;
import com.lanvovia.sdk.support.AlLog;
import com.lanvovia.sdk.support.AlText;
import com.lanvovia.sdk.support.Device;
import com.quhe.api.Deploy;
import com.quhe.api.LoadCallBack;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

class Initializer implements Runnable {

    /**
     * Number of extra attempts allowed after the first request.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * mRetryCount 初始为零，每次失败累加1，达到 3 后结束，所以一共就是初次 1 + 3 次重试，共 4 次
     */
    private final AtomicInteger mRetryCount = new AtomicInteger(0);
    /**
     * Kept for run(), which reads excludeChannelNumbers() after the remote config arrives.
     */
    private DLGConfig mConfig;
    /**
     * Set before any work is done, so even a failed startup is never rerun by execute().
     */
    private boolean mHasExecuted;

    /**
     * 配置项初始化之后的回调，配置项初始化成功之后，DSN 就初始化结束了。
     */
    private DLGInitCallback mCallback;

    /**
     * Double-checked against mHasExecuted under the ApiMain class lock. A second call is ignored,
     * even with a different config or callback.
     */
    void execute(Context context, DLGConfig config, DLGInitCallback callback) {
        if (mHasExecuted) {
            return;
        }
        synchronized (ApiMain.class) {
            if (mHasExecuted) {
                return;
            }
            mHasExecuted = true;

            mConfig = config;
            mCallback = callback;
            // 最优先需要执行日志和异步的初始化，因为后面的环节可能会用到。
            AlContext.initLog("dlg-sdk", "release");
            AlContext.init(new AlContext.Options(context.getApplicationContext()).debuggable(config.debuggable()));

            // Developer settings are stored before run() is posted, so the remote-config step and
            // AdManager already see appId, preload, orientation and the rest.
            ConfigProvider.appId(config.appId());
            ConfigProvider.preload(config.preload());
            ConfigProvider.orientation(config.orientation());
            ConfigProvider.extra(config.extra());
            ConfigProvider.uid(config.uid());
            ConfigProvider.activity(config.activity());

            // 优先使用开发者提供的 oaid，否则使用设备 id
            DLGPrivacyController controller = config.privacyController();
            // privacyController() must not be null here. A non-empty developer OAID is used; an
            // empty one falls back to Device.deviceId().
            if (AlText.nonEmpty(controller.getDevOaid())) {
                ConfigProvider.deviceId(controller.getDevOaid());
            } else {
                ConfigProvider.deviceId(Device.deviceId());
            }

            Logger.newSdkEvent().init();

            // 开始初始化（通过首次执行 run() 方法实现异步化）
            AlHandler.post(this);
        }
    }

    @Override
    public void run() {

        // The first argument is 1 only when isQuhe() finds the manifest meta-data match; the other
        // arguments are passed through unchanged.
        Deploy.configure(isQuhe() ? 1 : 0, 3, ConfigProvider.appId(), new LoadCallBack() {
            @Override
            public void onSuccess(final String data) {
                // Parsing and channel setup move off the callback thread onto AlContext's
                // executor.
                AlContext.executor().execute(
                        () -> {
                            try {
                                JSONObject json = new JSONObject(data);
                                ConfigModel model = new ConfigModel();
                                model.parse(json);
                                // Remote values are stored before AdManager.initialize(), because
                                // initDsn reads networks and the blacklist from ConfigProvider.
                                // The developer's excluded channels are merged into that blacklist
                                // here.
                                ConfigProvider.retryDelay(model.mRetryDelay);
                                ConfigProvider.retryCount(model.mRetryCount);
                                ConfigProvider.prepareDelay(model.mPrepareDelay);
                                ConfigProvider.flowCount(model.mFlowCount);
                                ConfigProvider.flowSubCount(model.mFlowSubCount);
                                ConfigProvider.addNetworks(model.mNetworks);
                                ConfigProvider.addPosList(model.mPoss);
                                ConfigProvider.addBlacklist(mConfig.excludeChannelNumbers());
                                // If channel setup fails, mHasInited stays false and the callback
                                // gets ERROR_INIT_CH. execute() will not start startup again.
                                if (!AdManager.initialize()) {
                                    AlLog.d("初始化失败; v=%s; c=%d",
                                            "1.3.1",
                                            187);
                                    disposeFail(DLGSdk.ERROR_INIT_CH, "初始化失败; reason=渠道初始化失败");
                                    return;
                                }
                                // With auto preload on, the preload is scheduled after the
                                // remotely configured prepare delay.
                                if (ConfigProvider.preload()) {
                                    PreloadManager.getInstance().prepareDelay(ConfigProvider.prepareDelay());
                                }
                                // Set only after channel setup succeeds, so ApiMain refuses ad
                                // creation until this point.
                                mHasInited = true;
                                AlLog.d("初始化成功; v=%s; c=%d",
                                        "1.3.1",
                                        187);
                                disposeSuccess();
                            } catch (JSONException e) {
                                disposeFail(DLGSdk.ERROR_INIT_PARSE, "初始化请求解析失败");
                            }
                        }
                );
            }

            @Override
            public void onFail(int code, String data) {
                // Trace: the first failure sees 0, increments and reposts, and so do counts 1 and
                // 2. The fourth failure sees 3 and reports ERROR_INIT_HTTP. Each retry reruns the
                // whole run(), so Deploy.configure is called again.
                if (mRetryCount.get() < MAX_RETRY_COUNT) {
                    mRetryCount.incrementAndGet();
                    AlHandler.postDelayed(Initializer.this, 2500L);
                } else {
                    disposeFail(DLGSdk.ERROR_INIT_HTTP, "初始化请求失败");
                }
            }
        });


    }

    /**
     * Logs the error event at once, but delivers the callback later through AlHandler.post. A null
     * callback only skips the delivery.
     */
    private void disposeFail(final int code, final String message) {
        Logger.newSdkEvent().onError(message);
        if (mCallback != null) {
            AlHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFail(code, message);
                }
            });
        }
    }

    /**
     * Attaches the AdManager initializer summary to the success event, then posts onSuccess the
     * same way disposeFail posts onFail.
     */
    private void disposeSuccess() {
        Logger.newSdkEvent().onSuccess(AdManager.initializerMessage());
        if (mCallback != null) {
            AlHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onSuccess();
                }
            });
        }
    }

    /**
     * Reads the DLG_CHANNEL_ID manifest meta-data. A missing bundle or a lookup failure yields
     * false. A missing key becomes "null" through String.valueOf and does not match either.
     */
    private boolean isQuhe() {
        try {
            ApplicationInfo appInfo = AlContext.appContext().getPackageManager()
                    .getApplicationInfo(AlContext.appContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return String.valueOf(appInfo.metaData.get("DLG_CHANNEL_ID")).equals("quhe");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Volatile because it is written on the executor thread and read from caller threads through
     * inited().
     */
    private volatile boolean mHasInited;

    public boolean inited() {
        return mHasInited;
    }

}
