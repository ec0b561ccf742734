package com.fendatro.sdk.net.http;

import com.fendatro.sdk.model.BaseData;

/**
 * Registered in SDK.getCallbackActions(); every answer with ret != 1 is handed to each.
 */
public interface CallbackAction {
    void action(BaseData baseData);
}
