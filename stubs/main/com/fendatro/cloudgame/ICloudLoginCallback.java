package com.fendatro.cloudgame;

/**
 * Stand-in for the cloud game host SDK's login callback (see CloudGameApi).
 */
public interface ICloudLoginCallback {
    void onLoginSuccess(String jsonparams);

    void onLoginFail();
}
