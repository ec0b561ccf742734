package com.iflytek.sparkchain.core;

import android.content.Context;

/**
 * Stand-in for the iFlytek SparkChain speech SDK's entry (the service is not part of this
 * project). init answers 0 when appID, apiKey and apiSecret are all given and refuses otherwise;
 * recognition sessions (asr.ASR) only start while it is initialised.
 */
public class SparkChain {
    /** init's answer when a credential is missing */
    public static final int ERROR_INVALID_CREDENTIALS = 18001;

    private static final SparkChain INSTANCE = new SparkChain();

    private boolean initialised;

    public static SparkChain getInst() {
        return INSTANCE;
    }

    public synchronized int init(Context context, SparkChainConfig config) {
        if (context == null || config == null || isEmpty(config.appID) || isEmpty(config.apiKey)
                || isEmpty(config.apiSecret)) {
            initialised = false;
            return ERROR_INVALID_CREDENTIALS;
        }
        initialised = true;
        return 0;
    }

    public synchronized int unInit() {
        initialised = false;
        return 0;
    }

    public synchronized boolean isInitialised() {
        return initialised;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
