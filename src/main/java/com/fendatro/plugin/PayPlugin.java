package com.fendatro.plugin;

/**
 * 渠道的支付插件 (SDK.initThird 初始化). 本渠道没有自己的支付插件, 支付走 SDK 自己的支付
 */
public class PayPlugin {

    private static PayPlugin instance;

    private PayPlugin() {
    }

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    public void init() {
    }
}
