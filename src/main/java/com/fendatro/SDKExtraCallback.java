package com.fendatro;

/**
 * 游戏接收的额外回调, 通过 SDKExtraCallbackManager.addSDKExtraCallback 注册
 */
public interface SDKExtraCallback {

    //绑定手机成功
    void onBindPhone();
}
