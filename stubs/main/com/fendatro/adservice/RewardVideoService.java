package com.fendatro.adservice;

import android.app.Activity;

/**
 * Stand-in for the ad networks' rewarded-video SDKs (the SDK's own ad network and Douyin's), which
 * are outside services and not part of this project. It "plays" a video at once: the video shows
 * and the reward is granted; an activity that is gone gets the error a real SDK gives.
 */
public class RewardVideoService {

    public interface Listener {
        void onShow();

        void onReward(boolean rewardVerify);

        void onError(int code, String msg);
    }

    public static void show(Activity activity, Listener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onError(-1, "activity is finishing");
            return;
        }
        listener.onShow();
        listener.onReward(true);
    }
}
