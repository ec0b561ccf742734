package com.fendatro.cloudgame;

/**
 * Stand-in for the cloud game host SDK's pay callback (see CloudGameApi).
 */
public interface ICloudPayCallback {
    void onPaySuccess(String jsonparams);

    void onPayCancel(String jsonparams);

    void onPayFail(String jsonparams);

    void onSendPayOrderResult(boolean isSucc, String jsonparams);
}
