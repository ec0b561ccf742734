/*
 * Reads one manifest meta-data entry as text. The key is looked up in the app's GET_META_DATA
 * info, and whatever type aapt stored is converted with String.valueOf. A missing key, a missing
 * bundle and an unknown package all give "".
 */
package com.fendatro.advert.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest 中的 meta-data
 */
public class MetaUtils {

    /**
     * 数字写的值(如 10001)打包后是 int, 也按字符串返回; 没有时返回 ""
     */
    public static String getStringFromMateData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.get returns the stored object of any type, so a boolean true becomes "true"
            // and an int 10001 becomes "10001".
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                return String.valueOf(appInfo.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
