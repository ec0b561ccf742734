/*
 * Each method has the same name and parameters as the Activity callback it matches, so an
 * implementation receives every event with exactly the arguments the Activity got.
 */
package com.fendatro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏主 Activity 的生命周期回调, 由 SDK.setActivityCallback 注册, API 转发到这里
 */
public interface MainActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Only the lifecycle-state methods carry the Activity; the result, permission, intent, focus
     * and back-press methods pass just their own data.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    /**
     * grantResults lines up index by index with permissions, as in the Activity callback.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onSaveInstanceState(Bundle outState);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onWindowFocusChanged(boolean hasFocus);
}
