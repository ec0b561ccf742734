/*
 * Starts WeChat authorization with the app id from the manifest meta-data FENDATRO_WXAPPID. On a
 * successful reply it sets the TENCENT_AUTO_LOGIN flag and passes the authorization code, wrapped
 * in an OauthResp, to LoginControl.ThirdLogin.
 */
package com.fendatro.sdk.utils.oauth;

import android.app.Activity;
import android.text.TextUtils;

import com.fendatro.OauthResp;
import com.fendatro.sdk.login.LoginControl;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.wxlogin.WxLoginApi;

/**
 * 微信登录: 拉起微信授权, 授权码交给 LoginControl.ThirdLogin(extAuth 鉴权后登录);
 * 授权成功后打开微信自动登录, 鉴权或登录失败时 LoginControl 关闭它
 */
public class OauthCheckUtil {
    private static OauthCheckUtil mInstance = new OauthCheckUtil();

    public static OauthCheckUtil getInstance() {
        return mInstance;
    }

    public void login(final Activity activity) {
        String appId = CommonUtils.getStringFromMateData(activity, "FENDATRO_WXAPPID");
        // Without an app id no authorization starts and the user sees nothing.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        WxLoginApi.createWXAPI(activity, appId).sendAuth(activity, new WxLoginApi.AuthCallback() {
            @Override
            public void onResp(int errCode, String code) {
                // Only errCode 0 with a non-empty code counts; any other reply just shows a toast
                // and leaves the flag untouched.
                if (errCode == 0 && !TextUtils.isEmpty(code)) {
                    // The flag is written before ThirdLogin starts.
                    SPUtils.put(activity, "TENCENT_AUTO_LOGIN", true);
                    LoginControl.getInstance().ThirdLogin(activity, new OauthResp(257, null, null, code));
                } else {
                    ToastUtils.toastShow(activity, "微信授权失败");
                }
            }
        });
    }
}
