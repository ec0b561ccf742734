/*
 * Singleton front door the game calls; it keeps the game's SDKCallBack and routes SDK outcomes
 * back through the one sdkListener it registers with SDK. initSDK must come first: it stores the
 * callback, fills the static BaseInfo fields, starts both report utilities and asks DoMain for the
 * init config asynchronously, and only after that succeeds and the version check finishes does the
 * game get onInitResult(1). logout and pay talk to the server through HttpUtils, and the pay flow
 * also uses the order database and BillingClient. Every lifecycle method forwards to SDK and most
 * also notify LogReportUtils and MediaReportUtils.
 */
package com.fendatro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.fendatro.DoMain;
import com.fendatro.PayParams;
import com.fendatro.SDK;
import com.fendatro.SDKCallBack;
import com.fendatro.SDKListener;
import com.fendatro.SDKParams;
import com.fendatro.UserExtraData;
import com.fendatro.advert.common.ContextHolder;
import com.fendatro.billing.BillingClient;
import com.fendatro.json.JsonUtils;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.media.MediaReportUtils;
import com.fendatro.report.ReportManage;
import com.fendatro.sdk.agreement.AgreementUtil;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.dialog.WebViewDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.LoginControl;
import com.fendatro.sdk.login.fastlogin.FastLogin;
import com.fendatro.sdk.model.ActivityRoleData;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.PayParamsResult;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.Callback;
import com.fendatro.sdk.net.service.BaseService;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.sql.dao.Order;
import com.fendatro.sdk.sql.utils.OrderDbUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.versionupdates.VersionUpdateManager;

/**
 * 游戏调用 SDK 的入口: 初始化, 登录, 注销, 支付, 角色上报, 用户中心, 以及 Activity 生命周期的转发.
 * 结果经 initSDK 传入的 SDKCallBack 交给游戏 (最后一次 initSDK 传入的为准)
 */
public class API {

    private static API instance;

    /**
     * Null until initSDK runs; every delivery below checks it, so results produced before initSDK
     * reach no one.
     */
    private SDKCallBack callBack;
    /** 屏幕方向 (ActivityInfo.SCREEN_ORIENTATION_*), initSDK 时设给游戏的 Activity */
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /** 把 SDK 的结果转给游戏的 SDKCallBack; 只注册一次 */
    private final SDKListener sdkListener = new SDKListener() {
        @Override
        public void onAuthResult(SDKUser user, boolean isCallBack) {
            // A null user ends here with only a log line; the game gets no login result through
            // this path.
            if (user == null) {
                Log.e("login failed");
                return;
            }
            // When isCallBack is false the user is accepted silently and the game gets no
            // onLoginResult.
            if (isCallBack && callBack != null) {
                callBack.onLoginResult(user);
            }
        }

        @Override
        public void onResult(int code, String msg) {
            Log.i("sdk result " + code + " : " + msg);
            // Only code 8, the code logout() passes to SDK.onResult, is acted on; any other code
            // is just logged. On it the user and the activity role data are cleared and both
            // reporters are told before the game receives onLogoutResult(1).
            if (code == 8) {
                //注销成功
                SDK.getInstance().setUserNull();
                SDK.getInstance().celarActivityRoleData();
                LogReportUtils.getDefault().onLogoutReport();
                MediaReportUtils.getDefault().onLogoutReport();
                if (callBack != null) {
                    callBack.onLogoutResult(1);
                }
            }
        }
    };

    private API() {
    }

    public static API getInstance() {
        if (instance == null) {
            instance = new API();
        }
        return instance;
    }

