package com.fendatro.cloudgame;

/**
 * Stand-in for the cloud game host SDK's local-scene init callback (see CloudGameApi).
 */
public interface ICloudInitLocalCallback {
    void onFinish(boolean isSuccess);
}
