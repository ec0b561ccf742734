/*
 * Looks up resource ids by name in the app's own package, and reads or writes single strings in
 * the SPUtils settings file.
 */
package com.fendatro.sdk.utils;

import android.content.Context;

import com.fendatro.SDK;
import com.fendatro.sdk.net.status.BaseInfo;

/**
 * 资源工具类: 按名字在应用包中查找资源 id (getIdentifier), 以及保存/读取字符串设置
 */
public class RUtils {

    /** 无 context 时用 SDK 的 application, 其次 BaseInfo.gContext */
    public static int addRInfo(String type, String name) {
        // Precondition: the SDK application or BaseInfo.gContext must be set, because the overload
        // below dereferences the context.
        Context context = SDK.getInstance().application;
        if (context == null) {
            context = BaseInfo.gContext;
        }
        return addRInfo(context, type, name);
    }

    /** 找不到时返回 0 */
    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when the package has no resource of that name and type, so
        // callers must check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** 读取保存的字符串, 没有时返回 "" */
    public static String getStringKeyForValue(Context context, String key) {
        return SPUtils.getSharedPreferences(context).getString(key, "");
    }

    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.getSharedPreferences(context).edit().putString(key, value).apply();
    }
}
