package com.fendatro.douyinlogin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fendatro.sdk.douyin.DouYinLoginCheckUtil;

import java.util.UUID;

/**
 * Stand-in for the Douyin sign-in SDK (opens the Douyin app's authorisation page; its answer
 * lands in the app at DouYinLoginCheckUtil.callbacck). The player agrees at once: the
 * authorisation code comes back on the main thread. The code is "openid.nonce": the openid is
 * this device's Douyin user, kept in the stand-in's own preferences; the platform server's
 * extAuth takes each code once.
 */
public class DouYinApi {
    private static DouYinApi instance;
    private final String clientKey;

    private DouYinApi(String clientKey) {
        this.clientKey = clientKey;
    }

    public static void initialize(String clientKey) {
        instance = new DouYinApi(clientKey);
    }

    public static DouYinApi getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("douyin_stand_in", Context.MODE_PRIVATE);
        String openId = sp.getString("openid_" + clientKey, null);
        if (openId == null) {
            openId = "dy" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
            sp.edit().putString("openid_" + clientKey, openId).commit();
        }
        final String code = openId + "." + UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DouYinLoginCheckUtil.getInstance().callbacck(code);
            }
        });
    }
}