    /**
     * Takes effect only if called before initSDK, which reads the field once; UNSPECIFIED leaves
     * the activity's orientation untouched.
     */
    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
    }

    /**
     * 读取 manifest 的接入参数, 启动上报, 请求初始化配置 (DoMain); 成功后回调 onInitResult(1),
     * 失败时提示
     */
    public void initSDK(final Activity activity, Bundle savedInstanceState, SDKCallBack callBack) {
        this.callBack = callBack;
        SDK sdk = SDK.getInstance();
        sdk.setContext(activity);
        // The same listener object is passed on every initSDK call, and it reads callBack when
        // each result arrives, so it serves whichever callback was stored last.
        sdk.setSDKListener(sdkListener);
        if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(screenOrientation);
        }

        SDKParams params = sdk.getSDKParams();
        // These BaseInfo fields are static and process-wide, so a second initSDK overwrites them.
        BaseInfo.gContext = activity.getApplicationContext();
        ContextHolder.init(activity);
        BaseInfo.gAppId = params.getString("FENDATRO_GAME_ID");
        BaseInfo.gAppKey = params.getString("FENDATRO_APP_KEY");
        BaseInfo.gChannelId = params.getString("FENDATRO_CHANNEL_ID");
        BaseService.initDomain(activity);

        //启动上报
        LogReportUtils.getDefault().initLogReport(activity.getApplication());
        LogReportUtils.getDefault().onCreateReport(activity);
        MediaReportUtils.getDefault().initLogReport(activity.getApplication());
        MediaReportUtils.getDefault().onCreateReport(activity);

        // doMain returns before the config arrives; the rest of initialization happens in
        // onFinish.
        DoMain.getInstance().doMain(activity, new DoMain.IDomainCallback() {
            @Override
            public void onFinish(boolean isInitSuccess, Initialation initialation) {
                if (isInitSuccess) {
                    BaseInfo.initialation = initialation;
                    BaseInfo.use_check_info = initialation.getInfo().getUse_check_info();
                    //域名可能已切换
                    LogReportUtils.getDefault().reSetUrl();
                    //版本检查完成后继续初始化
                    VersionUpdateManager.getDefault().checkVersion(activity, new VersionUpdateManager.VersionUpdateListener() {
                        @Override
                        public void done() {
                            // onInitResult(1) waits for the version check to call done; if done
                            // never comes, the game never hears that init finished.
                            initSuccess();
                        }
                    });
                } else {
                    // On failure only a toast appears and onInitResult is not called; a retry
                    // means calling initSDK again.
                    Toast.makeText(activity, "初始化失败, 请检查网络后重试", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void initSuccess() {
        if (callBack != null) {
            callBack.onInitResult(1);
        }
    }

    public void login(Activity activity) {
        // The FENDATRO_USE_FAST_LOGIN meta-data flag picks the fast login; otherwise the channel
        // id stored by initSDK drives the login dispatch, so login should follow initSDK.
        if (CommonUtils.getBooleanFromMateData(activity, "FENDATRO_USE_FAST_LOGIN")) {
            FastLogin.login(activity);
        } else {
            LoginControl.getInstance().diapatch(activity, BaseInfo.gChannelId);
        }
    }

    /**
     * 服务端注销成功后回调 onLogoutResult
     */
    public void logout(final Activity activity) {
        // The game's onLogoutResult is not called here directly: on success code 8 goes to
        // SDK.onResult, the code sdkListener.onResult treats as a finished logout.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("unlogin")
                .isShowprogressDia(activity, true, "正在注销")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // The float view is removed and the stored auto-login flag switched off
                        // before the logout result is raised.
                        FloatView.getInstance().onDestroyFloatView();
                        SPUtils.put(activity, "isautologin", false);
                        SDK.getInstance().onResult(8, "logout success");
                    }
                });
    }

    /**
     * 退出 (返回键或游戏请求): 通知 MainActivityCallback.onBackPressed 和上报, 再回调 onExitResult
     */
    public void exit(Activity activity) {
        // Exit always reports true to the game; there is no confirmation step here.
        SDK.getInstance().onBackPressed();
        LogReportUtils.getDefault().onExitResult();
        MediaReportUtils.getDefault().onExitResult();
        if (callBack != null) {
            callBack.onExitResult(true);
        }
    }

    public void pay(final Activity activity, final PayParams params) {
        //玩家进入下单界面
        LogReportUtils.getDefault().getOrderReport(params);
        MediaReportUtils.getDefault().getOrderReport(params);
        // Numeric fields are sent as strings via + ""; the answer carries the platform order
        // number and amount used below.
        HttpUtils.getInstance().postBASE_URL().addDo("pay")
                .addParams("price", params.getPrice() + "")
                .addParams("product_id", params.getProductId())
                .addParams("product_name", params.getProductName())
                .addParams("product_desc", params.getProductDesc())
                .addParams("buy_num", params.getBuyNum() + "")
                .addParams("coin_num", params.getCoinNum() + "")
                .addParams("role_id", params.getRoleId())
                .addParams("role_name", params.getRoleName())
                .addParams("role_level", params.getRoleLevel() + "")
                .addParams("server_id", params.getServerId())
                .addParams("server_name", params.getServerName())
                .addParams("vip", params.getVip())
                .addParams("power", params.getPower() + "")
                .addParams("extension", params.getExtension())
                .isShowprogressDia(activity, true)
                .build().execute(new Callback<PayParamsResult>(PayParamsResult.class) {
                    @Override
                    protected void onNext(PayParamsResult result) {
                        PayParamsResult.PayParamsResultInfo info = result.getInfo();
                        //订单先存库, 支付未返回时登录后再查询
                        params.setOrderID(info.getMhtOrderNo());
                        Order order = new Order();
                        order.setOrderId(info.getMhtOrderNo());
                        order.setPayParams(JsonUtils.toJson(params));
                        order.setType(info.getPayChannelType());
                        OrderDbUtils.getDefault().saveOrderInfo(activity, order);
                        BillingClient.pay(activity, info.getMhtOrderNo(), info.getMhtOrderAmt(), new BillingClient.PayListener() {
                            @Override
                            public void onPayResult(String orderNo, boolean paid, String msg) {
                                SDKUser user = SDK.getInstance().getUser();
                                // With no logged-in user, the pay reports get an empty user id.
                                String userId = user != null ? user.getUserID() : "";
                                LogReportUtils.getDefault().onPayReport(params, userId, paid);
                                MediaReportUtils.getDefault().onPayReport(params, userId, paid);
                                if (paid) {
                                    // Only a paid order is removed from the database; unpaid ones
                                    // remain stored.
                                    OrderDbUtils.getDefault().delOrderInfo(activity, orderNo);
                                }
                                // 10 支付成功, 11 支付失败
                                if (callBack != null) {
                                    callBack.onPayResult(paid ? 10 : 11);
                                }
                            }
                        });
                    }

                    @Override
                    protected void onError(int code, String msg, String requestId) {
                        // A failed order request shows the server message and reports 11, the same
                        // code as a failed payment.
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        if (callBack != null) {
                            callBack.onPayResult(11);
                        }
                    }

                    @Override
                    public void onErrorData(int code, String msg, String url, String param) {
                        // This only feeds the two reporters; nothing is sent to the game from
                        // here.
                        LogReportUtils.getDefault().doPayErrorReport(msg, url, param);
                        MediaReportUtils.getDefault().doPayErrorReport(msg, url, param);
                    }
                });
    }

    public void reportUserInfo(Activity activity, UserExtraData data) {
        // Every data type goes to all three reporters; only TYPE_ENTER_GAME also stores role data
        // in SDK, which the logout branch of sdkListener clears again.
        new ReportManage().reportFendatro(data);
        LogReportUtils.getDefault().submitExtendData(activity, data);
        MediaReportUtils.getDefault().submitExtendData(activity, data);
        //进入游戏后的角色用于活动链接
        if (data.getDataType() == UserExtraData.TYPE_ENTER_GAME) {
            ActivityRoleData roleData = new ActivityRoleData();
            roleData.setGameId(BaseInfo.gAppId);
            roleData.setRoleId(data.getRoleID());
            roleData.setRoldName(data.getRoleName());
            roleData.setServerId(data.getServerID());
            roleData.setServerName(data.getServerName());
            roleData.setAgentId(CommonUtils.getAgentId(activity));
            roleData.setSiteId(CommonUtils.getSiteId(activity));
            SDK.getInstance().setActivityRoleData(roleData);
        }
    }

    public void accountCenter(Activity activity) {
        // Each call creates a new dialog under the same tag.
        new UserCenterDialog().show(activity.getFragmentManager(), "userCenterDialog");
    }

    /**
     * 打开初始化配置中的账号注销页面, 没有配置时什么也不做
     */
    public void deleteAccount(Activity activity) {
        if (BaseInfo.initialation == null || BaseInfo.initialation.getInfo() == null) {
            return;
        }
        String url = BaseInfo.initialation.getInfo().getAccount_cancel_url();
        if (!TextUtils.isEmpty(url)) {
            new WebViewDialog().show(activity.getFragmentManager(), url);
        }
    }

    public void showAgreement(Activity activity, AgreementUtil.IAgreementCallback callback) {
        AgreementUtil.showAgreement(activity, callback);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        SDK.getInstance().onCreate(activity, savedInstanceState);
        LogReportUtils.getDefault().onCreateReport(activity);
        MediaReportUtils.getDefault().onCreateReport(activity);
    }

    /**
     * onStart, onActivityResult and onWindowFocusChanged reach only SDK; the other lifecycle
     * methods also notify both reporters.
     */
    public void onStart(Activity activity) {
        SDK.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        SDK.getInstance().onRestart(activity);
        LogReportUtils.getDefault().onRestartReport(activity);
        MediaReportUtils.getDefault().onRestartReport(activity);
    }

    public void onResume(Activity activity) {
        SDK.getInstance().onResume(activity);
        LogReportUtils.getDefault().onResumeReport(activity);
        MediaReportUtils.getDefault().onResumeReport(activity);
    }

    public void onPause(Activity activity) {
        SDK.getInstance().onPause(activity);
        LogReportUtils.getDefault().onPauseReport(activity);
        MediaReportUtils.getDefault().onPauseReport(activity);
    }

    public void onStop(Activity activity) {
        SDK.getInstance().onStop(activity);
        LogReportUtils.getDefault().onStopReport(activity);
        MediaReportUtils.getDefault().onStopReport(activity);
    }

    public void onDestroy(Activity activity) {
        SDK.getInstance().onDestroy(activity);
        LogReportUtils.getDefault().onDestroyReport(activity);
        MediaReportUtils.getDefault().onDestroyReport(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionResultReport(requestCode, permissions, grantResults);
        MediaReportUtils.getDefault().onRequestPermissionResultReport(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        SDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
        MediaReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        SDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
        MediaReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SDK.getInstance().onConfigurationChanged(newConfig);
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
        MediaReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        SDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
