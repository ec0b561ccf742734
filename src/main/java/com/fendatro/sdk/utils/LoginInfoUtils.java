/*
 * Keeps the accounts that have logged in as one JSON list in the SDK's string settings under a
 * single key, with the newest first, and exposes the external storage root. Every lookup goes
 * through getLoginInfos, which reads and parses the stored JSON again on each call.
 * saveLoginInfoToCache rewrites the whole list with the account moved to the front. It also stores
 * that account and its password under separate keys.
 */
package com.fendatro.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.json.JsonUtils;
import com.fendatro.sdk.login.LoginBox;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的账号缓存 (最近登录的在前), 以及 SD 卡上的 SDK 目录
 */
public class LoginInfoUtils {
    /** SD 卡根目录 */
    public static File mDir = Environment.getExternalStorageDirectory();

    private static final String KEY_LOGIN_INFOS = "fendatro_login_infos";

    private static Context context() {
        // Prefers the SDK's application and falls back to BaseInfo.gContext; when neither is set
        // this returns null and getLoginInfos yields an empty list.
        return SDK.getInstance().application != null ? SDK.getInstance().application : BaseInfo.gContext;
    }

    /**
     * 缓存中的全部账号, 最近登录的在前
     */
    public static List<LoginInfo> getLoginInfos() {
        Context context = context();
        List<LoginInfo> list = null;
        if (context != null) {
            String json = RUtils.getStringKeyForValue(context, KEY_LOGIN_INFOS);
            if (!TextUtils.isEmpty(json)) {
                list = JsonUtils.fromJson(json, new TypeToken<List<LoginInfo>>() {
                }.getType());
            }
        }
        // Never returns null: a null context, an empty setting or a null parse result each give a
        // new empty list that callers may modify.
        return list == null ? new ArrayList<LoginInfo>() : list;
    }

    public static boolean accountInCacheIsEmpty() {
        return getLoginInfos().isEmpty();
    }

    public static boolean hasAccountFormCache(String account) {
        return getLoginInfoMatchedInCatch(account) != null;
    }

    public static LoginInfo getLoginInfoMatchedInCatch(String account) {
        for (LoginInfo info : getLoginInfos()) {
            // Entries whose getU() is null are skipped; the first match wins, which with
            // newest-first order is the most recent entry.
            if (info.getU() != null && info.getU().equals(account)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 保存到缓存最前面, 并记为自动登录的账号; 不保存密码时密码为空
     */
    public static void saveLoginInfoToCache(Activity activity, LoginBox loginBox, boolean savePsd) {
        String pwd = savePsd ? loginBox.getPassWord() : "";
        List<LoginInfo> list = getLoginInfos();
        // Walks backwards so that removing an index does not shift entries still to be checked;
        // every old entry for the account goes, e.g. [a, b, a] saving a ends as [a, b].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (loginBox.getAccount().equals(list.get(i).getU())) {
                list.remove(i);
            }
        }
        list.add(0, new LoginInfo(loginBox.getAccount(), pwd, loginBox.getLoginWay(), loginBox.getIconId()));
        RUtils.setSharePreferences(activity, KEY_LOGIN_INFOS, JsonUtils.toJson(list));
        // When savePsd is false the separate password key is overwritten with an empty string as
        // well.
        RUtils.setSharePreferences(activity, "fendatro_account", loginBox.getAccount());
        RUtils.setSharePreferences(activity, "fendatro_password", pwd);
    }
}
