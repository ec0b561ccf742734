/*
 * Writes reporter logs to the Android log under one shared tag: info and debug lines appear only
 * while the static DEBUG flag is true, errors always. init swaps the default tag for one carrying
 * the app's package name.
 */
package com.fendatro.reporter.util;

import android.app.Application;
import android.util.Log;

/**
 * Reporter log: i and d only while DEBUG (ReportAssemble.Builder.setDebug), e always.
 */
public class Logger {

    public static boolean DEBUG = false;

    private static String TAG = "Reporter";

    public static void init(Application application) {
        TAG = "Reporter-" + application.getPackageName();
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
