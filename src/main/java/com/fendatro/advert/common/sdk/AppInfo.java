/*
 * Reads the app key and game ID from the manifest meta-data through one shared instance. Each
 * value is cached after the first non-empty read, so a value that is empty or missing is looked up
 * again on every call.
 */
package com.fendatro.advert.common.sdk;

import android.text.TextUtils;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.util.MetaUtils;

public class AppInfo {
    private static final String FENDATRO_APP_KEY = "FENDATRO_APP_KEY";
    private static final String FENDATRO_GAME_ID = "FENDATRO_GAME_ID";

    /**
     * Instances are built by of(), which the Singleton's create() invokes for create().
     */
    private static Singleton<AppInfo> instance = new Singleton<AppInfo>(){
        @Override
        public AppInfo of() {
            return new AppInfo();
        }
    };
    private String appKey;
    private String appId;

    public static AppInfo create(){
        return instance.create();
    }

    /**
     * 从meta-data中获取app key.
     * @return String
     */
    public String getFendatroAppKey() {
        if (!TextUtils.isEmpty(appKey)) return appKey;

        // Requires ContextHolder to hold a context before the first call.
        appKey = MetaUtils.getStringFromMateData(ContextHolder.getContext(),FENDATRO_APP_KEY);
        return appKey;
    }

    /**
     * 从meta-data中获取游戏ID.
     * @return String
     */
    public String getFendatroGameId() {
        if (!TextUtils.isEmpty(appId)) return appId;

        appId = MetaUtils.getStringFromMateData(ContextHolder.getContext(), FENDATRO_GAME_ID);
        return appId;
    }
}
