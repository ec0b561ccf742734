/*
 * Builds the WebViewClient for an H5 page. Each finished load other than about:blank is reported
 * to the given WebViewLoadProcess. Each resource request, through both the request-object form and
 * the older url-string form, is first offered to WebViewCacheInterceptorInst.
 */
package com.fendatro.sdk.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.webview.callback.WebViewLoadProcess;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class H5WebviewManager {

    /**
     * 页面加载完成(非空白页)时通知 loadProcess, 资源请求先走缓存
     */
    public static WebViewClient getWebViewClient(H5Webview h5Webview, WebViewLoadProcess loadProcess) {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Skips about:blank so a blank page is not reported as a loaded page; a null
                // loadProcess simply turns the notice off.
                if (url != null && !url.equals("about:blank") && loadProcess != null) {
                    loadProcess.onLoadFinish();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // When the interceptor returns null, the WebView loads the resource from the
                // network itself.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            // The url-string form covers platform versions that never call the request-object
            // form.
            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }
        };
    }
}
