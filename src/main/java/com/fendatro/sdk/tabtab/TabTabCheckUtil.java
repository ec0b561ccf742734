/*
 * Reads a client ID, token and server URL through CommonUtils.getStringFromMateData once, when the
 * eager singleton is built. Calls reach TabTabCheckImp only when ID and token are both non-empty;
 * otherwise init, login and update return at once and no callback fires.
 */
package com.fendatro.sdk.tabtab;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.tabtab.projo.TabTabResp;

public class TabTabCheckUtil {
    /**
     * Built when the class loads, so SDK.getInstance().getApplication() must already give the
     * application by then.
     */
    private static TabTabCheckUtil mInstance = new TabTabCheckUtil();
    String clientId;
    String clientToken;
    String serverUrl;

    public static TabTabCheckUtil getInstance() {
        return mInstance;
    }

    public TabTabCheckUtil() {

        Application application = SDK.getInstance().getApplication();
        clientId = CommonUtils.getStringFromMateData(application, "FENDATRO_TABTAB_CLIENT_ID");
        clientToken = CommonUtils.getStringFromMateData(application, "FENDATRO_TABTAB_CLIENT_TOKEN");
        serverUrl = CommonUtils.getStringFromMateData(application, "FENDATRO_TABTAB_SERVER_URL");
        // Only the ID and token decide isInit; the server URL is not checked.
        if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientToken)) {
            isInit = true;
        }
    }

    /**
     * Set only in the constructor and false otherwise.
     */
    private boolean isInit;

    public void init(Activity activity, TabTabApiCallback tabTabApiCallback) {
        if (!isInit) return;
        TabTabCheckImp.init(activity, clientId, clientToken, tabTabApiCallback);
    }

    public void login(Activity activity) {
        if (!isInit) return;
        TabTabCheckImp.login(activity);
    }
    public void update(Activity activity) {
        if (!isInit) return;
        TabTabCheckImp.update(activity);
    }

    public interface TabTabApiCallback {
        void onLoginFail();
        void onLoginSuccess(TabTabResp tabTabResp);
    }
}
