/*
 * Double-checked locking on the volatile field makes of() run only once per Singleton object as
 * long as it returns non-null; later create calls skip the lock.
 */
package com.fendatro.advert.common.sdk;

/**
 * 懒加载单例: 第一次 create 时由 of 创建
 */
public abstract class Singleton<T> {

    private volatile T instance;

    public abstract T of();

    public T create() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = of();
                }
            }
        }
        return instance;
    }
}
