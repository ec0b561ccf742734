package com.iflytek.sparkchain.core;

/**
 * Stand-in for the iFlytek SparkChain speech SDK's init settings (the service is not part of this
 * project): the app's credentials, set fluently.
 */
public class SparkChainConfig {
    String appID;
    String apiKey;
    String apiSecret;

    public static SparkChainConfig builder() {
        return new SparkChainConfig();
    }

    public SparkChainConfig appID(String appID) {
        this.appID = appID;
        return this;
    }

    public SparkChainConfig apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public SparkChainConfig apiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
        return this;
    }
}
