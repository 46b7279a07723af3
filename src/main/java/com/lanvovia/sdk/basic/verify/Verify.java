/*
 * Asks the media's verification endpoint whether a rewarded ad's reward was earned, and passes the
 * answer to the listener through onRewardArrived. The request sends the position id, the user id
 * from ConfigProvider and the position's extra value. Its result splits three ways: verified with
 * an empty bundle, rejected with the server message, or a failed call.
 */
package com.lanvovia.sdk.basic.verify;

import android.os.Bundle;

import com.lanvovia.sdk.api.DLGPos;
import com.lanvovia.sdk.api.DLGSdk;
import com.lanvovia.sdk.basic.model.MediaModel;
import com.lanvovia.sdk.basic.model.VerifyModel;
import com.lanvovia.sdk.basic.provider.ConfigProvider;
import com.lanvovia.sdk.spi.DLGRewardQuickAdListener;
import com.lanvovia.sdk.support.network.Request;

public class Verify {
    public static void RewardArrived(DLGPos pos, MediaModel media, DLGRewardQuickAdListener listener) {
        Request.get().api(media.mVerifyUrl)
                .params("pos_id", pos.id())
                .params("uid", ConfigProvider.uid())
                .params("extra", pos.extra())
                .execute(VerifyModel.class, result -> {
                    // Any response code other than 200 goes to the failed-call branch, and that
                    // bundle carries no server message.
                    if (result.code() == 200) {
                        // Both checks must hold; the && skips data() when success() is false.
                        if (result.success() && result.data().isVerify) {
                            listener.onRewardArrived(true, new Bundle());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("ERROR_REWARD_ARRIVED_MSG", "请求激励奖励校验不通过");
                            bundle.putInt("ERROR_REWARD_ARRIVED_CODE", DLGSdk.ERROR_REWARD_ARRIVED);
                            bundle.putString("ERROR_REWARD_ARRIVED_HTTP_MSG",result.message());
                            listener.onRewardArrived(false, bundle);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("ERROR_REWARD_ARRIVED_MSG", "请求激励奖励校验接口失败");
                        bundle.putInt("ERROR_REWARD_ARRIVED_CODE", DLGSdk.ERROR_REWARD_ARRIVED);
                        listener.onRewardArrived(false, bundle);
                    }
                });
    }
}
