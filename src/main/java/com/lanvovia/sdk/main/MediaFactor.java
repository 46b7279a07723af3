/*
 * Turns a configured position id into a queue of MediaModel entries, one per channel mapping,
 * ordered by an increasing priority number. Both builders look up the PosModel in
 * ConfigProvider.posMap() and return an empty queue for an unknown id. Both skip reward mappings
 * rejected by isSkip and give each entry its own retry counter. createWaterfallQueue repeats the
 * mapping list flowCount() times, with flowSubCount() copies of each, and masks adp_on_error on
 * every entry except the last one created.
 */
package com.lanvovia.sdk.main;

import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.basic.model.PosMapModel;
import com.lanvovia.sdk.basic.model.PosModel;
import com.lanvovia.sdk.basic.provider.ConfigProvider;
import com.lanvovia.sdk.basic.provider.ConstProvider;

import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaFactor {

    public static Queue<MediaModel> createWaterfallQueue(String id) {
        // Lower mPriority is polled first. Priorities are handed out as 0, 1, 2 and so on, so the
        // queue yields entries in the order they were created.
        Queue<MediaModel> models = new PriorityQueue<>(
                10,
                (model1, model2) -> model1.mPriority - model2.mPriority
        );
        PosModel posModel = findPos(id);
        if (posModel == null) {
            return models;
        }
        // 初始优先级从 0 开始
        int priority = 0;

        MediaModel model = null;
        // Example: flowCount 2, flowSubCount 1 and mappings A and B give A0, B1, A2, B3.
        // Blacklisted channels are skipped in every scene here, not only for rewards.
        for (int i = 0; i < ConfigProvider.flowCount(); i++) {
            for (PosMapModel posMapModel : posModel.mMapTb) {
                if (posModel.mScene == ConstProvider.SCENE_REWARD && isSkip(posMapModel)) {
                    continue;
                }
                if (ConfigProvider.blacklist().contains(posMapModel.mChannel)) {
                    continue;
                }
                for (int j = 0; j < ConfigProvider.flowSubCount(); j++) {
                    model = create(posModel, posMapModel, priority++);
                    model.mEventMask.add("adp_on_error");
                    models.add(model);
                }
            }
        }
        // 排除最后一个对错误的干扰
        if (model != null) {
            // model holds the last entry created, which has the highest priority and is polled
            // last, so only that final attempt lets adp_on_error through.
            model.mEventMask.clear();
        }
        return models;
    }

    /**
     * One entry per mapping, in mapping order. Unlike the waterfall, blacklisted non-reward
     * channels are kept and no event mask is set.
     */
    public static Queue<MediaModel> createQueue(String id) {
        Queue<MediaModel> models = new PriorityQueue<>(
                10,
                (model1, model2) -> model1.mPriority - model2.mPriority
        );
        PosModel posModel = findPos(id);
        if (posModel == null) {
            return models;
        }
        // 初始优先级从 0 开始
        int priority = 0;
        for (PosMapModel posMapModel : posModel.mMapTb) {
            if (posModel.mScene == ConstProvider.SCENE_REWARD && isSkip(posMapModel)) {
                continue;
            }
            MediaModel mediaModel = create(posModel, posMapModel, priority++);
            models.add(mediaModel);
        }
        return models;
    }

    /**
     * Blacklisted channels are always skipped. Otherwise, a mapping passes when the app
     * orientation is unspecified or the channel is CH_GDT, and in all other cases only when its
     * orientation equals the app's.
     */
    private static boolean isSkip(PosMapModel model) {
        if (ConfigProvider.blacklist().contains(model.mChannel)) {
            return true;
        }
        if (ConfigProvider.orientation() == DLGSdk.ORIENTATION_UNSPECIFIED
                || model.mChannel == DLGSdk.CH_GDT) {
            return false;
        }
        return model.mOrientation != ConfigProvider.orientation();
    }

    /**
     * Linear scan of the map by key equality. A null id throws NullPointerException on the first
     * entry.
     */
    private static PosModel findPos(String id) {
        PosModel model = null;
        for (Map.Entry<String, PosModel> entry : ConfigProvider.posMap().entrySet()) {
            if (id.equals(entry.getKey())) {
                model = entry.getValue();
            }
        }
        return model;
    }

    private static MediaModel create(PosModel posModel, PosMapModel posMapModel, int priority) {
        String id = String.valueOf(posModel.mId);
        MediaModel mediaModel = new MediaModel();
        mediaModel.mId = id;
        mediaModel.mScene = posModel.mScene;
        mediaModel.mVerifyUrl = posModel.mVerifyUrl;
        mediaModel.mAppId = posMapModel.mAppId;
        mediaModel.mAppName = posMapModel.mAppName;
        mediaModel.mAppKey = posMapModel.mAppKey;
        mediaModel.mPosId = posMapModel.mPosId;
        mediaModel.mUnitId = posMapModel.mUnitId;
        mediaModel.mChannel = posMapModel.mChannel;
        mediaModel.mOrientation = posMapModel.mOrientation;

        // Each model gets a fresh counter starting at the configured retry count, so retries are
        // not shared between entries.
        mediaModel.mRetryCount = new AtomicInteger(ConfigProvider.retryCount());
        mediaModel.mPriority = priority;
        return mediaModel;
    }

}
