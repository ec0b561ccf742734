/*
 * Callbacks for two launcher-activity events: a new intent arriving and the activity resuming.
 */
package com.fendatro;

import android.app.Activity;
import android.content.Intent;

/**
 * 启动页的回调, 由 SDK.setLauncherActivityCallbacks 注册
 */
public interface LauncherActivityCallback {

    void onNewIntent(Intent intent);

    void onResume(Activity activity);
}
