/*
 * Reads values from the application's manifest meta-data and derives the app and device
 * identifiers from them. getMateDataValue is the single lookup; the string and boolean readers
 * only convert its result. getAgentId and getSiteId prefer a value saved by FileManagerUtils and
 * copy the manifest value there on first use. getDeviceParams stores the device id in SPUtils, so
 * later calls return the same id.
 */
package com.fendatro.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 通用工具类: manifest meta-data 读取, 渠道位/广告位, 设备标识, 应用版本
 */
public class CommonUtils {

    /** 应用的 meta-data 值, 没有时为 null. aapt 把数字值 (如 "10001") 存为 int, true/false 存为 boolean */
    private static Object getMateDataValue(Context context, String key) {
        if (context == null) {
            return null;
        }
        // A failed lookup and a missing meta-data bundle both end as null, which the callers treat
        // as absent.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 字符串形式的 meta-data 值 (数字和布尔值也转为字符串), 没有时返回 "" */
    public static String getStringFromMateData(Context context, String key) {
        Object value = getMateDataValue(context, key);
        // String.valueOf keeps typed values readable, e.g. int 10001 becomes "10001".
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        return getBooleanFromMateData(context, key, false);
    }

    /** true/"true" 为真, 数字非 0 为真, 没有时返回默认值 */
    public static boolean getBooleanFromMateData(Context context, String key, boolean defaultValue) {
        Object value = getMateDataValue(context, key);
        // Typed values are checked first; any other value is trimmed and parsed
        // case-insensitively, so " TRUE " is true and "yes" is false.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // E.g. 1 is true and 0 is false.
            return ((Number) value).intValue() != 0;
        }
        if (value != null) {
            return Boolean.parseBoolean(value.toString().trim());
        }
        return defaultValue;
    }

    /** 渠道位: 本地保存的优先, 否则取 manifest 的 FENDATRO_AGENT_ID 并保存到本地 */
    public static String getAgentId(Context context) {
        String agentId = FileManagerUtils.getLocalAgentId(context);
        // An empty local value falls back to the manifest; an empty manifest value is not saved,
        // so the manifest is read again on the next call.
        if (TextUtils.isEmpty(agentId)) {
            agentId = getStringFromMateData(context, "FENDATRO_AGENT_ID");
            if (!TextUtils.isEmpty(agentId)) {
                FileManagerUtils.saveLocalAgentId(context, agentId);
            }
        }
        return agentId;
    }

    /** 广告位: 本地保存的优先, 否则取 manifest 的 FENDATRO_SITE_ID 并保存到本地 */
    public static String getSiteId(Context context) {
        String siteId = FileManagerUtils.getLocalSiteId(context);
        // Same rule as getAgentId, using the site id file and FENDATRO_SITE_ID.
        if (TextUtils.isEmpty(siteId)) {
            siteId = getStringFromMateData(context, "FENDATRO_SITE_ID");
            if (!TextUtils.isEmpty(siteId)) {
                FileManagerUtils.saveLocalSiteId(context, siteId);
            }
        }
        return siteId;
    }

    /** 设备标识 (uuid): ANDROID_ID, 没有时生成一个随机 uuid; 首次得到后保存, 之后不变 */
    public static String getDeviceParams(Context context) {
        // The cast relies on SPUtils returning a String when given a String default.
        String uuid = (String) SPUtils.get(context, "fendatro_uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(uuid)) {
                // When ANDROID_ID is empty, a random UUID without dashes (32 hex characters) is
                // used; saving it below keeps it from being regenerated on later calls.
                uuid = UUID.randomUUID().toString().replace("-", "");
            }
            SPUtils.put(context, "fendatro_uuid", uuid);
        }
        return uuid;
    }

    /** 应用的 versionName, 取不到时返回 "" */
    public static String getVersion(Context context) {
        try {
            // versionName is null when the manifest sets none, and that is mapped to "".
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
