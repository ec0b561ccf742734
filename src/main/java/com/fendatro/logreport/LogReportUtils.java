/*
 * Fans out reporting, heartbeat and lifecycle calls from the SDK to a list of adapters loaded by
 * reflection, and posts login, pay and request errors straight to the error-log endpoint. One
 * process-wide instance from getDefault holds the adapter list, which stays null until
 * initLogReport runs. Before that, most forwarding methods do nothing, while onReportInterval,
 * onReportRightNow and setData iterate the list with no null check. Each loaded adapter gets the
 * same observer. Its heartbeat data can go through AuthenManage.openFCM, and the resulting
 * use_heart flag is sent back to every adapter through setData.
 */
package com.fendatro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.UserExtraData;
import com.fendatro.authen.AuthenManage;
import com.fendatro.base.report.IReportBunisess;
import com.fendatro.base.report.IReportHeart;
import com.fendatro.base.report.IReportLifeCycle;
import com.fendatro.basecommonlibrary.model.HeartCallbackWraper;
import com.fendatro.media.MediaReportUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.HttpBaseResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Implements the business, heartbeat and lifecycle report interfaces purely by delegation, calling
 * adapters in the order they were loaded.
 */
public class LogReportUtils implements IReportBunisess,IReportHeart,IReportLifeCycle {
    /**
     * volatile so that the unsynchronized read in getDefault sees a fully constructed instance.
     */
    private static volatile LogReportUtils defaultInstance;

    /**
     * Null until initLogReportSDK runs, then holds only the adapters that loaded, in array order;
     * it is built once and never replaced.
     */
    private ArrayList<LogReportAdapter> reportSDK = null;

    /**
     * 错误数据上报，登录
     */
    public static final String LOGINERRORDATACODE = "1";

    /**
     * 错误数据上报，支付
     */
    public static final String PAYERRORDATACODE = "2";

    /**
     * 错误数据上报页面崩溃handler
     */
    public static final String CRASHHANDLERCODE = "3";

    /**
     * Double-checked locking: the first test keeps later calls lock-free, and the second test
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null)
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null)
                    defaultInstance = new LogReportUtils();
            }
        return defaultInstance;
    }

    /**
     * 初始化上报sdk
     * @param context
     */
    private void initLogReportSDK(Context context) {
        //上报sdk的adapter类名
        String[] logReportSDKArray = new String[]{"com.fendatro.logreport.safe.LogReportSDK","com.fendatro.logreport.heartbeat.LogReportSDK"};
        // Runs only on the first call; later calls find the list already set and return, ignoring
        // the new context.
        if (reportSDK == null){
            reportSDK = new ArrayList<>();
            for (int i = 0; i < logReportSDKArray.length; i++) {
                Class<?> logReportSDK;
                // Each class name is tried separately, so a class that is absent or is not a
                // LogReportAdapter is logged and skipped while the other still loads. The list can
                // end with zero, one or two entries.
                try {
                    logReportSDK = Class.forName(logReportSDKArray[i]);
                    // newInstance needs an accessible no-argument constructor; its absence lands
                    // in the catch below.
                    LogReportAdapter adapter = (LogReportAdapter)logReportSDK.newInstance();
                    Log.i("logReportSDK is "+logReportSDK.getName());
                    reportSDK.add(adapter);
                    adapter.initLogReport(context);
                    // Attached after initLogReport, so every loaded adapter reports back through
                    // the same observer logic.
                    setLogReportCallback(adapter);
                } catch (Exception e) {
                    Log.i(e.getMessage() + "\n此为反射心跳或数据上报控件,反射失败属于逻辑业务,无需关注");
                }
            }
        }
    }

