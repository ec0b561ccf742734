/*
 * Rewarded-video entry whose listener type adds nothing to IWzAdwardCallback, so showing delegates
 * unchanged to AdvertInvokeUtils.show.
 */
package com.fendatro.sdk.utils;

import android.app.Activity;

/**
 * 抖音渠道(5022)的激励视频广告
 */
public class DouyinAdvertInvokeUtils {

    public interface DouyinAdvertListener extends AdvertInvokeUtils.IWzAdwardCallback {
    }

    public static void show(Activity activity, DouyinAdvertListener listener) {
        AdvertInvokeUtils.show(activity, listener);
    }
}
