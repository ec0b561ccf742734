/*
 * Single-method callback with no arguments and no result.
 */
package com.fendatro.sdk.login.register;

/**
 * 注册成功提示框关闭时回调
 */
public interface CloseCallback {
    void onClosed();
}