    private int index = 0;
    String[] array = new String[]{
            "{\"ret\":1,\"msg\":\"complete\",\"info\":{\"is_sm_pop\":1,\"use_heart\":1,\"can_login\":1,\"rule\":\"NO_REAL_NAME_00\",\"sm_message\":\"23213123123123213213123213231232131321312323\",\"sm_buttons\":[\"btn_autonym\",\"btn_submit_logout\"]},\"lists\":[]}",
            "{\"ret\":1,\"msg\":\"complete\",\"info\":{\"is_sm_pop\":1,\"use_heart\":1,\"can_login\":1,\"rule\":\"NO_REAL_NAME_00\",\"sm_message\":\"亲爱的玩家，您好!\\n根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》规定，您的体验时间已经结束，继续游戏请进行实名认证\",\"sm_buttons\":[\"btn_submit_close_dialog\"]},\"lists\":[]}",
    };
    /**
     * 设置上报回调
     * @param sdk
     */
    private void setLogReportCallback(LogReportAdapter sdk){
        sdk.setDataCallback(new IReportObserver() {
            @Override
            public void onDataBack(final Activity activity, final HeartCallbackWraper wraper) {
                // Callbacks without data or type are dropped; TextUtils.isEmpty also treats null
                // as empty, so getType is non-null in the equals calls below.
                if (TextUtils.isEmpty(wraper.getData()))
                    return;
                if (TextUtils.isEmpty(wraper.getType()))
                    return;
                // Only callbacks tagged with the thread name "main" are handled here, and their
                // work is posted to the SDK activity's UI thread. Because this test comes first, a
                // main-thread callback of type custom_msg never reaches the branch below.
                if (wraper.getThreadName()!=null && wraper.getThreadName().equals("main")) {
                    Log.i("msg from fcm heartbeat");
                    SDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (wraper.getType().equals("fcm")) {
                                // openFCM is given the callback's activity, not the SDK activity
                                // used for runOnUiThread. Its boolean maps to 1 or 0: false yields
                                // {use_heart=0}, which setData passes to every adapter.
                                int useHeart = new AuthenManage().openFCM(activity,wraper.getData())?1:0;
                                Map<String,Object> useHeartData = new HashMap<>();
                                useHeartData.put("use_heart",useHeart);
                                setData(useHeartData);
                            }
                        }
                    });
                } else if (wraper.getType().equals("custom_msg")) {//用于心跳项目中的自定义其他推送
                    // Only logged; callbacks off the main thread with any other type are ignored.
                    Log.i("msg from custom heartbeat");
                }
            }

