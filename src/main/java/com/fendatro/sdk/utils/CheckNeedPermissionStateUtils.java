/*
 * Tells whether storage read or write permission still has to be requested at runtime.
 */
package com.fendatro.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 检查是否还需要申请权限
 */
public class CheckNeedPermissionStateUtils {

    /**
     * @return true 还缺少读写存储权限, 需要申请
     */
    public static boolean checkNeedStoragePermissionState(Context context) {
        // Before Android 6.0 permissions are granted at install, so nothing needs requesting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // True when either permission is missing, so holding only one of them still requires
        // asking.
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }
}
