/*
 * Connects the host SDK's reporting hooks to the Reporter heartbeat library. initLogReport sets up
 * the library with the heart, custom-data and log-info endpoints, and onCreateReport registers the
 * device parameters and a bus observer. Login starts the online heartbeats and logout stops them,
 * while the isLogin and isOnCreate flags keep each phase from running twice. setData lets server
 * settings retune intervals and switches on the shared ReportAssemble held by TaskMaker, and
 * events from the library reach the host through the IReportObserver given to setDataCallback.
 */
package com.fendatro.logreport.heartbeat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.logreport.IReportObserver;
import com.fendatro.logreport.LogReportAdapter;
import com.fendatro.reporter.ReportAssemble;
import com.fendatro.reporter.Reporter;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.reporter.util.Logger;
import com.fendatro.reporter.util.UrlConfig;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LogReportSDK extends LogReportAdapter {


    // 是否登录
    private boolean isLogin;

    // 是否初始化
    boolean isOnCreate;


    /**
     * Host callback set by setDataCallback; the bus observer registered in onCreateReport calls it
     * for every arriving heartbeat result and for the just-online event, so it has to be set
     * before those arrive.
     */
    IReportObserver iReportObserver;

    /**
     * The context is cast to Application for the logger, so this expects the application context.
     * The report config turns on debug mode, skips the memory cache and builds its URLs from the
     * BaseService domains, leaving the first URL slot empty; init success is only logged.
     */
    @Override
    public void initLogReport(final Context context) {

        Logger.init((Application) context);

        Logger.i("Reporter init begin");
        Reporter.init(context,
                new ReportAssemble.Builder()
                        .setDebug(true)
                        .skipMemoryCache(true)
                        .setUrlConfig(
                                UrlConfig.createUriConfig("",
                                        BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/heart",
                                        BaseService.COMMON_DOMAIN_FACE + "/api/index.php?c=Custom&a=getCustomData",
                                        BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/up_log/info"
                                ))
                        .build(),

                new TaskMaker.InitCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.i("Reporter init success");
                    }
                });
        Logger.i("Reporter init end");
    }



    /**
     * The body runs once per instance, guarded by isOnCreate, and the context is later cast to
     * Activity when data arrives, so it must be an Activity.
     */
    @Override
    public void onCreateReport(final Context context) {
        if (isOnCreate) {
            return;
        }
        isOnCreate = true;
        Reporter.setGameParam(new GameParam());
        Reporter.setOaid(BaseInfo.gOAId);
        Reporter.addBusObserver(new com.fendatro.reporter.observer.IReportObserver() {
            @Override
            public void onDataArrived(HeartCallbackWraper wraper) {
                Log.i("onDataArrived result is " + wraper.getData());
                // Copies data, thread name and type into a new wrapper of the same class, so the
                // host gets a fresh object rather than the library's own instance.
                HeartCallbackWraper heartCallbackWraper = new HeartCallbackWraper();
                heartCallbackWraper.setData(wraper.getData());
                heartCallbackWraper.setThreadName(wraper.getThreadName());
                heartCallbackWraper.setType(wraper.getType());
                iReportObserver.onDataBack((Activity) context, heartCallbackWraper);

            }

            @Override
            public void onJustOnline() {

                iReportObserver.onJustOnline();

            }
        });


    }

    public void onRegisterReport(Activity activity, String... args) {
    }

    @Override
    public void onRegisterErrorReport(int type, String msg, String... args) {
    }

    /**
     * Only the first call after construction, or after onLogoutReport, reports anything; repeated
     * calls log an exception text and return. The user id and name are set before the three online
     * calls are made.
     */
    public void onLoginReport(Activity activity, final LoginReturn loginReturn, String... args) {
        Logger.i("onLoginReport");
        if (isLogin) {
            Logger.i(new Exception("has already invoke onLoginReport,can't do it again").toString());
            return;
        }
        isLogin = true;
        // The fcm value is sent only when that info block exists; appending an empty string turns
        // the login value into a String.
        if (loginReturn.getInfo().getYs_wz_0001()!=null){
            Reporter.setFcm(loginReturn.getInfo().getYs_wz_0001().getLogin()+"");
        }
        Reporter.setUserUniqueId(loginReturn.getInfo().getUid(), loginReturn.getInfo().getUname());
        Reporter.justOnLine();
        Reporter.onLine();
        Reporter.customMsgOnline();

        // App info is reported only when use_check_info is exactly "1"; null or empty skips it.
        if (!TextUtils.isEmpty(BaseInfo.use_check_info)&&BaseInfo.use_check_info.equals("1")){
            Reporter.onAppInfo();
        }
    }

    /**
     * Acts only while logged in, then clears isLogin so the next onLoginReport can run again, and
     * stops both the main and the custom-message heartbeats.
     */
    @Override
    public void onLogoutReport() {
        if (!isLogin) {
            Logger.i(new Exception("has already invoke onLogoutReport,can't do it again").toString());
            return;
        }
        isLogin = false;

        Reporter.offLine();
        Reporter.offCustomMsgLine();
        
    }

    @Override
    public void onPayReport(PayParams params, String userId, boolean result) {

    }

    @Override
    public void onGetOrderReport(PayParams params) {
    }

    @Override
    public void onReportInterval(String key, Object... values) {
        Reporter.reportInterval(key, values);
    }

    @Override
    public void onReportRightNow(String key, Object... values) {
        Reporter.reportRightNow(key, values);
    }

    @Override
    public void onResumeReport(Activity activity) {
    }

    @Override
    public void setDataCallback(IReportObserver callBack) {
        iReportObserver = callBack;
    }

    @Override
    public void setDataObeject(Object object) {

    }

    /**
     * Rebuilds the same four-URL config as initLogReport, so the two must be kept in step when an
     * endpoint changes.
     */
    @Override
    public void retSetUrl() {
        Reporter.reSetUrl(UrlConfig.createUriConfig("",
                BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/heart",
                BaseService.COMMON_DOMAIN_FACE + "/api/index.php?c=Custom&a=getCustomData",
                BaseService.COMMON_DOMAIN_BDLOGS + "/sdk/up_log/info"
        ));
    }

    /**
     * Every key is optional and applied on its own; the int keys must hold Integer values and the
     * two time keys customMsg_heart_time and appsInfo_time must hold Long values, or the casts
     * throw ClassCastException.
     */
    @Override
    public void setData(Map<String, Object> dataMap) {
        if (null == dataMap) return;
        if (null != dataMap.get("heart_time")) {
            // The server value is in seconds: 30 becomes 30000 ms for the session time, and 0
            // keeps the current setting.
            int heartTime = (int) dataMap.get("heart_time");
            Log.i("heart_time is " + heartTime);
            if (heartTime != 0) {
                TaskMaker.getInstance().getReportAssemble().setSessionTime(TimeUnit.SECONDS.toMillis(heartTime));
            }
        }
        if (null != dataMap.get("use_heart")) {
            int use_heart = (int) dataMap.get("use_heart");
            Log.i("use_heart is " + use_heart);
            // Only 1 and 0 change the heartbeat switch; any other value leaves it as it was.
            if (use_heart == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseheart(true);
            } else if (use_heart == 0) {
                TaskMaker.getInstance().getReportAssemble().setUseheart(false);
            }
        }
        if (null != dataMap.get("heart_message_status")) {
            int heart_message_status = (int) dataMap.get("heart_message_status");
            Log.i("heart_message_status is " + heart_message_status);
            // Unlike use_heart, any value other than 1 turns the message flag off, and
            // heart_custom_status below behaves the same way.
            if (heart_message_status == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseMsg(true);
            } else {
                TaskMaker.getInstance().getReportAssemble().setUseMsg(false);
            }
        }
        if (null != dataMap.get("heart_custom_status")) {
            int heart_custom_status = (int) dataMap.get("heart_custom_status");
            Log.i("heart_custom_status is " + heart_custom_status);
            if (heart_custom_status == 1) {
                TaskMaker.getInstance().getReportAssemble().setUseCustom(true);
            } else {
                TaskMaker.getInstance().getReportAssemble().setUseCustom(false);
            }
        }
        if (null != dataMap.get("customMsg_heart_time")) {
            long customMsg_heart_time = (long) dataMap.get("customMsg_heart_time");
            Log.i("customMsg_heart_time is " + customMsg_heart_time);
            // Converted from seconds like heart_time, e.g. 60 becomes 60000 ms, and applied for
            // any nonzero value.
            if (customMsg_heart_time != 0) {
                TaskMaker.getInstance().getReportAssemble().setCustomerAndMsgCenterTime(TimeUnit.SECONDS.toMillis(customMsg_heart_time));
            }
        }
        if (null != dataMap.get("appsInfo_time")) {
            long appsInfo_time = (long) dataMap.get("appsInfo_time");
            Log.i("appsInfo_time is " + appsInfo_time);
            // Passed on without unit conversion and applied only when greater than zero.
            if (appsInfo_time > 0) {
                TaskMaker.getInstance().getReportAssemble().setAppsInfoInternalTime(appsInfo_time);
            }
        }
    }
}
