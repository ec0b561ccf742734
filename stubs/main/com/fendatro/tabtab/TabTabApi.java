package com.fendatro.tabtab;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.fendatro.tabtab.projo.TabTabResp;

import java.util.UUID;

/**
 * Stand-in for the TabTab sign-in SDK (its authorisation page and its store's update check).
 * The player agrees at once: the callback given at initialize gets an access token on the main
 * thread. kid is "openid.nonce" (the openid is this device's TabTab user, kept in the stand-in's
 * own preferences), mac_key a fresh key; the platform server's extAuth takes each token once.
 * The store has no newer version, so update does nothing.
 */
public class TabTabApi {
    private static TabTabApi instance;
    private final String clientId;
    private final TabTabApiCallback callback;

    private TabTabApi(String clientId, TabTabApiCallback callback) {
        this.clientId = clientId;
        this.callback = callback;
    }

    public static void initialize(Activity activity, String clientId, String clientToken, TabTabApiCallback callback) {
        instance = new TabTabApi(clientId, callback);
    }

    public static TabTabApi getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("tabtab_stand_in", Context.MODE_PRIVATE);
        String openId = sp.getString("openid_" + clientId, null);
        if (openId == null) {
            openId = "tt" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
            sp.edit().putString("openid_" + clientId, openId).commit();
        }
        final TabTabResp resp = new TabTabResp(openId + "." + UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginSuccess(resp);
            }
        });
    }

    public void update(Activity activity) {
    }
}
