package com.fendatro;

import com.fendatro.sdk.model.SDKUser;

/**
 * SDK 向外通知结果的监听, 由 SDK.setSDKListener 注册
 */
public interface SDKListener {

    /**
     * @param user       登录成功的用户, 登录失败时为 null
     * @param isCallBack 是否需要回调给游戏
     */
    void onAuthResult(SDKUser user, boolean isCallBack);

    /**
     * @param code 结果码, 8 为注销成功
     */
    void onResult(int code, String msg);
}
