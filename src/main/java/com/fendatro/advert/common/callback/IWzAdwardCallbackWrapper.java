package com.fendatro.advert.common.callback;

/**
 * 广告展示的统一回调
 */
public interface IWzAdwardCallbackWrapper {
}
