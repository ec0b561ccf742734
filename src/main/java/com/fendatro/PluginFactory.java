/*
 * Lazily created singleton that reads the app's manifest meta-data through PackageManager and
 * wraps it in SDKParams. getSDKParams builds on getMetaData, which falls back to an empty Bundle,
 * so neither method ever returns null.
 */
package com.fendatro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fendatro.sdk.log.Log;

/**
 * 读取 SDK 的接入参数和应用的 meta-data
 */
public class PluginFactory {

    private static PluginFactory instance;

    private PluginFactory() {
    }

    /**
     * Builds the instance on the first call and hands back that same object afterwards.
     */
    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Reads the meta-data again on every call and wraps it in a new SDKParams; nothing is cached.
     */
    public SDKParams getSDKParams(Context context) {
        return new SDKParams(getMetaData(context));
    }

    /** 应用的 meta-data, 没有时返回空 Bundle */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged here and then falls through to the empty Bundle below.
            Log.e("getMetaData failed: " + e.getMessage());
        }
        return new Bundle();
    }
}
