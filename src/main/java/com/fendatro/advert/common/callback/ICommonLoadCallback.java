package com.fendatro.advert.common.callback;

/**
 * 广告加载回调
 */
public interface ICommonLoadCallback {
}