            @Override
            public void onJustOnline() {
                // When loaded, the heartbeat adapter (the last name in the array) is the last one.
                reportSDK.get(reportSDK.size() - 1).onLine();
            }
        });
    }
    /*支付错误上报*/
    @Override
    public void doPayErrorReport(String msg, String url, String params) {
        // Fire-and-forget post with no callback, so the outcome is neither logged nor retried. The
        // url field joins url and params with "?": url "/pay" with params "a=1" gives "/pay?a=1".
        // error_time is the current epoch milliseconds as a string.
        HttpUtils.getInstance().postERRORLOG_URL()
                .addParams("msg", msg)
                .addParams("url",url + "?" + params)
                .addParams("type",PAYERRORDATACODE)
                .addParams("error_time",System.currentTimeMillis() + "")
                .build()
                .execute();
    }
    /**
     * 错误上报数据
     * @param url
     * @param doIs
     * @param json
     */
    @Override
    public void errorReport(final String url, final String doIs,final String json){
        // A report about the error-log endpoint itself is not sent back to that same endpoint.
        if (url.equals(BaseService.getURL_ERRORLOG()))
            return;

        // uname and uid fall back to "" when there is no user or the field is empty. Only a
        // successful response is logged, and onError discards failures.
        HttpUtils.getInstance().postERRORLOG_URL()
                .addParams("url", url)
                .addParams("content", json)
                .addParams("control", doIs)
                .addParams("uname", SDK.getInstance().getUser() != null&&!TextUtils.isEmpty(SDK.getInstance().getUser().getUsername())?SDK.getInstance().getUser().getUsername() :"")
                .addParams("uid",SDK.getInstance().getUser() != null&&!TextUtils.isEmpty(SDK.getInstance().getUser().getUserID())?SDK.getInstance().getUser().getUserID():"")
                .build()
                .execute(new Callback<HttpBaseResult>(HttpBaseResult.class) {
                    @Override
                    protected void onNext(HttpBaseResult data) {
                        Log.e("错误上报成功:\ndo = " + doIs+"\nurl : " + url + "\n返回的json ：" + json);
                    }

                    @Override
                    protected void onError(int code, String msg,String result) {
                    }
                });
    }

    /*获取参数ad_id*/
    @Override
    public String getAd_id() {
        String ad_id = MediaReportUtils.getDefault().getAd_id();
        // Before initLogReport the list is null and the MediaReportUtils value is returned
        // unchanged.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // The first adapter whose class name ends with this name supplies the ad id. When
                // none matches, it is the one of the media adapter MediaReportUtils loads by that
                // name, "" without it.
                if (reportSDK.get(i).getClass().getName().endsWith("com.fendatro.logreport.sdk.LogReportSDK")){
                    ad_id = reportSDK.get(i).getAd_ID();
                    break;
                }
            }
        }
        return ad_id;
    }

    /*获取参数media_id*/
    @Override
    public String getMedia_id() {
        String media_id = "";
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // Each pass overwrites the value, so the last adapter's media id wins. The
                // result is "" when the list is empty or uninitialised.
                media_id = reportSDK.get(i).getMedia_app_id();
            }
        }
        return media_id;
    }

    /**
     * 玩家进入下单界面
     * @param payParams
     */
    @Override
    public void getOrderReport(PayParams payParams) {
        // Forwards to each adapter in load order and, like the lifecycle forwarders below, does
        // nothing before initialization.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onGetOrderReport(payParams);
            }
        }
    }

    /**
     * 初始化上报
     */
    @Override
    public void initLogReport(Context context) {
        // Repeated calls keep the adapter list built by the first call.
        initLogReportSDK(context);
    }

    /**
     * onConfigurationChanged 处理
     * @param newConfig
     */
    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onConfigurationChangedReport(newConfig);
            }
        }
    }

    /**
     * onCreate处理
     */
    @Override
    public  void onCreateReport(Context context) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onCreateReport(context);
            }
        }
    }
    /**
     * onDestroy 处理
     * @param activity
     */
    @Override
    public void onDestroyReport(Activity activity) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onDestroyReport(activity);
            }
        }
    }

    /**
     * 根据不同类别 数据上报
     * @param obj
     *
     */
    public void onEventReport(Object obj) {
        // Overload taking Object; unlike most forwarders, it logs when called before
        // initialization instead of staying silent.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onEventReport(obj);
            }
        } else {
            Log.e("onEventReport() reportSDK is null");
        }
    }

    /**
     * 根据不同类别 数据上报
     * @param event
     *
     */
    @Override
    public void onEventReport(Objects event) {
        // The overriding variant takes a java.util.Objects parameter; it forwards the same way
        // with a shorter log message.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onEventReport(event);
            }
        } else {
            Log.e("reportSDK is null");
        }
    }

    /**
     * 退出处理
     */
    @Override
    public void onExitResult() {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onExitResult();
            }
        }
    }

    /**
     * 登录错误上报
     * @param msg
     * @param url
     * @param params
     */
    @Override
    public void onLoginErrorReport(String msg, String url, String params) {
        // Same request shape as doPayErrorReport, tagged with the login type code instead of the
        // pay one, and also sent without a callback.
        HttpUtils.getInstance().postERRORLOG_URL()
                .addParams("msg", msg)
                .addParams("url",url + "?" + params)
                .addParams("type",LOGINERRORDATACODE)
                .addParams("error_time",System.currentTimeMillis() + "")
                .build()
                .execute();
    }

    /**
     * 角色登录相关上报
     * @param activity
     * @param loginReturn
     * @param args
     */
    @Override
    public void onLoginReport(Activity activity, LoginReturn loginReturn, String... args) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // The varargs array is handed to each adapter as one array, not re-spread.
                reportSDK.get(i).onLoginReport(activity,loginReturn, args);
            }
        }
    }
    /**
     * 注销上报
     */
    @Override
    public void onLogoutReport() {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onLogoutReport();
            }
        }
    }

    /**
     * 跨页面跳转上报
     * @param intent
     */
    @Override
    public void onNewIntentReport(Intent intent) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onNewIntentReport(intent);
            }
        }
    }
    /**
     * onpause 处理
     */
    @Override
    public  void onPauseReport(Activity activity) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onPauseReport(activity);
            }
        }
    }

    /**
     * 支付相关上报
     * @param payParams
     * @param userId
     * @param result
     */
    @Override
    public void onPayReport(PayParams payParams, String userId, boolean result) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onPayReport(payParams,userId, result);
            }
        }
    }

    /**
     * 支付模拟上报
     * @param payParams
     * @param userId
     * @param result
     */
    @Override
    public void onPayReportEmulate(PayParams payParams, String userId, boolean result) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                // Emulated payments reach each adapter's onPayEmulatedReport, keeping them apart
                // from real onPayReport calls.
                reportSDK.get(i).onPayEmulatedReport(payParams,userId, result);
            }
        }
    }

    /**
     * 角色注册失败上报
     * @param type
     * @param msg
     * @param args
     */
    @Override
    public void onRegisterErrorReport(int type, String msg, String... args) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRegisterErrorReport(type,msg,args);
            }
        }
    }
    /**
     * 角色注册成功上报
     * @param activity
     * @param loginReturn
     * @param args
     */
    @Override
    public void onRegisterSuccReport(Activity activity, LoginReturn loginReturn, String... args) {
         // Logs when called before initialization, as onEventReport does.
         if (reportSDK != null) {
             for (int i = 0; i < reportSDK.size(); i++) {
                 reportSDK.get(i).onRegisterReport(activity, loginReturn, args);
             }
         } else {
            Log.e("reportSDK is null");
        }
    }
    /**
     * 根据不同类别定时上报
     * @param objs
     */
    @Override
    public void onReportInterval(String type, Object... objs) {
        // Expects initLogReport to have run: unlike most forwarders here, there is no null check
        // on reportSDK.
        for (LogReportAdapter adapter : reportSDK) {
            adapter.onReportInterval(type,objs);
        }
    }

    /**
     * 根据不同类别实时上报
     * @param objs
     */
    @Override
    public void onReportRightNow(String type, Object... objs) {
        // Same precondition as onReportInterval; type and objs go to each adapter as given.
        for (LogReportAdapter adapter : reportSDK) {
            adapter.onReportRightNow(type,objs);
        }
    }

    /**
     * 权限回调上报
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRequestPermissionResultReport(requestCode,permissions, grantResults);
            }
        }
    }
    @Override
    public  void onRestartReport(Activity activity) {
        // Forwards the activity restart to each adapter in load order; no-op before
        // initialization.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRestartReport(activity);
            }
        }
    }
    /**
     * onResume 上报
     */
    @Override
    public  void onResumeReport(Activity activity) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onResumeReport(activity);
            }
        }
    }

    /**
     * onRetainCustomNonConfigurationInstance
     */
    @Override
    public  void onRetainReport(Context context) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onRetainReport(context);
            }
        }
    }

    /**
     * onSaveInstanceState
     * @param outState
     */
    @Override
    public  void onSaveInstanceStateReport(Bundle outState) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onSaveInstanceStateReport(outState);
            }
        }
    }

    /**
     * onStop 处理
     */
    @Override
    public  void onStopReport(Activity activity) {
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).onStopReport(activity);
            }
        }
    }
    /**
     * 重设url
     */
    public void reSetUrl() {
        // Each adapter resets its URLs through retSetUrl; no-op before initialization.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).retSetUrl();
            }
        }
    }

    /**
     * 设置参数
     * @param hashMap
     */
    public void setData(Map<String, Object> hashMap) {

        // Called by outside callers and by the heartbeat observer. The same map reference goes to
        // every adapter, and like onReportInterval this expects the list to exist.
        for (LogReportAdapter adapter : reportSDK) {
            adapter.setData(hashMap);
        }
    }

    /*角色信息上报*/
    @Override
    public void submitExtendData(Activity activity, UserExtraData userExtraData) {
        // Role data goes to each adapter with the caller's activity; no-op before initialization.
        if (reportSDK != null) {
            for (int i = 0; i < reportSDK.size(); i++) {
                reportSDK.get(i).submitExtendData(activity, userExtraData);
            }
        }
    }
}
