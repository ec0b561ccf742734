/*
 * Central singleton that holds the SDK's shared state (application, parameters, meta-data, the
 * current activity and the logged-in user) and fans events out to registered listeners. Host
 * lifecycle calls such as onCreate or onResume go to each MainActivityCallback, and launcher calls
 * go to each LauncherActivityCallback. Login arrives by two paths. loginResult turns a LoginReturn
 * into an SDKUser, saves it, rechecks pending orders, calls openFCM and sends reports before
 * telling the SDKListeners. onLoginResult posts an extLogin request and, on reply, builds and
 * saves the user, then notifies the third-party listener and the SDKListeners. setContext should
 * come before login, because saving, reporting, toasts and dialogs all use that stored activity.
 */
package com.fendatro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fendatro.advert.common.sdk.SdkUserInfo;
import com.fendatro.authen.AuthenManage;
import com.fendatro.connect.ConnectSDK;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.media.MediaReportUtils;
import com.fendatro.plugin.PayPlugin;
import com.fendatro.plugin.UserPlugin;
import com.fendatro.report.ReportManage;
import com.fendatro.sdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.fendatro.sdk.dialog.CommomDialog;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.model.ActivityRoleData;
import com.fendatro.sdk.model.ExtLoginResult;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.model.ThirdLoginReturn;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.http.CallbackAction;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.sql.dao.Order;
import com.fendatro.sdk.sql.utils.OrderDbUtils;
import com.fendatro.sdk.utils.FileIODriver;
import com.fendatro.sdk.utils.FileIOUtils;
import com.fendatro.sdk.utils.FileManagerUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.MDIDHelper;
import com.fendatro.sdk.utils.MediaUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.UserUtils;
import com.fendatro.sdk.widget.LoadingDialog;
import com.fendatro.sdk.worker.QueryWorker;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class SDK {
    /**
     * Created by getInstance on its first call and returned unchanged by every later call.
     */
    private static SDK instance;
    public Application application;
    /**
     * Filled by onAppAttachBaseContext from PluginFactory, together with metaData; both stay null
     * until that call.
     */
    public SDKParams developInfo;
    private ActivityRoleData activityRoleData;

    /**
     * Activity given to setContext. It is used for saving users, local order lookup, reports,
     * toasts and the error dialog, so those steps need it set first.
     */
    private Activity context;
    /**
     * Cached logged-in user. Both login paths set it, and setUserNull clears it.
     */
    private SDKUser user = null;
    private ExtraChangedCallBackAdapter extraChangedCallBackAdapter;
    private Bundle metaData;
    /**
     * Single third-party listener; setOnAuthResultListener replaces any earlier one. While it is
     * set, it alone handles extLogin errors.
     */
    private onThirdSDKAuthResultListener onAuthResult;
    /**
     * Counts extLogin replies that reach onNext. It is only read to log a line once it is at least
     * one.
     */
    private int authTime = 0;
    /**
     * Bound to the main looper, so runnables posted through runOnMainThread run on the UI thread
     * whichever thread calls it.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * The setters skip null and entries already present by equals, so each listener is called once
     * per event, in registration order.
     */
    private List<SDKListener> listeners = new ArrayList<>();//接口回调集合
    private List<MainActivityCallback> activityCallbacks = new ArrayList<>(1);
    private List<LauncherActivityCallback> launcherActivityCallbacks = new ArrayList<>(1);
    /**
     * getCallbackActions returns this live list itself, so callers can change it directly.
     */
    private List<CallbackAction> callbackActions = new ArrayList<>();

    private SDK() {
    }

    /**
     * Both token and session id come from the response's session id, not from info. The result
     * replaces the cached user and is saved under the key "user" with the stored activity.
     */
    private SDKUser changeLoginReturnToSDKUser(LoginReturn.LoginReturnInfo info, LoginReturn lr) {
        SDKUser sdkUser = new SDKUser();
        sdkUser.setUserID(info.getUid());
        sdkUser.setUsername(info.getUname());
        sdkUser.setFcm(info.getFcm());
        sdkUser.setBindPhone(info.getBindPhone());
        sdkUser.setGameRegFrom(info.getGame_reg_from());
        sdkUser.setToken(lr.getSessionid());
        sdkUser.setSessionid(lr.getSessionid());
        this.user = sdkUser;

        UserUtils.saveUserData("user", user, context);
        return sdkUser;
    }

    /**
     * Creates the instance on first use and hands back the same object afterwards.
     */
    public static SDK getInstance() {
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }

    /*
     *   查询 未返回的支付
     * */
    private void queryOrder() {
        // Does nothing when ConnectSDK has no query worker. Otherwise the first locally stored
        // order whose payment failed is rechecked, identified by the hash of its order id. Failed
        // order reports are queried even when no such order exists.
        QueryWorker queryWorker = ConnectSDK.getInstance().getQueryWorker();
        if (queryWorker != null) {
            Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(context);

            if (order != null) {
                Log.e("有支付订单,发起查询");
                queryWorker.checkOrderResult(order.getOrderId().hashCode(), order.getPayParams(), 6000);
            }

            queryWorker.queryFailReportOrderInfo();

        }
    }

    /**
     * 抖音登录上报
     *
     * @param tag tag[0] 为登录方式
     */
    private void reportDouyinLoginAction(String... tag) {
        // Null or empty tags are ignored, and only the first tag is compared.
        if (tag == null) {
            return;
        }

        if (tag.length == 0) {
            return;
        }

        String login = tag[0];

        if (login.equals("LOGIN_BY_DOUYIN")) {
            UserExtraData data = new UserExtraData();
            data.setDataType(6);
            data.setEvent_type("dy_microgame_app_login");
            new ReportManage().reportFendatro(data);
        }
    }

    private void setWzAwardUserId(String uid, String uname) {
        // Copies the user id, the name and BaseInfo.tempPhpsessid into the shared SdkUserInfo;
        // each call overwrites the earlier values.
        SdkUserInfo.provide().setUserName(uname);
        SdkUserInfo.provide().setUserId(uid);
        SdkUserInfo.provide().setPhpsessid(BaseInfo.tempPhpsessid);
    }

    public void celarActivityRoleData() {
        this.activityRoleData = null;
    }

    /**
     * 把额外的渠道数据转发给已设置的 ExtraChangedCallBackAdapter
     *
     * @param status
     * @param msg
     * @param bundle
     */
    public void extraChanged(int status, String msg, Bundle bundle) {
        // With no adapter set, the data is dropped. setExtraChangedCallBack replaces any earlier
        // adapter.
        if (extraChangedCallBackAdapter != null) {
            extraChangedCallBackAdapter.onExtraChanged(status, msg, bundle);
        }
    }


    public Activity getActivity() {
        return context;
    }

    public ActivityRoleData getActivityRoleData() {
        return activityRoleData;
    }

    public Application getApplication() {
        return application;
    }

    public List<CallbackAction> getCallbackActions() {
        return callbackActions;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public SDKUser getUser() {
        // Falls back to the stored "user" record only when nothing is cached and an activity is
        // set. The loaded user is returned but not cached, so later calls read storage again. With
        // neither, null is returned.
        if (user != null) {
            return user;
        } else {
            if (context != null) {
                SDKUser sdkUser = UserUtils.getUserData("user", context, user);
                if (sdkUser != null) {
                    return sdkUser;
                }
            }
        }

        return user;
    }

    public SDKUser getUser(Context context) {
        // Reads storage through the given context on every call, passing the cached user as the
        // third argument, and leaves the cache unchanged.
        return UserUtils.getUserData("user", context, user);
    }

    /**
     * 初始化第三方用户插件和支付插件
     */
    public void initThird(Activity act) {
        // An exception from either init is printed and swallowed. If the user plugin throws, the
        // pay plugin init is skipped.
        try {
            UserPlugin.getInstance().init();
            PayPlugin.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录失败
     */
    public void loginFailResult() {
        // Each SDKListener gets a null user with true as the second argument; on this path, that
        // is how failure is signalled.
        for (SDKListener sdkListener : listeners) {
            sdkListener.onAuthResult(null, true);
        }
    }

    /**
     * @param activity
     * @param lr
     * @param arg      arg[0] 登录方式
     */
    public void loginResult(Activity activity, LoginReturn lr, String... arg) {
        // Steps run in this order: cache and save the user, set award data, recheck pending
        // orders, call openFCM with the passed activity, send reports with the stored activity and
        // the first arg as login type, and finally notify every SDKListener with the new user.
        LoginReturn.LoginReturnInfo info = lr.getInfo();
        SDKUser user = changeLoginReturnToSDKUser(info, lr);

        setWzAwardUserId(lr.getInfo().getUid(), lr.getInfo().getUname());

        //查询上次是否有支付未返回的订单
        queryOrder();
        //开启防沉迷
        new AuthenManage().openFCM(activity, lr, info);
        //抖音登录上报
        reportDouyinLoginAction(arg);
        //注册上报
        LogReportUtils.getDefault().onRegisterSuccReport(context, lr, arg[0]);
        //登录上报
        LogReportUtils.getDefault().onLoginReport(context, lr, arg[0]);
        //媒体注册上报
        MediaReportUtils.getDefault().onRegisterSuccReport(context, lr, arg[0]);


        for (SDKListener sdkListener : listeners) {
            sdkListener.onAuthResult(user, true);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to each MainActivityCallback in registration order. The same pattern serves
        // every lifecycle method below.
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onAppAttachBaseContext(Application application, Context context) {
        //读取 SDK 参数和 meta-data
        developInfo = PluginFactory.getInstance().getSDKParams(context);
        metaData = PluginFactory.getInstance().getMetaData(context);
    }

    public void onAppCreate(Application application) {
        this.application = application;
        // Runs when the application is created and records it for getApplication.
        MDIDHelper.Pre.InitEntry(application);
    }


    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onCreate(activity, savedInstanceState);
            }
        }
    }

    public void onDestroy(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onDestroy(activity);
            }
        }
    }

    /**
     * 启动页创建时, 反射创建腾讯需要的控件
     *
     * @param activity
     */
    public void onLauncherCreate(Activity activity) {
        try {
            // The class is loaded by name, so the launcher works whether or not that class is
            // present. Any failure, a missing class included, is logged at info level and ignored.
            Class<?> launcherClass = Class.forName("com.fendatro.third.TLauncherActivity");
            Constructor constructor = launcherClass.getDeclaredConstructor(Activity.class);
            constructor.newInstance(activity);
        } catch (Exception e) {
            Log.i(e.getMessage() + "\n此为反射腾讯需要的控件,反射失败属于逻辑业务,无需关注");
        }
    }

    public void onLauncherNewIntent(Intent intent) {
        // Launcher events go to the separate launcher callback list, never to the main activity
        // callbacks.
        if (launcherActivityCallbacks != null) {
            for (LauncherActivityCallback callback : launcherActivityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onLauncherResume(Activity activity) {
        if (launcherActivityCallbacks != null) {
            for (LauncherActivityCallback callback : launcherActivityCallbacks) {
                callback.onResume(activity);
            }
        }
    }

    /**
     * @param visitBean  作为 extension 参数提交给 extLogin 接口
     * @param isCallBack 传给加载框设置, 并作为 SDKListener.onAuthResult 的第二个参数
     */
    public void onLoginResult(String visitBean, final boolean isCallBack) {
        // Posts extension to the extLogin endpoint and shows a progress dialog on the stored
        // activity. The callback below runs when the reply arrives.
        HttpUtils.getInstance().postBASE_URL().addDo("extLogin")
                .addParams("extension", visitBean)
                .isShowprogressDia(getActivity(), isCallBack,
                        BaseInfo.gContext.getString(RUtils.addRInfo("string", "fendatro_serverentering")))
                .build().execute(new Callback<ExtLoginResult>(ExtLoginResult.class) {
                                     @Override
                                     protected void onError(int ret, String message,
                                                            String requestId) {

                                         // The loading dialog is cancelled first, on both the
                                         // error and the success path.
                                         LoadingDialog.cancelDialogForLoading();
                                         Log.e("接口请求错误onError：" + message);

                                         // When a third-party listener is set, it alone handles
                                         // the failure. Otherwise the user of the set activity
                                         // sees a toast and a blocking dialog.
                                         if (onAuthResult != null) {

                                             onAuthResult.onAuthResult(false, ret, message, null);

                                         } else {
                                             // Example: message "timeout" with request id "r1"
                                             // becomes "timeout\nrequestId : r1", while an empty
                                             // id adds nothing. Without a stored activity, neither
                                             // the toast nor the dialog is shown.
                                             if (!TextUtils.isEmpty(requestId)) {
                                                 message += "\nrequestId : " + requestId;
                                             }

                                             if (SDK.getInstance().getActivity() != null) {
                                                 Toast.makeText(SDK.getInstance().getActivity(), message,
                                                         Toast.LENGTH_LONG).show();
                                                 showMsg(ret, message);
                                             }
                                         }
                                     }

                                     @Override
                                     public void onErrorData(int ret, String message, String requestId,
                                                             String data) {

                                     }

                                     @Override
                                     protected void onNext(ExtLoginResult extLoginBean) {
                                         LoadingDialog.cancelDialogForLoading();

                                         if (authTime >= 1) {
                                             Log.i("test auth");

                                         }

                                         authTime++;


                                         // Only a reply that carries info yields a user. Otherwise
                                         // the SDKListeners are not notified at all, and only the
                                         // third-party listener hears of the failure.
                                         if (extLoginBean.getInfo() != null) {
                                             ThirdLoginReturn info = extLoginBean.getInfo();
                                             //---去保存，请保存好这个token
                                             SDKUser user = new SDKUser();
                                             // Fields are copied from the third-party reply,
                                             // including its own token and session id, plus the
                                             // third-party user id and name, which loginResult
                                             // does not set.
                                             user.setUserID(info.getUid());
                                             user.setUsername(info.getUsername());
                                             user.setFcm(info.getFcm());
                                             user.setBindPhone(info.getBindPhone());
                                             user.setGameRegFrom(info.getGame_reg_from());
                                             user.setToken(info.getToken());
                                             user.setSessionid(info.getSessionid());
                                             user.setThirdUserID(info.getThirdUserID());
                                             user.setThirdUsername(info.getThirdUsername());

                                             SDK.this.user = user;

                                             // The new user replaces the cache and is written to
                                             // user.ini through FileIOUtils with the stored
                                             // activity.
                                             FileIODriver driver = new FileIODriver.Builder().setObject(SDK.this.user).setFileName("user.ini").build();
                                             FileIOUtils.getInstance().write(context, driver);

                                             //今日头条云游戏或 5022 渠道: 补报登录、留存和注册
                                             if (MediaUtils.isJrtt(context) && BaseInfo.cloudGame || BaseInfo.gChannelId.equals("5022")) {

                                                 // Reached when MediaUtils.isJrtt is true and
                                                 // BaseInfo.cloudGame is set, or whenever the channel
                                                 // id is 5022, because && binds tighter than ||. A
                                                 // LoginReturn with ret 1 is built from the reply so
                                                 // that the same report methods loginResult uses can
                                                 // be called.
                                                 LoginReturn lr = new LoginReturn();
                                                 lr.setRet(1);
                                                 LoginReturn.LoginReturnInfo returnInfo = new LoginReturn.LoginReturnInfo();

                                                 returnInfo.setUid(info.getUid());
                                                 returnInfo.setUname(info.getUsername());
                                                 returnInfo.setFcm(info.getFcm());
                                                 returnInfo.setAdult(info.getAdult());
                                                 LoginReturn.LoginReturnInfo.FcmInfo fcm_info = new LoginReturn.LoginReturnInfo.FcmInfo();
                                                 // getYs_wz_0001 must be non-null here, since its
                                                 // login and Ys_wz_0002 values are copied into a new
                                                 // FcmInfo.
                                                 fcm_info.setLogin(info.getYs_wz_0001().getLogin());
                                                 fcm_info.setYs_wz_0002(info.getYs_wz_0001().getYs_wz_0002());


                                                 returnInfo.setYs_wz_0001(fcm_info);
                                                 lr.setInfo(returnInfo);


                                                 //登录上报
                                                 LogReportUtils.getDefault().onLoginReport(context, lr, "");

                                                 // These reports pass an empty login-type string. A
                                                 // retention report is sent between the login and
                                                 // register reports.
                                                 LogReportUtils.getDefault().onRetainReport(context);

                                                 //注册上报
                                                 LogReportUtils.getDefault().onRegisterSuccReport(context, lr, "");
                                             }


                                             // The third-party listener is told first and receives
                                             // the whole reply. The SDKListeners then get the new
                                             // user with isCallBack.
                                             if (onAuthResult != null) {
                                                 onAuthResult.onAuthResult(true, extLoginBean.getRet(), extLoginBean.getMsg(),
                                                         extLoginBean);

                                             } else {
                                                 Log.i("onAuthResult listener is null");
                                             }

                                             for (SDKListener sdkListener : listeners) {
                                                 Log.i("onAuthResult now");
                                                 sdkListener.onAuthResult(user, isCallBack);
                                             }


                                         } else {

                                             Log.e("extLoginBean.getInfo is null");

                                             if (onAuthResult != null) {

                                                 onAuthResult.onAuthResult(false, extLoginBean.getRet(),
                                                         "接口请求错误,extLoginBean.getInfo() is null", null);

                                             } else {
                                                 Log.e("接口请求错误,onAuthResult listener is null");
                                             }

                                         }


                                     }

                                 }

        );
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onPause(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onPause(activity);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onRestart(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onRestart(activity);
            }
        }
    }

    /**
     * 把结果通知给所有 SDKListener
     *
     * @param state
     * @param msg
     */
    public void onResult(int state, String msg) {
        for (SDKListener sdkListener : listeners) {
            sdkListener.onResult(state, msg);
        }
    }

    public void onResume(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onResume(activity);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onStart(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onStart(activity);
            }
        }
    }

    public void onStop(Activity activity) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onStop(activity);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (MainActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    //run on ui thread , 将Runnable运行在主线程
    public void runOnMainThread(Activity activity, Runnable run) {
        // Prefers the main-thread handler; the stored activity and then the passed activity are
        // fallbacks for a null handler. Posting queues the runnable even when the caller is
        // already on the main thread.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(run);
        } else if (context != null) {
            context.runOnUiThread(run);
        } else if (activity != null) {
            activity.runOnUiThread(run);
        }
    }

    public void setActivityCallback(MainActivityCallback callback) {
        // Ignores null and any callback already registered, as judged by equals.
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public void setActivityRoleData(ActivityRoleData activityRoleData) {
        this.activityRoleData = activityRoleData;
    }

    public void setContext(Activity context) {
        // Holds the activity until it is replaced; nothing here clears it.
        this.context = context;
    }

    public void setExtraChangedCallBack(ExtraChangedCallBackAdapter callback) {
        this.extraChangedCallBackAdapter = callback;
    }

    public void setLauncherActivityCallbacks(LauncherActivityCallback callback) {
        if (!launcherActivityCallbacks.contains(callback) && callback != null) {
            launcherActivityCallbacks.add(callback);
        }
    }

    /**
     * @param callback 第三方登录结果回调
     */
    public void setOnAuthResultListener(onThirdSDKAuthResultListener callback) {
        // Replaces any earlier listener. Passing null turns off the third-party path, so extLogin
        // errors fall back to the toast and dialog.
        this.onAuthResult = callback;
    }

    public void setSDKListener(SDKListener sdkListener) {
        // Same rule as the callback setters: null and duplicates are skipped.
        if (!listeners.contains(sdkListener) && sdkListener != null) {
            listeners.add(sdkListener);
        }
    }

    /**
     * 把user 置空
     */
    public void setUserNull() {
        // Clears only the cache and leaves stored user data untouched, so getUser then falls back
        // to storage whenever an activity is set.
        user = null;
        Log.e("user=null");
    }

    /**
     * 显示错误弹窗
     *
     * @param ret     错误码
     * @param message 错误信息
     */
    public void showMsg(int ret, String message) {
        //一行标题 一行内容
        CommomDialog.getDefault().setTitle("数据错误")
                .setContent(message + "\nret : " + ret)
                .setShowOneBtn(true)
                .setDiaCancelable(false)
                //连续快速点击标题: 第4次提示, 第6次删除本地广告位和渠道位
                .setClickTitleListern(new View.OnClickListener() {
                    // Click state lives in this listener instance, so counting starts fresh with
                    // each showMsg call. The dialog is shown through the stored activity's
                    // fragment manager with the tag onAuthResult.
                    public long startClickTime = 0;
                    int clickCount = 0;

                    @Override
                    public void onClick(View v) {
                        long endTime = System.currentTimeMillis();
                        // Each click within 600 ms of the previous one adds to the count. A slower
                        // click resets the count to zero without counting itself, so the next
                        // click starts again at one. Example: clicks at 0, 300, 500, 800, 1000 and
                        // 1200 ms reach counts 1 to 6. The 4th click shows a warning, and the 6th
                        // deletes the local agent and site ids and closes the dialog.
                        if (startClickTime <= 0) {
                            startClickTime = System.currentTimeMillis();
                            clickCount++;
                        } else if (endTime - startClickTime < 600) {
                            startClickTime = System.currentTimeMillis();
                            clickCount++;
                            Log.e("aaaaa", clickCount + "");
                            if (clickCount == 6) {
                                FileManagerUtils.delLocalAgentId(context);
                                FileManagerUtils.delLocalSiteId(context);
                                Toast.makeText(context, "您已删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                                CommomDialog.getDefault().dismiss();
                            } else if (clickCount == 4) {
                                Toast.makeText(context, "您即将删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            startClickTime = 0;
                            clickCount = 0;
                        }
                    }
                })
                .show(context.getFragmentManager(), "onAuthResult");
    }

    /**
     * 1.给子sdk实现 , 获取sdk状态的回调
     * 2.onAuthResult
     */
    public interface onThirdSDKAuthResultListener {
        /**
         * 登录失败 ， 登录成功 调一次
         *
         * @param isSucc   true  为成功 , false 为失败
         * @param ret      错误码
         * @param msg      错误信息
         * @param loginRet 失败时为 null
         */
        void onAuthResult(boolean isSucc, int ret, String msg, ExtLoginResult loginRet);
    }
}
