package com.fendatro.connect;

import com.fendatro.sdk.worker.QueryWorker;

/**
 * Holds the SDK's background work: the worker that asks the server again about payments left
 * pending and sends the pay reports still owed (SDK.queryOrder runs it after each login).
 */
public class ConnectSDK {
    private static ConnectSDK instance;

    private QueryWorker queryWorker;

    private ConnectSDK() {
        queryWorker = new QueryWorker();
    }

    public static ConnectSDK getInstance() {
        if (instance == null) {
            instance = new ConnectSDK();
        }
        return instance;
    }

    public QueryWorker getQueryWorker() {
        return queryWorker;
    }
}
