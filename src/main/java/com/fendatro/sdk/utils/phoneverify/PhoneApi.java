/*
 * Single-method contract for starting a one-tap login.
 */
package com.fendatro.sdk.utils.phoneverify;

/**
 * 一键登录接口
 */
public interface PhoneApi {
    void autoLogin();
}
