/*
 * Exposes methods to page JavaScript and forwards each one to an IH5GamejsCallback along with the
 * page's callback names. getDeviceInfo, phoneVerify and authenticationVerify read device or user
 * state or start a request, and they first move to the activity's UI thread through runOnUi.
 * listenLifeCycle, openUrl and showAdvert call the callback directly on the JavaScript bridge
 * thread, so their implementations must deal with that thread themselves.
 */
package com.fendatro.sdk.webview.js;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.fendatro.SDK;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.utils.HttpUtils;

/**
 * H5 页面通过 "h5And" 调用的接口, 结果由 IH5GamejsCallback 以 javascript 回调给页面
 */
public class WebJs {

    /**
     * The jsMethod parameters carry names passed in by the page; the interface receives them
     * unchanged along with the value to deliver.
     */
    public interface IH5GamejsCallback {
        void listenLifeCycle(String onCreate, String onStart, String onResume, String onPause, String onStop,
                             String onDestroy);

        void onGetDeviceInfo(String systemVersion, String devicebrand, String model, String jsMethodCallbackName);

        void onPhoneVerify(String jsMethodParamName, String jsMethodCallbackName, boolean whetherVerify);

        /**
         * infoBean is null when the real-name request fails.
         */
        void onAuthenticationVerify(String jsMethodParamName, String jsMethodCallbackName, FcmData.InfoBean infoBean);

        void openUrl(String url);

        void showAdvert(String jsMethodCallbackSuccess, String jsMethodCallbackError, String jsMethodCallbackReward);
    }

    private final Activity mActivity;
    private final IH5GamejsCallback mCallback;

    public WebJs(Activity activity, IH5GamejsCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    //页面的调用来自 JS 线程, 回调页面要在主线程
    private void runOnUi(Runnable runnable) {
        mActivity.runOnUiThread(runnable);
    }

    @JavascriptInterface
    public void listenLifeCycle(String onCreate, String onStart, String onResume, String onPause, String onStop,
                                String onDestroy) {
        // Not moved to the UI thread; this runs on the bridge thread.
        mCallback.listenLifeCycle(onCreate, onStart, onResume, onPause, onStop, onDestroy);
    }

    @JavascriptInterface
    public void getDeviceInfo(final String jsMethodCallbackName) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The values come straight from android.os.Build: the release string, the brand
                // and the model.
                mCallback.onGetDeviceInfo(Build.VERSION.RELEASE, Build.BRAND, Build.MODEL, jsMethodCallbackName);
            }
        });
    }

    /**
     * 当前账号是否绑定了手机
     */
    @JavascriptInterface
    public void phoneVerify(final String jsMethodParamName, final String jsMethodCallbackName) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                SDKUser user = SDK.getInstance().getUser();
                // False both when no user is logged in and when getBindPhone() is anything other
                // than 1, so the page cannot tell these cases apart.
                mCallback.onPhoneVerify(jsMethodParamName, jsMethodCallbackName, user != null && user.getBindPhone() == 1);
            }
        });
    }

    /**
     * 实名认证: 姓名和身份证号交给服务器, 成功时回调年龄
     */
    @JavascriptInterface
    public void authenticationVerify(final String realName, final String idCard, final String jsMethodParamName,
                                     final String jsMethodCallbackName) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The request starts from the UI thread, and each branch answers with the same
                // parameter and callback names.
                HttpUtils.getInstance().postBASE_URL().addDo("realNameAuth")
                        .addParams("real_name", realName).addParams("id_card", idCard)
                        .build().execute(new Callback<FcmData>(FcmData.class) {
                            @Override
                            protected void onError(int code, String msg, String requestId) {
                                // The error code, message and request id are dropped; the page
                                // receives only a null info.
                                mCallback.onAuthenticationVerify(jsMethodParamName, jsMethodCallbackName, null);
                            }

                            @Override
                            protected void onNext(FcmData fcmData) {
                                // If getInfo() is null, the callback gets the same null as in the
                                // error branch.
                                mCallback.onAuthenticationVerify(jsMethodParamName, jsMethodCallbackName, fcmData.getInfo());
                            }
                        });
            }
        });
    }

    @JavascriptInterface
    public void openUrl(String url) {
        // Forwarded on the bridge thread, not through runOnUi.
        mCallback.openUrl(url);
    }

    @JavascriptInterface
    public void showAdvert(String jsMethodCallbackSuccess, String jsMethodCallbackError, String jsMethodCallbackReward) {
        mCallback.showAdvert(jsMethodCallbackSuccess, jsMethodCallbackError, jsMethodCallbackReward);
    }
}
