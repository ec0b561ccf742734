/*
 * Reads the app's own versionName from PackageManager; a failed lookup is printed and turned into
 * null instead of being thrown.
 */
package com.fendatro.advert.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtils {

    /**
     * 应用的 versionName, 取不到时为 null
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
