/*
 * Singleton registry of SDKExtraCallback objects that relays a bind-phone event to each one, in
 * registration order.
 */
package com.fendatro;

import java.util.ArrayList;
import java.util.List;

//单例
public class SDKExtraCallbackManager {

    /**
     * addSDKExtraCallback skips null and duplicates by equals; clearCallbacks empties the list.
     */
    private final List<SDKExtraCallback> callbacks = new ArrayList<>();

    private SDKExtraCallbackManager() {

    }

    public static SDKExtraCallbackManager getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public void addSDKExtraCallback(SDKExtraCallback callback) {
        if (!callbacks.contains(callback) && callback != null) {
            callbacks.add(callback);
        }
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    //绑定手机回调接口
    public void onBindPhone() {
        for (SDKExtraCallback callback : callbacks) {
            callback.onBindPhone();
        }
    }


    /**
     * Holder class: the instance is built when getInstance first loads this class.
     */
    private static class SingletonHelper {
        private static final SDKExtraCallbackManager INSTANCE = new SDKExtraCallbackManager();
    }
}
