/*
 * Six callbacks following the host page's create, start, resume, pause, stop and destroy steps.
 */
package com.fendatro.sdk.webview.js;

/**
 * 宿主页面的生命周期, 转给 H5 页面注册的回调
 */
public interface LifeCycleListener {
    void onWebViewCreate();

    void onWebViewStart();

    void onWebViewResume();

    void onWebViewPause();

    void onWebViewStop();

    void onWebViewDestroy();
}
