package com.fendatro.plugin;

/**
 * 渠道的用户插件 (SDK.initThird 初始化). 本渠道没有自己的用户插件, 登录走 SDK 自己的登录
 */
public class UserPlugin {

    private static UserPlugin instance;

    private UserPlugin() {
    }

    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }

    public void init() {
    }
}
