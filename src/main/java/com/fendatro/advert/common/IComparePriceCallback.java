package com.fendatro.advert.common;

/**
 * 比价结果回调
 */
public interface IComparePriceCallback {
}
