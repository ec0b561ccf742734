package com.fendatro.cloudgame;

/**
 * Stand-in for the cloud game host SDK's init callback (see CloudGameApi).
 */
public interface ICloudInitCallback {
    void onFinish(boolean isSuccess);

    void onLocalSense();

    void onEvnDisable();

    void onPluginInitFail();
}
