package com.fendatro.wxlogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the WeChat sign-in behind OauthCheckUtil (the WeChat app's authorisation page,
 * which answers the app with an auth code). The player agrees at once: the answer comes back on
 * the main thread, as WeChat's answer returns to the app. The code is "openid.nonce": the openid
 * is this device's WeChat user, kept in the stand-in's own preferences; the platform server's
 * extAuth takes each code once. An app without an app id gets errCode -1.
 */
public class WxLoginApi {
    private final String appId;

    private WxLoginApi(String appId) {
        this.appId = appId;
    }

    public static WxLoginApi createWXAPI(Context context, String appId) {
        return new WxLoginApi(appId);
    }

    public void sendAuth(Activity activity, final AuthCallback callback) {
        SharedPreferences sp = activity.getSharedPreferences("wx_stand_in", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) {
            openId = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
            sp.edit().putString("openid", openId).commit();
        }
        final int errCode = TextUtils.isEmpty(appId) ? -1 : 0;
        final String code = errCode == 0 ? openId + "." + UUID.randomUUID().toString().replace("-", "") : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResp(errCode, code);
            }
        });
    }

    public interface AuthCallback {
        /**
         * @param errCode 0 agreed
         * @param code    auth code when agreed
         */
        void onResp(int errCode, String code);
    }
}
