/*
 * Shows a rewarded video through RewardVideoService and forwards each listener event to the
 * caller's IWzAdwardCallback: onShow to onShowSuccess, onReward to onRreward with the verification
 * flag, and onError to onShowError with its code and message.
 */
package com.fendatro.sdk.utils;

import android.app.Activity;

import com.fendatro.adservice.RewardVideoService;

/**
 * 激励视频广告
 */
public class AdvertInvokeUtils {

    public interface IWzAdwardCallback {
        void onRreward(boolean hasReward);

        void onShowError(int code, String msg);

        void onShowSuccess();
    }

    /**
     * The callback must not be null, because each forwarding method calls it directly.
     */
    public static void show(Activity activity, final IWzAdwardCallback callback) {
        RewardVideoService.show(activity, new RewardVideoService.Listener() {
            @Override
            public void onShow() {
                callback.onShowSuccess();
            }

            @Override
            public void onReward(boolean rewardVerify) {
                callback.onRreward(rewardVerify);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onShowError(code, msg);
            }
        });
    }
}
