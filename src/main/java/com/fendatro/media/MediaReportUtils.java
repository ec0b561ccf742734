/*
 * Forwards the host's business and lifecycle report calls to a LogReportAdapter loaded by
 * reflection and held by a process-wide singleton. initLogReport must run first: until it has
 * found and created the adapter, each forwarding method returns at once and the two id getters
 * return empty strings. If the adapter class cannot be loaded, reporting stays off and the failure
 * is only logged.
 */
package com.fendatro.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fendatro.PayParams;
import com.fendatro.UserExtraData;
import com.fendatro.base.report.IReportBunisess;
import com.fendatro.base.report.IReportLifeCycle;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;

import java.util.Objects;

/**
 * 媒体上报工具类
 */

public class MediaReportUtils implements IReportBunisess, IReportLifeCycle {
    /**
     * Null until initLogReport loads the adapter; each forwarding method checks it first.
     */
    LogReportAdapter reportSDK = null;


    /**
     * volatile so that the double-checked locking in getDefault publishes a fully built instance
     * to other threads.
     */
    private static volatile MediaReportUtils instance;

    /**
     * The outer check skips locking once the instance exists; the inner check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static MediaReportUtils getDefault() {
        if (instance == null) {
            synchronized (MediaReportUtils.class) {
                if (instance == null) {
                    instance = new MediaReportUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the adapter class by its full name, so reporting works only when that class is
     * packaged in the app, and newInstance needs an accessible no-argument constructor. Any
     * failure is caught and logged, and a later call tries again while reportSDK is still null.
     */
    @Override
    public void initLogReport(Context context) {
        if (null == reportSDK) {
            try {
                Class<?> clazz = Class
                        .forName("com.fendatro.logreport.sdk.LogReportSDK");
                LogReportAdapter sdk = (LogReportAdapter) clazz.newInstance();
                Log.i("logReportSDK is " + clazz.getName());
                // reportSDK is set before the adapter's own initLogReport runs, so if that init
                // throws, the exception is logged but the adapter stays installed and later calls
                // still reach it.
                reportSDK = sdk;
                reportSDK.initLogReport(context);
            } catch (Exception e) {
                Log.i(e.getMessage() + "\n"
                        + "此为数据上报控件,反射失败属于逻辑业务,无需关注");
            }

        }
    }

    @Override
    public void onCreateReport(Context context) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onCreateReport(context);
    }

    @Override
    public void onRegisterSuccReport(Activity activity, LoginReturn loginReturn, String... args) {
        if (null == reportSDK) {
            return;
        }
        // Passes loginReturn as well as args on to the adapter's onRegisterReport.
        reportSDK.onRegisterReport(activity,loginReturn, args);
    }

    @Override
    public void onRegisterErrorReport(int type, String msg, String... args) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onRegisterErrorReport(type, msg, args);
    }

    @Override
    public void onLoginReport(Activity activity, LoginReturn loginReturn, String... args) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onLoginReport(activity, loginReturn, args);
    }

    @Override
    public void onLoginErrorReport(String msg, String url, String params) {
    }

    @Override
    public void onLogoutReport() {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onLogoutReport();
    }

    @Override
    public void onPayReport(PayParams params, String userId, boolean result) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onPayReport(params, userId, result);
    }

    @Override
    public void onPayReportEmulate(PayParams params, String userId, boolean result) {
        if (null == reportSDK) {
            return;
        }
        // The emulated pay report goes to the adapter's onPayEmulatedReport rather than to
        // onPayReport.
        reportSDK.onPayEmulatedReport(params, userId, result);
    }

     @Override
     public void getOrderReport(PayParams params) {
     if (null == reportSDK){
     return;
     }
     reportSDK.onGetOrderReport(params);
     }

    @Override
    public void doPayErrorReport(String msg, String url, String params) {
    }

    @Override
    public void errorReport(String url, String doIs, String json) {
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onNewIntentReport(intent);
    }

    @Override
    public void onPauseReport(Activity activity) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onPauseReport(activity);
    }

    @Override
    public void onStopReport(Activity activity) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onStopReport(activity);
    }

    @Override
    public void onResumeReport(Activity activity) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onResumeReport(activity);
    }

    @Override
    public void onRestartReport(Activity activity) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onRestartReport(activity);
    }

    @Override
    public void onEventReport(Objects event) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onEventReport(event);
    }

    @Override
    public void onRetainReport(Context c) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onRetainReport(c);
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onSaveInstanceStateReport(outState);
    }

    @Override
    public void onRequestPermissionResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onRequestPermissionResultReport(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyReport(Activity activity) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onDestroyReport(activity);
    }

    @Override
    public void submitExtendData(Activity activity, UserExtraData extraData) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.submitExtendData(activity, extraData);
    }

    @Override
    public void onExitResult() {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onExitResult();
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (null == reportSDK) {
            return;
        }
        reportSDK.onConfigurationChangedReport(newConfig);
    }

    /**
     * Returns an empty string when no adapter is loaded; otherwise it returns whatever the
     * adapter's getMedia_app_id gives.
     */
    @Override
    public String getMedia_id() {
        if (null == reportSDK){
            return "";
        }
        return reportSDK.getMedia_app_id();
    }

    /**
     * Same fallback as getMedia_id, reading the adapter's getAd_ID.
     */
    @Override
    public String getAd_id() {
        if (null == reportSDK){
            return "";
        }
        return reportSDK.getAd_ID();
    }

}
