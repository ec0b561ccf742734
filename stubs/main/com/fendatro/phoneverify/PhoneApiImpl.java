package com.fendatro.phoneverify;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fendatro.sdk.utils.phoneverify.PhoneCheckUtil;
import com.fendatro.sdk.utils.phoneverify.PhoneVerifyResp;

import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the one-key phone login SDK (the carrier's number check), which PhoneCheckImp
 * loads by name. initialize takes the first one-key app id the manifest sets; login is the
 * carrier's authorisation page agreed at once: the callback gets, on the main thread, the token
 * for this SIM's number ("number.nonce", the number kept in the stand-in's own preferences) and
 * the one-key type and app id, which the platform server's oneClickLogin checks.
 */
public class PhoneApiImpl {
    private static final String[] KEYS = {"FENDATRO_ONEKEY_APPID", "FENDATRO_JIYAN_YIDONG_ONEKEY_APPID",
            "FENDATRO_JIYAN_LIANTONG_ONEKEY_APPID", "FENDATRO_JIYAN_DIANXIN_ONEKEY_APPID"};
    private static final String[] TYPES = {"onekey", "yidong", "liantong", "dianxin"};

    private PhoneCheckUtil.VerifyAPICallback callback;
    private String appId;
    private String type;

    public void initialize(Activity activity, PhoneCheckUtil.VerifyAPICallback callback) {
        this.callback = callback;
        try {
            Bundle meta = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            for (int i = 0; meta != null && i < KEYS.length && appId == null; i++) {
                Object value = meta.get(KEYS[i]);
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    appId = value.toString();
                    type = TYPES[i];
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean checkInit() {
        return callback != null && appId != null;
    }

    public void login(Activity activity) {
        if (!checkInit()) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("phone_stand_in", Context.MODE_PRIVATE);
        String number = sp.getString("number", null);
        if (number == null) {
            number = "13" + String.format("%09d", new Random().nextInt(1000000000));
            sp.edit().putString("number", number).commit();
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("one_click_login_type", type);
            json.put("one_click_login_ext", appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String token = number + "." + UUID.randomUUID().toString().replace("-", "");
        final PhoneCheckUtil.VerifyAPICallback cb = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(new PhoneVerifyResp(json, token));
            }
        });
    }

    public void clear() {
        callback = null;
    }
}
