/*
 * Callback pair reporting whether a verification code check passed or failed.
 */
package com.fendatro.sdk.verify;

/**
 * 验证码验证结果
 */
public interface VerifyAfterListern {
    void verifySuccessfully();

    void verificationFailed();
}
