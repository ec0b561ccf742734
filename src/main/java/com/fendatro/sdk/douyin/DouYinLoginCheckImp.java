/*
 * A thin static wrapper over DouYinApi: init sets the client key while holding a class lock, and
 * login starts authorization from an activity.
 */
package com.fendatro.sdk.douyin;

import android.app.Activity;

import com.fendatro.douyinlogin.DouYinApi;

public class DouYinLoginCheckImp {
    //初始化
    synchronized public static void init(String clientKey) {
        DouYinApi.initialize(clientKey);
    }

    //登录唤起抖音客户端时调用
    public static void login(Activity activity) {
        DouYinApi.getInstance().login(activity);
    }
}
