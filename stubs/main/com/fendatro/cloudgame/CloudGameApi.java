package com.fendatro.cloudgame;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the cloud game host SDK (the cloud platform the game runs in, behind
 * CloudGameUtil). init needs the app id and identify id; the game then runs in the cloud.
 * login answers the cloud player as JSON {"open_id", "token"} (token "open_id.nonce", the
 * open_id kept in the stand-in's own preferences), which the platform server's extLogin takes
 * once. pay places the order and, like the billing stand-in, answers unpaid. Answers come on the
 * main thread.
 */
public class CloudGameApi {
    private static CloudGameApi instance = new CloudGameApi();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application application;
    private String appid;
    private String identifyId;
    private boolean init;
    private boolean local;

    public static CloudGameApi getInstance() {
        return instance;
    }

    public void init(Application application, String appid, String identifyId, final ICloudInitCallback callback) {
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(identifyId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPluginInitFail();
                }
            });
            return;
        }
        this.application = application;
        this.appid = appid;
        this.identifyId = identifyId;
        init = true;
        local = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(true);
            }
        });
    }

    public void initLocalScene(final ICloudInitLocalCallback callback) {
        init = true;
        local = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(true);
            }
        });
    }

    public boolean isInit() {
        return init;
    }

    public boolean isCloudLocal() {
        return local;
    }

    public CloudGameDeviceInfo getDeviceInfo() {
        if (!init || application == null) {
            return null;
        }
        CloudGameDeviceInfo info = new CloudGameDeviceInfo();
        info.android_id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.did = info.android_id;
        info.ua = System.getProperty("http.agent", "");
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        info.res = dm.widthPixels + "x" + dm.heightPixels;
        try {
            info.cloud_data = new JSONObject().put("appid", appid).put("identify_id", identifyId).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public void login(final ICloudLoginCallback callback) {
        if (!init || application == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoginFail();
                }
            });
            return;
        }
        SharedPreferences sp = application.getSharedPreferences("cloudgame_stand_in", Context.MODE_PRIVATE);
        String openId = sp.getString("open_id", null);
        if (openId == null) {
            openId = "cg" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
            sp.edit().putString("open_id", openId).commit();
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("open_id", openId);
            json.put("token", openId + "." + UUID.randomUUID().toString().replace("-", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginSuccess(json.toString());
            }
        });
    }

    public void pay(String order, long price, String userName, String userInfo, final ICloudPayCallback callback) {
        final JSONObject json = new JSONObject();
        try {
            json.put("order", order);
            json.put("price", price);
            json.put("user_name", userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final boolean placed = init && !TextUtils.isEmpty(order) && price > 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSendPayOrderResult(placed, json.toString());
                if (placed) {
                    try {
                        json.put("msg", "未支付");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onPayFail(json.toString());
                }
            }
        });
    }

    public void exit() {
        init = false;
    }
}
