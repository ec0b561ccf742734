package com.fendatro.sdk.model;

/**
 * 渠道扩展数据, 经 SDKCallBack.onExtension 交给游戏
 */
public class ExtensionBean {
}
