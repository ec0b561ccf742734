/*
 * Application subclass that passes attachBaseContext and onCreate on to the SDK singleton, each
 * only after the framework's own super call has run.
 */
package com.fendatro;

import android.app.Application;
import android.content.Context;

/**
 * SDK 的 Application (manifest 中的 android:name): 读取接入参数, 保存 application
 */
public class SDKApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the SDK receives the base context before the app-create hook.
        SDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SDK.getInstance().onAppCreate(this);
    }
}
