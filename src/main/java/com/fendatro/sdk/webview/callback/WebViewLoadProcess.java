/*
 * Notified when an H5 page other than about:blank finishes loading.
 */
package com.fendatro.sdk.webview.callback;

/**
 * H5 页面加载进度
 */
public interface WebViewLoadProcess {
    void onLoadFinish();
}
