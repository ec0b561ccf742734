/*
 * A WebView for H5 games that sets up WebView settings and exposes a WebJs bridge to page
 * JavaScript as "h5And". It answers bridge requests by calling JavaScript functions by name
 * through load(). Page JS registers lifecycle callback names with listenLifeCycle, and the
 * onWebView* methods invoke them. Requests pass through a cache interceptor, loading progress
 * drives a shared LoadingDialog, and a finished page notifies WebViewLoadProcess. showAdvert picks
 * an ad helper by channel id and reports success, error and reward through callback names supplied
 * by the page. The Context has to be an Activity, because it is cast to Activity for the bridge,
 * the loading dialog and the ads.
 */
package com.fendatro.sdk.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.net.net.NetworkCheck;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.AdvertInvokeUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.DouyinAdvertInvokeUtils;
import com.fendatro.sdk.webview.callback.WebViewLoadProcess;
import com.fendatro.sdk.webview.js.LifeCycleListener;
import com.fendatro.sdk.webview.js.WebJs;
import com.fendatro.sdk.widget.LoadingDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/**
 * H5通用WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class H5Webview extends WebView implements LifeCycleListener, WebJs.IH5GamejsCallback {
    /**
     * Keeps showDialogForLoading to one call per load, instead of a call at every progress tick
     * below 100; it is reset when progress reaches 100.
     */
    boolean isShowLoading = false;

    /**
     * Values written into the verify result JSON: 1 for success and 0 for failure.
     */
    @Retention(RetentionPolicy.CLASS)
    @IntDef({RenderVERIFYMSG.VERIFY_SUCCESS,
            RenderVERIFYMSG.VERIFY_FAIL})
    public @interface RenderVERIFYMSG {
        int VERIFY_SUCCESS = 1;
        int VERIFY_FAIL = 0;
    }

    private Context mContext; //上下文
    /**
     * JavaScript function names set by listenLifeCycle; until then they are null, and load turns a
     * null name into the text "null".
     */
    private String listenLifeCycleCbOnCreate;
    private String listenLifeCycleCbOnStart;
    private String listenLifeCycleCbOnResume;
    private String listenLifeCycleCbOnPause;
    private String listenLifeCycleCbOnStop;
    private String listenLifeCycleCbOnDestroy;
    private WebViewLoadProcess mH5WebviewLoadCallback;

    public H5Webview(Context context) {
        super(context);
        Log.i("normal webview");
        mContext = context;
        initwebview();
    }

    public H5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("normal webview");
        mContext = context;
        initwebview();
    }

    private void load(String js, String params) {
        // For example, js "onInfo" with params {"a":1} becomes "javascript:onInfo({"a":1})", and
        // empty params give "javascript:onInfo()". Loading a javascript: URL runs the script in
        // the current page.
        String jscall = "javascript:" + js + "(" + params + ")";
        Log.i("jscall = " + jscall);
        loadwebUrl(jscall);
    }

    public H5Webview initwebview() {

        // 设置 WebView 是否需要手势才能播放媒体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Renders the view on a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //设置支持js开启新的窗口
        getSettings().setDomStorageEnabled(true); //开启Dom
        getSettings().setAllowFileAccess(true); //设置支持文件访问
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLoadWithOverviewMode(true);   //将图片调整到适合webview的大小
        getSettings().setDatabaseEnabled(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);   //支持内容重新布局
        //缓存
        if (NetworkCheck.isNetworkAvailable(mContext)) {
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);   //优先使用缓存
        }


        // Page scripts reach the bridge as window.h5And. A non-Activity Context throws
        // ClassCastException here.
        this.addJavascriptInterface(new WebJs((Activity) mContext, H5Webview.this), "h5And");
        //添加webview回调
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("onPageFinished");
                // Loads of about:blank, such as from loadBlank, do not count as a finished page,
                // so clearing the view is not reported to the callback.
                if (!TextUtils.isEmpty(view.getUrl()) && !view.getUrl().equals("about:blank")) {
                    if (mH5WebviewLoadCallback != null) {
                        mH5WebviewLoadCallback.onLoadFinish();
                    }
                }
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Both overloads hand the request to the shared cache interceptor. The String
                // overload is the one older platforms call before WebResourceRequest exists.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
            }

            @SuppressWarnings("deprecation")
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }
        });

        this.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                Log.i("onProgressChanged = " + progress);
                try {
                    // At 100 the shared loading dialog is closed. Any lower value shows it only if
                    // it is not already showing.
                    if (progress == 100) {
                        isShowLoading = false;
                        LoadingDialog.cancelDialogForLoading();
                    } else {
                        if (!isShowLoading) {
                            isShowLoading = true;
                            LoadingDialog.showDialogForLoading((Activity) mContext, "加载游戏中...", true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        return this;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
    }

    @Override
    public void listenLifeCycle(String onCreate, String onStart, String onResume, String onPause, String onStop,
                                String onDestroy) {
        // Stores the names of the page's JavaScript functions to call for each lifecycle event;
        // later calls overwrite the earlier names.
        listenLifeCycleCbOnCreate = onCreate;
        listenLifeCycleCbOnStart = onStart;
        listenLifeCycleCbOnResume = onResume;
        listenLifeCycleCbOnPause = onPause;
        listenLifeCycleCbOnStop = onStop;
        listenLifeCycleCbOnDestroy = onDestroy;
    }

    @Override
    public void onGetDeviceInfo(String systemVersion, String devicebrand, String model, String jsMethodCallbackName) {
        try {
            // Passed to the callback as an object literal with the keys systemversion, devicebrand
            // and model.
            JSONObject resultJson = new JSONObject();
            resultJson.put("systemversion", systemVersion);
            resultJson.put("devicebrand", devicebrand);
            resultJson.put("model", model);
            load(jsMethodCallbackName, resultJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPhoneVerify(String jsMethodParamName, String jsMethodCallbackName, boolean whetherVerify) {
        try {
            JSONObject resultJson = new JSONObject();
            // The key is chosen by the page. For example, param "ok" with true calls the callback
            // with {"ok":1}.
            if (whetherVerify) {
                resultJson.put(jsMethodParamName, RenderVERIFYMSG.VERIFY_SUCCESS);
            } else {
                resultJson.put(jsMethodParamName, RenderVERIFYMSG.VERIFY_FAIL);
            }
            load(jsMethodCallbackName, resultJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAuthenticationVerify(String jsMethodParamName, String jsMethodCallbackName, FcmData.InfoBean infoBean) {
        try {
            JSONObject resultJson = new JSONObject();
            if (infoBean != null) {
                // The age is added only on success; on failure the object holds only the 0 flag.
                resultJson.put(jsMethodParamName, RenderVERIFYMSG.VERIFY_SUCCESS);
                resultJson.put("age", infoBean.getAge());
            } else {
                resultJson.put(jsMethodParamName, RenderVERIFYMSG.VERIFY_FAIL);
            }
            load(jsMethodCallbackName, resultJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openUrl(String url) {
    }

    public void loadBlank() {
        Log.i("gameUrl is loadBlank");
        loadUrl("about:blank");
    }

    public void loadwebUrl(String url) {
        loadUrl(url);
    }

    /**
     * Drops the Context and load callback without calling any JavaScript. After this, showAdvert
     * returns early.
     */
    public void onDestroy() {
        mContext = null;
        mH5WebviewLoadCallback = null;
    }

    @Override
    public void onWebViewCreate() {
        load(listenLifeCycleCbOnCreate, "");
    }

    @Override
    public void onWebViewStart() {
        load(listenLifeCycleCbOnStart, "");
    }

    @Override
    public void onWebViewResume() {
        load(listenLifeCycleCbOnResume, "");
    }

    @Override
    public void onWebViewPause() {
        load(listenLifeCycleCbOnPause, "");
    }

    @Override
    public void onWebViewStop() {
        load(listenLifeCycleCbOnStop, "");
    }

    @Override
    public void onWebViewDestroy() {
        // The JavaScript destroy callback is sent before the references are cleared; load itself
        // does not need mContext.
        load(listenLifeCycleCbOnDestroy, "");
        mContext = null;
        mH5WebviewLoadCallback = null;
    }


    public void setWebViewLoadProcess(WebViewLoadProcess mH5WebviewLoadCallback) {
        this.mH5WebviewLoadCallback = mH5WebviewLoadCallback;
    }


    @Override
    public void showAdvert(String jsMethodCallbackSuccess, String jsMethodCallbackError, String jsMethodCallbackReward) {
        // Nothing happens after onDestroy or onWebViewDestroy has cleared the Context.
        if (mContext == null) {
            return;
        }
        Activity activity = (Activity) mContext;
        // Bridge calls arrive off the UI thread, and the ad helpers and loadUrl are run on the UI
        // thread here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("showAdvert thread is " + Thread.currentThread().getName());
                if(BaseInfo.gChannelId.equals("5022")){//抖音
                    DouyinAdvertInvokeUtils.show(activity, new DouyinAdvertInvokeUtils.DouyinAdvertListener() {
                        @Override
                        public void onRreward(boolean hasReward) {
                            Log.i("onRreward showAdvert hasReward = " + hasReward);
                            // The reward reaches the page as a bare true or false literal
                            // argument.
                            load(jsMethodCallbackReward, String.valueOf(hasReward));
                        }

                        @Override
                        public void onShowError(int code, String msg) {
                            Log.i("onShowError showAdvert , code =  " + code + ", msg is " + msg);
                            // quote turns the text into a JS string literal. For example, code 3
                            // and msg x give fn("code = 3 ,msg is x").
                            load(jsMethodCallbackError, JSONObject.quote("code = " + code + " ,msg is " + msg));
                        }

                        @Override
                        public void onShowSuccess() {
                            Log.i("onShowSuccess showAdvert");
                            load(jsMethodCallbackSuccess, "");
                        }
                    });
                }else{
                    // When the manifest metadata flag FENDATRO_USE_ADVERT is not true, the method
                    // returns without calling any of the page's callbacks.
                    boolean needShow = CommonUtils.getBooleanFromMateData(mContext, "FENDATRO_USE_ADVERT");
                    if (!needShow) {
                        return;
                    }
                    AdvertInvokeUtils.show((Activity) mContext, new AdvertInvokeUtils.IWzAdwardCallback() {

                        @Override
                        public void onRreward(boolean hasReward) {
                            Log.i("onRreward showAdvert thread is " + Thread.currentThread().getName());
                            Log.i("hasReward is " + hasReward);
                            load(jsMethodCallbackReward, String.valueOf(hasReward));
                        }

                        @Override
                        public void onShowError(int code, String msg) {
                            Log.i("onShowError showAdvert thread is " + Thread.currentThread().getName());
                            load(jsMethodCallbackError, JSONObject.quote("code = " + code + " ,msg is " + msg));
                        }

                        @Override
                        public void onShowSuccess() {
                            Log.i("onShowSuccess showAdvert thread is " + Thread.currentThread().getName());
                            load(jsMethodCallbackSuccess, "");
                        }

                    });
                }

            }
        });
    }


    public void setCallback(WebViewLoadProcess callback) {
        mH5WebviewLoadCallback = callback;
        // This replaces the client set in initwebview with one from H5WebviewManager, so the cache
        // interception and about:blank filtering above no longer come from this class.
        // setWebViewLoadProcess, by contrast, only swaps the callback.
        this.setWebViewClient(H5WebviewManager.getWebViewClient(this, mH5WebviewLoadCallback));
    }
}
