/*
 * A singleton that reads a client key from the application's metadata and allows Douyin login only
 * when that key is present. init stores the result callback and initialises the API, login opens
 * Douyin, and callbacck passes the authorization code on. Every entry point returns at once when
 * the key is missing. init must run before a result arrives, otherwise the callback is still null
 * and callbacck drops the result.
 */
package com.fendatro.sdk.douyin;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.SPUtils;

public class DouYinLoginCheckUtil {
    private DouYinLoginCallback douYinLoginCallback;

    /**
     * The instance is built eagerly when the class first loads, so the SDK's Application must
     * already be set by then, because the constructor reads metadata from it.
     */
    private static DouYinLoginCheckUtil mInstance = new DouYinLoginCheckUtil();

    private String clientKey;

    private boolean isInit;

    public DouYinLoginCheckUtil() {
        clientKey = CommonUtils.getStringFromMateData(SDK.getInstance().getApplication(), "FENDATRO_DOUYIN_CLIENT_KEY");
        if (!TextUtils.isEmpty(clientKey)) {
            isInit = true;
        }
    }

    public static DouYinLoginCheckUtil getInstance() {
        return mInstance;
    }

    public void callbacck(String authorizationCode) {
        if (douYinLoginCallback == null) {
            return;
        }

        // A non-empty code counts as success and saves the DOUYIN_AUTO_LOGIN flag as true before
        // notifying the callback; a null or empty code calls onLoginFail.
        if (!TextUtils.isEmpty(authorizationCode)) {
            Application application = SDK.getInstance().getApplication();
            if (application != null) {
                SPUtils.put(application, "DOUYIN_AUTO_LOGIN", true);
            }
            douYinLoginCallback.onLoginSuccess(authorizationCode);
        } else {
            douYinLoginCallback.onLoginFail();
        }
    }


    public void init(DouYinLoginCallback douYinLoginCallback) {
        if (!isInit) {
            return;
        }

        this.douYinLoginCallback = douYinLoginCallback;

        DouYinLoginCheckImp.init(clientKey);
    }

    public void login(Activity activity) {
        if (!isInit) {
            return;
        }
        DouYinLoginCheckImp.login(activity);
    }

    public interface DouYinLoginCallback {
        void onLoginSuccess(String authorizationCode);

        void onLoginFail();
    }
}
