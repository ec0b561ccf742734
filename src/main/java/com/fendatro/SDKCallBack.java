package com.fendatro;

import com.fendatro.sdk.model.ExtensionBean;
import com.fendatro.sdk.model.SDKUser;

/**
 * 游戏实现的回调: API.initSDK 传入, SDK 的结果经它交给游戏
 */
public interface SDKCallBack {

    /** 初始化结果, 1 为成功 */
    void onInitResult(int code);

    /** 登录成功的用户 */
    void onLoginResult(SDKUser user);

    /** 注销结果, 1 为成功 */
    void onLogoutResult(int code);

    void onAuthentication(SDKUser user);

    /** 支付结果 */
    void onPayResult(int code);

    /** 退出结果 */
    void onExitResult(boolean isProcessed);

    void onExtension(ExtensionBean extensionBean);
}
