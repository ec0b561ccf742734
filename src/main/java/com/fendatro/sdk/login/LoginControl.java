/*
 * Runs the SDK login flow. diapatch picks one of four routes: one-click phone login, the first
 * configured third-party login with its remembered auto-login flag, auto-login of a remembered
 * account, or a login dialog opened by reflection on the page it chooses. A third-party
 * authorization goes through ThirdLogin to the extAuth request, and the user name and password
 * that request returns go into the same login request that account login uses. Every successful
 * login ends in startFloatAndSaveAccount, which closes dialogs, caches the account, starts the
 * float view, fetches loginInitConfig into BaseInfo and reports to SDK. State is shared through
 * this singleton, BaseInfo static fields and SharedPreferences keys such as isautologin, login_way
 * and the three *_AUTO_LOGIN flags.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.OauthResp;
import com.fendatro.SDK;
import com.fendatro.TicketData;
import com.fendatro.authen.AuthenManage;
import com.fendatro.sdk.dialog.RegisterQuickDialog;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.fendatro.sdk.dialog.callback.SwiAccountCallBack;
import com.fendatro.sdk.douyin.DouYinLoginCheckUtil;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.hongbao.HBManager;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.login.register.CloseCallback;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginIntConfig;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.WxLogin;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.popwindows.SwiAccountLoadingPop;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.tabtab.TabTabCheckUtil;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.utils.SystemUtil;
import com.fendatro.sdk.utils.oauth.OauthCheckUtil;
import com.fendatro.sdk.utils.phoneverify.PhoneCheckUtil;
import com.fendatro.sdk.utils.phoneverify.PhoneVerifyResp;
import com.fendatro.sdk.utils.phoneverify.VerifyModel;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;
import com.fendatro.sdk.widget.LoadingDialog;
import com.fendatro.tabtab.projo.TabTabResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginControl {
    /**
     * Values put under the "type" key of the Bundle that openLoginDialog hands to LoginDialog, so
     * the dialog knows which page to show first.
     */
    public static String PAGE_LOGIN_ACCOUNT = "PAGE_LOGIN_ACCOUNT";
    public static String PAGE_LOGIN_PHONE = "PAGE_LOGIN_PHONE";
    public static String PAGE_REGISTER = "PAGE_REGISTER";
    public static String PAGE_FAST = "PAGE_FAST";
    public static String PAGE_ONE_KEY_LOGIN = "PAGE_ONE_KEY_LOGIN";

    private static LoginControl mLoginControl;

    /**
     * Lazily created singleton; synchronized so concurrent first calls still share one instance,
     * and callbacks in this class reach it through getInstance as well.
     */
    public static synchronized LoginControl getInstance() {
        if (mLoginControl == null)
            mLoginControl = new LoginControl();
        return mLoginControl;
    }

    /**
     * 内部登录逻辑
     */
    private void loginInternal(Activity act, String acc, String pwd, String loginWay) {
        // Passes null for the three captcha fields, so the seven-argument form below sends no
        // auth_* parameters.
        loginInternal(act, acc, pwd, null, null, null, loginWay);
    }

    private void getInitConfig(Activity activity, String uname) {
        // Posts loginInitConfig for the logged-in name and, on success, copies the activity,
        // feedback, operation and menu settings into BaseInfo statics that other SDK UI reads.
        HttpUtils.getInstance().postBASE_URL().addDo("loginInitConfig").addParams("uname", uname).build().execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {
            @Override
            protected void onNext(LoginIntConfig config) {
                BaseInfo.activity_status = config.getData().getActivity_status();
                // status and sdk_show_type arrive as strings and go through Integer.parseInt, so a
                // non-numeric value throws inside onNext before the later fields are copied.
                BaseInfo.status = Integer.parseInt(config.getData().getActivity_data().getStatus());
                BaseInfo.sdk_show_type = Integer.parseInt(config.getData().getActivity_data().getSdk_show_type());
                BaseInfo.activity_url = config.getData().getActivity_data().getUrl();
                BaseInfo.logo_url_big = config.getData().getActivity_data().getLogo_url_big();
                BaseInfo.logo_url_big_red = config.getData().getActivity_data().getLogo_url_big_red();
                BaseInfo.logo_url_small = config.getData().getActivity_data().getLogo_url_small();
                BaseInfo.logo_url_small_red = config.getData().getActivity_data().getLogo_url_small_red();
                BaseInfo.logo_name = config.getData().getActivity_data().getLogo_name();
                BaseInfo.activity_type = config.getData().getActivity_data().getType();
                BaseInfo.feedback_status = config.getData().getWork_feedback_status();
                BaseInfo.feedback_url = config.getData().getWork_feedback_url();
                // A null list from the server is replaced by an empty ArrayList, so readers of
                // BaseInfo can iterate it without a null check.
                BaseInfo.operationList = config.getData().getOperation_list() == null ? new ArrayList<>() : config.getData().getOperation_list();
                BaseInfo.menuList = config.getData().getMenu_list() == null ? new ArrayList<>() : config.getData().getMenu_list();
                //内部人员标识
                addInternalImei(config);
                //红包
                new HBManager().downloadImg();

            }
        });
    }


    /**
     * Replaces the contents of the shared BaseInfo.internal_imei list in place rather than
     * assigning a new list, so any code holding that list reference sees the new entries.
     */
    private void addInternalImei(LoginIntConfig loginIntConfig) {
        List<String> internal_imei = BaseInfo.internal_imei;
        if (internal_imei.size() > 0) {
            internal_imei.clear();
        }
        BaseInfo.internal_imei.addAll(loginIntConfig.getData().getInternal_imeis());
    }

    private void loginInternal(Activity act, String acc, String pwd, String auth_csession_id, String auth_sig, String auth_token, String loginWay) {
        // pwd must be non-null because its length is read first; a 32-character pwd is sent with
        // type 2 and any other length with type 1, e.g. an eight-character typed password gives
        // type 1.
        int type = pwd.length() == 32 ? 2 : 1;
        PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
        // The auth fields are added only when all three are non-empty; if any one is missing none
        // is sent, as on both paths through the four-argument overload.
        if (!TextUtils.isEmpty(auth_csession_id) && !TextUtils.isEmpty(auth_sig) && !TextUtils.isEmpty(auth_token)) {
            builder.addParams("auth_csession_id", auth_csession_id);
            builder.addParams("auth_sig", auth_sig);
            builder.addParams("auth_token", auth_token);
        }
        builder.addDo("login").addParams("uname", acc).addParams("pwd", pwd).addParams("type", type + "").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onErrorAfterToast(int errCode, String toastMsg, String backtrace) {
                // Besides hiding the loading dialog, all three third-party auto-login flags are
                // cleared, so the next diapatch opens a selection dialog instead of repeating an
                // authorization whose login just failed.
                LoadingDialog.cancelDialogForLoading();
                SPUtils.put(act, "TENCENT_AUTO_LOGIN", false);
                SPUtils.put(act, "TABTAB_AUTO_LOGIN", false);
                SPUtils.put(act, "DOUYIN_AUTO_LOGIN", false);
            }

            @Override
            protected void onErrorJavaBean(LoginReturn bean) {
                // The parsed failure body and its info go to AuthenManage.openFCM together with
                // the current activity.
                new AuthenManage().openFCM(act, bean, bean.getInfo());
            }

            @Override
            protected void onNext(LoginReturn loginReturn) {
                // Stored before startFloatAndSaveAccount so code reached from there can read it;
                // this path always passes savePsd true and takes the channel from
                // BaseInfo.gChannelId rather than from the caller.
                BaseInfo.loginReturn = loginReturn;
                LoginControl.getInstance().startFloatAndSaveAccount(act, loginReturn, pwd, true, BaseInfo.gChannelId, loginWay);
            }
        });
    }

    /**
     * 已开启自动登录且缓存中有保存的账号时验证后登录,否则打开登录框
     */
    private void loginInternal(Activity act, String gChannelId, String loginWay) {
        // All four conditions are needed: the auto-login switch, a non-empty stored account and
        // password, and that account present in the LoginInfoUtils cache. E.g. isautologin true
        // with an empty stored password opens LoginDialog instead.
        boolean isChecked = (Boolean) SPUtils.get(act, "isautologin", false);
        String saveAcc = RUtils.getStringKeyForValue(act, "fendatro_account");
        String savePwd = RUtils.getStringKeyForValue(act, "fendatro_password");
        if (isChecked && !TextUtils.isEmpty(saveAcc) && !TextUtils.isEmpty(savePwd) && LoginInfoUtils.hasAccountFormCache(saveAcc)) {
            loginThroughVerify(act, gChannelId, loginWay);
        } else {
            // The map is null, so no arguments Bundle is set and LoginDialog chooses its own first
            // page.
            openLoginDialog(act, "com.fendatro.sdk.login.LoginDialog", "logindialog", null);
        }
    }

    /**
     *验证后登录
     */
    private void loginThroughVerify(Activity act, String gChannelId, String loginWay) {
        // A loading popup is shown; its callback either logs the stored account in when the popup
        // times out, or lets the user switch account.
        SwiAccountLoadingPop swiAccountLoadingPop = new SwiAccountLoadingPop(act);
        swiAccountLoadingPop.setswiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                // Credentials are read again when the popup times out rather than captured
                // earlier, so the values stored at that moment are used.
                String username = RUtils.getStringKeyForValue(act, "fendatro_account");
                String psw = RUtils.getStringKeyForValue(act, "fendatro_password");
                // Without initialation info nothing follows: no login request and no dialog.
                if (BaseInfo.initialation == null || BaseInfo.initialation.getInfo() == null) {
                    return;
                }
                Initialation.InfoBean infoBean = BaseInfo.initialation.getInfo();
                // Three cases by check_login_virtual and virtual_check_type: 1 and 1 with a URL
                // shows a web check whose ticket is sent as the auth fields; 1 and 2 runs
                // VerificationCodeManager, then a plain login; 0 logs in directly. Other
                // combinations, such as 1 and 1 with an empty URL, do nothing.
                if (infoBean.getCheck_login_virtual() == 1 && infoBean.getVirtual_check_type() == 1 && !TextUtils.isEmpty(infoBean.getCheck_login_virtual_url())) {
                    VerifyWebDialog verifyWebDialog = new VerifyWebDialog(infoBean.getCheck_login_virtual_url(), new VerifyWebDialog.ITicketDataResult() {
                        @Override
                        public void onTicketData(TicketData ticketData) {
                            // Both check paths report "LOGIN_BY_ACCOUNT" instead of the stored
                            // loginWay that the unchecked path passes on.
                            loginInternal(act, username, psw, ticketData.getCsession_id(), ticketData.getSig(), ticketData.getToken(), "LOGIN_BY_ACCOUNT");
                        }
                    });
                    verifyWebDialog.show(act.getFragmentManager(), "verifyDialog");
                    verifyWebDialog.setCancelable(false);
                } else if (infoBean.getCheck_login_virtual() == 1 && infoBean.getVirtual_check_type() == 2) {
                    VerificationCodeManager verificationCodeManager = new VerificationCodeManager(act, new VerifyAfterListern() {
                        @Override
                        public void verifySuccessfully() {
                            loginInternal(act, username, psw, "LOGIN_BY_ACCOUNT");
                        }

                        @Override
                        public void verificationFailed() {
                        }
                    });
                    verificationCodeManager.initLoad();
                } else if (infoBean.getCheck_login_virtual() == 0) {
                    loginInternal(act, username, psw, loginWay);
                }
            }

            @Override
            public void swiAccount() {
                // Switching account removes the float view before the flag is cleared and diapatch
                // runs again.
                FloatView.getInstance().onDestroyFloatView();
                // Auto-login is turned off so the next dispatch cannot log the same account in
                // again. When FENDATRO_ISTENCENT metadata is true, no dialog is opened here.
                SPUtils.put(act, "isautologin", false);
                if (!CommonUtils.getBooleanFromMateData(act, "FENDATRO_ISTENCENT"))
                    diapatch(act, gChannelId);
            }
        });
        swiAccountLoadingPop.setOutsideTouchable(false);
        swiAccountLoadingPop.showPop();

    }

    /**
     * 通过类名反射打开对应的Dialog
     */
    public void openLoginDialog(Activity activity, String name, final String tag, Map<String, String> map) {
        // Reuses a fragment already registered under tag, otherwise creates one from the class
        // name by reflection, which needs a public no-argument constructor. Arguments are set only
        // on a new instance, so a map passed for a tag that already exists is ignored.
        Log.i("openLoginDialog , className = " + name + ", tag = " + tag);
        FragmentManager mFragmentManager = activity.getFragmentManager();
        DialogFragment dialogFragment = null;
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null ) {
            dialogFragment = (DialogFragment) fragment;
        } else {
            try {
                // Any failure here, such as a missing class or a class that is not a
                // DialogFragment, is only logged; dialogFragment stays null and nothing is shown.
                dialogFragment = (DialogFragment) Class.forName(name).newInstance();
                if (map!=null &&!map.entrySet().isEmpty()) {
                    Bundle bundle = new Bundle();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    dialogFragment.setArguments(bundle);
                }
            } catch (Exception ex) {
                Log.i(ex.getMessage() + "\n" + "此为反射一键登录控件,反射失败属于逻辑业务,无需关注");
            }
        }
        // The guard skips a fragment that is already added, visible or being removed, so repeated
        // calls with the same tag do not stack copies of the dialog.
        if (dialogFragment != null && !dialogFragment.isAdded() && !dialogFragment.isVisible()
                && !dialogFragment.isRemoving()) {
            //7.0及以上立即提交事务,以下提交后执行挂起的事务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The state-loss variants let the add go through even after the activity has saved
                // its state, where a plain commit throws IllegalStateException.
                mFragmentManager.beginTransaction().add(dialogFragment, tag).commitNowAllowingStateLoss();
            } else {
                mFragmentManager.beginTransaction().add(dialogFragment, tag).commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * 快速注册后登录,关闭注册提示框时回调保存账号
     */
    public void autoLoginByRegister(Context context, String username, String password, boolean isSavePsd, String gChannelId, String phpsessid) {
        // Logs the newly registered account in with its phpsessid. On success RegisterQuickDialog
        // shows the name and password, and saving, the float view and the SDK result all wait
        // until that dialog closes. context must be an Activity, because it is cast for both
        // dialogs.
        try {
            int type = password.length() == 32 ? 2 : 1;
            HttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", username).addParams("pwd", password).addParams("phpsessid", phpsessid).addParams("type", type + "").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onErrorAfterToast(int errCode, String toastMsg, String backtrace) {
                    LoadingDialog.cancelDialogForLoading();
                }

                @Override
                protected void onErrorJavaBean(LoginReturn bean) {
                    new AuthenManage().openFCM((Activity) context, bean, bean.getInfo());
                }

                @Override
                protected void onNext(LoginReturn results) {
                    // A reply without info only shows a failure toast; no result is reported to
                    // SDK.
                    if (results.getInfo() != null) {
                        BaseInfo.loginReturn = results;
                        RegisterQuickDialog.startDialog((Activity) context, results.getInfo().getUname(),
                                password, new CloseCallback() {
                                    @Override
                                    public void onClosed() {
                                        // The savepsd preference, default true, is read when the
                                        // dialog closes, so a choice made while it was open is
                                        // applied.
                                        boolean isSave = (boolean) SPUtils.get(context, "savepsd", true);
                                        LoginControl.getInstance().startFloatAndSaveAccount((Activity) context, results, password, isSave, gChannelId, "LOGIN_BY_REGISTER");
                                    }
                                });
                    } else {
                        ToastUtils.toastShow(context, "登录失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 调度处理
     */
    public void diapatch(Activity activity, String channelId) {
        // The float view is removed first, even when the activity turns out to be null or
        // finishing and the method returns with nothing opened.
        FloatView.getInstance().onDestroyFloatView();
        if (activity == null || activity.isFinishing()) {
            Log.i("activity is null or isFinishing");
            return;
        }
        //第三方登录初始化: 授权结果交给 ThirdLogin(extAuth), 一键登录结果交给 VerifyModel(oneClickLogin)
        PhoneCheckUtil.getInstance().init(activity, new PhoneCheckUtil.VerifyAPICallback() {
            @Override
            public void onSuccess(PhoneVerifyResp resp) {
                VerifyModel.verify(activity, resp);
            }

            @Override
            public void onFail(PhoneVerifyResp resp) {
                // A failed phone check falls back to oneKeyphoneLogin with skip set, so a login
                // dialog opens instead of another one-click attempt.
                oneKeyphoneLogin(activity, true);
            }
        });
        TabTabCheckUtil.getInstance().init(activity, new TabTabCheckUtil.TabTabApiCallback() {
            @Override
            public void onLoginFail() {
                ToastUtils.toastShow(activity, "TabTab授权失败");
            }

            @Override
            public void onLoginSuccess(TabTabResp tabTabResp) {
                // The flag is set before ThirdLogin so a later diapatch goes straight to
                // TabTabCheckUtil.login; a failed extAuth or login request clears it again.
                SPUtils.put(activity, "TABTAB_AUTO_LOGIN", true);
                ThirdLogin(activity, new OauthResp(259, tabTabResp.getKid(), tabTabResp.getMacKey(), null));
            }
        });
        DouYinLoginCheckUtil.getInstance().init(new DouYinLoginCheckUtil.DouYinLoginCallback() {
            @Override
            public void onLoginSuccess(String authorizationCode) {
                // The authorization code travels in the access-token slot of an OauthResp of type
                // 260, which ThirdLogin wraps as {"code": ...}; DOUYIN_AUTO_LOGIN is not set here.
                ThirdLogin(activity, new OauthResp(260, null, authorizationCode, null));
            }

            @Override
            public void onLoginFail() {
                ToastUtils.toastShow(activity, "抖音授权失败");
            }
        });
        //统一处理顺序为:1,一键登陆 2,登录记录切换
        String oneLoginKey = CommonUtils.getStringFromMateData(SDK.getInstance().application, "FENDATRO_ONEKEY_APPID");
        String shanyanOneLoginKey = CommonUtils.getStringFromMateData(SDK.getInstance().application, "FENDATRO_JIYAN_YIDONG_ONEKEY_APPID");
        String unicomOneLoginKey = CommonUtils.getStringFromMateData(SDK.getInstance().application, "FENDATRO_JIYAN_LIANTONG_ONEKEY_APPID");
        String telecomOneLoginKey = CommonUtils.getStringFromMateData(SDK.getInstance().application, "FENDATRO_JIYAN_DIANXIN_ONEKEY_APPID");

        boolean mobileDataEnabled = SystemUtil.isMobileDataEnabledByTelephony(activity);
        boolean isAirPlaneMode = SystemUtil.isAirplaneModeOn(activity);
        //是否是真机
        boolean isTrueDevice = BaseInfo.emulator != null ? BaseInfo.emulator.getVirtual() == 0 : false;
        //缓存中是否没有账号
        boolean accountIsEmpty = LoginInfoUtils.accountInCacheIsEmpty();
        //是否未配置任何一键登录appid
        boolean isNoOnekeyKey = false;
        if (TextUtils.isEmpty(oneLoginKey) &&
                TextUtils.isEmpty(shanyanOneLoginKey) &&
                TextUtils.isEmpty(unicomOneLoginKey) &&
                TextUtils.isEmpty(telecomOneLoginKey)) {
            isNoOnekeyKey = true;
        } else {
            isNoOnekeyKey = false;
        }
        // All five must hold: mobile data on, at least one one-click app id, a real device, no
        // cached account and airplane mode off. E.g. a real device with data and an app id but one
        // cached account goes to the else branch.
        if (mobileDataEnabled && !isNoOnekeyKey && isTrueDevice && accountIsEmpty && !isAirPlaneMode) {
            //使用一键登陆
            oneKeyphoneLogin(activity, false);
        } else {//不满足一键登录条件
            //微信登录
            if (!TextUtils.isEmpty(CommonUtils.getStringFromMateData(activity, "FENDATRO_WXAPPID"))) {
                boolean isChecked = (Boolean) SPUtils.get(activity, "TENCENT_AUTO_LOGIN", false);
                if (isChecked) {
                    OauthCheckUtil.getInstance().login(activity);
                } else {
                    // LoginSelectDialog gets no arguments here or in the Douyin branch below.
                    openLoginDialog(activity, "com.fendatro.sdk.login.LoginSelectDialog", "LoginSelectDialog", null);
                }
            }
            //TABTAB登录
            else if (!TextUtils.isEmpty(CommonUtils.getStringFromMateData(activity, "FENDATRO_TABTAB_CLIENT_ID"))) {
                boolean isChecked = (Boolean) SPUtils.get(activity, "TABTAB_AUTO_LOGIN", false);
                if (isChecked) {
                    TabTabCheckUtil.getInstance().login(activity);
                } else {
                    // With no cached account the account page opens, otherwise the fast page lists
                    // the cached accounts.
                    if (LoginInfoUtils.accountInCacheIsEmpty()) {
                        openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", new HashMap<String,String>(){{ put("type",PAGE_LOGIN_ACCOUNT); }});
                    } else {
                        openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", new HashMap<String,String>(){{ put("type",PAGE_FAST); }});
                    }

                }
            }
            //抖音登录
            else if (!TextUtils.isEmpty(CommonUtils.getStringFromMateData(activity, "FENDATRO_DOUYIN_CLIENT_KEY"))) {
                boolean isChecked = (Boolean) SPUtils.get(activity, "DOUYIN_AUTO_LOGIN", false);
                if (isChecked) {
                    DouYinLoginCheckUtil.getInstance().login(activity);
                } else {
                    openLoginDialog(activity, "com.fendatro.sdk.login.LoginSelectDialog", "LoginSelectDialog", null);
                }
            }
            else {
                Map<String, String> map = new HashMap<String, String>(1);
                // With cached accounts, the three-argument loginInternal either checks and logs in
                // automatically or opens LoginDialog; login_way defaults to "" when none was
                // saved.
                if (!LoginInfoUtils.accountInCacheIsEmpty()) {//有缓存账号,开启自动登录时验证后登录,否则打开快速登录
                    loginInternal(activity, channelId, (String) SPUtils.get(activity, "login_way", ""));
                    return;
                } else {//无缓存账号,打开手机号登录
                    map.put("type", PAGE_LOGIN_PHONE);
                }
                openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", map);
            }
        }

    }

    /**
     * 一键登录,不可用时打开登录框
     */
    public void oneKeyphoneLogin(Activity activity, final Boolean skipOneClickOperation) {
        // Reads the login way saved by the last successful login, defaulting to an empty string.
        String loginWay = (String) SPUtils.get(activity, "login_way", "");
        // checkInit reports whether the phone check set up by diapatch initialized; if it did but
        // initialation info is missing, the method returns without opening anything.
        if (PhoneCheckUtil.getInstance().checkInit()) {
            if (BaseInfo.initialation == null || BaseInfo.initialation.getInfo() == null) {
                return;
            }
            //支持一键登录且未要求跳过时,直接吊起校验页面
            if (BaseInfo.initialation.getInfo().getCan_one_click_login() == 1 && skipOneClickOperation!=true) {
                PhoneCheckUtil.getInstance().login(activity);
            } else {
                // When one-click is not allowed or skipped, the page depends on the cache: phone
                // login with no cached account, fast login with one.
                Map<String, String> map = new HashMap<String, String>(1);
                if (LoginInfoUtils.accountInCacheIsEmpty()) {//无缓存账号,打开手机号登录
                    map.put("type", PAGE_LOGIN_PHONE);
                } else {//有缓存账号,打开快速登录
                    map.put("type", PAGE_FAST);
                }
                openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", map);
            }
        } else {//一键登录未初始化成功,按是否有缓存账号打开登录框
            // When the phone check did not initialize, an empty cache opens the register page
            // instead of the phone page chosen in the branch above.
            Map<String, String> map = new HashMap<String, String>(1);
            if (LoginInfoUtils.accountInCacheIsEmpty()) {
                map.put("type", PAGE_REGISTER);
            } else {
                map.put("type", PAGE_FAST);
            }
            openLoginDialog(activity, "com.fendatro.sdk.login.LoginDialog", "logindialog", map);
        }


    }

    /**
     * 第三方登录设置
     */
    public void ThirdLogin(Context context, OauthResp oauthResp) {
        // Builds the extension JSON by login type: 259 gives kid and mac_key from openId and
        // accessToken, 260 gives code from accessToken, e.g. code abc gives {"code":"abc"}, and
        // any other type gives code from the WeChat response code through JSONObject.
        String codeJson = "";
        if (oauthResp.getLoginType() == 259) {
            codeJson = "{\"kid\":\"" + oauthResp.getOpenId() + "\",\"mac_key\":\"" + oauthResp.getAccessToken() + "\"}";
        } else if (oauthResp.getLoginType() == 260) {
            codeJson = "{\"code\":\"" + oauthResp.getAccessToken() + "\"}";
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("code", oauthResp.getWxRespCode());
                codeJson = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap<Integer, String> loginTypeNames = new HashMap<Integer, String>() {{
            put(257, "wx");
            put(258, "qq");
            put(259, "taptap");
            put(260, "douyin");
        }};
        // A type missing from the map gives a null loginType parameter.
        String loginType = loginTypeNames.get(oauthResp.getLoginType());
        Log.i("loginType = " + loginType);
        //1.调用第三方登录鉴权接口 对当前登录作鉴权
        HttpUtils.getInstance().postBASE_URL().
                addDo("extAuth").
                addParams("loginType", loginType)
                .addParams("extension", codeJson).
                build().execute(new CallBackAdapter<WxLogin>(WxLogin.class) {
            @Override
            protected void onNext(WxLogin wxLogin) {
                // extAuth returns a user name and password, which go through the four-argument
                // loginInternal, so the type field again follows the password length.
                WxLogin.InfoDTO info = wxLogin.getInfo();
                String login_way = "";
                // Types other than 257, 259 and 260, including 258, report an empty login way.
                if (oauthResp.getLoginType() == 257) {
                    login_way = "LOGIN_BY_WECHAT";
                } else if (oauthResp.getLoginType() == 259) {
                    login_way = "LOGIN_BY_TABTAB";
                } else if (oauthResp.getLoginType() == 260) {
                    login_way = "LOGIN_BY_DOUYIN";
                }
                LoginControl.getInstance().loginInternal((Activity) context, info.getUname(), info.getP(), login_way);
            }

            @Override
            protected void onErrorAfterToast(int errCode, String toastMsg, String backtrace) {
                // A failed extAuth clears all three auto-login flags, as a failed login does, so
                // the next diapatch asks the user again instead of repeating the authorization.
                SPUtils.put(context, "TENCENT_AUTO_LOGIN", false);
                SPUtils.put(context, "TABTAB_AUTO_LOGIN", false);
                SPUtils.put(context, "DOUYIN_AUTO_LOGIN", false);
            }
        });
    }

    /**
     * 保存用户账号信息到本地
     */
    private void saveAccountMessageToCache(Activity activity, String account, String pwd, String loginWay, String gChannelId, boolean savePsd) {
        // login_way is saved even when the account is not cached below, so the next diapatch
        // passes it to the three-argument loginInternal.
        SPUtils.put(activity, "login_way", loginWay);
        //保存当前登录账号的用户信息到缓存
        LoginInfo loginInfo = LoginInfoUtils.getLoginInfoMatchedInCatch(account);
        LoginBox loginBox;
        // A first-time account gets a LoginBox built with the activity; a known one keeps the icon
        // id of its cached entry.
        if (loginInfo == null) {
            loginBox = new LoginBox(activity, account, pwd, loginWay);
        } else {
            loginBox = new LoginBox(account, pwd, loginWay, loginInfo.getIconId());
        }
        // gChannelId must be non-null because equals is called on it; the account is cached only
        // with a non-empty name and password and channel "1" or "68".
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd) && (gChannelId.equals("1") || gChannelId.equals("68"))) {
            LoginInfoUtils.saveLoginInfoToCache(activity, loginBox, savePsd);
        }

    }

    public void startFloatAndSaveAccount(Activity act, LoginReturn loginReturn, String pwd, boolean savePsd, String gChannelId, String loginWay) {
        // The loading and login dialogs are closed and the account saved before the float view,
        // config fetch and toast. The SDK result is reported last. loginReturn.getInfo() must not be null.
        LoadingDialog.cancelDialogForLoading();
        dimissLoginDialog(act);
        // The name comes from the server reply rather than the typed account, so it is that name
        // that is cached, sent to loginInitConfig and shown in the toast.
        String acc = loginReturn.getInfo().getUname();
        saveAccountMessageToCache(act, acc, pwd, loginWay, gChannelId, savePsd);
        FloatView.getInstance().startFloatView(act);
        getInitConfig(act, acc);
        loginSuccessToast(act, acc);

        SDK.getInstance().loginResult(act, loginReturn, loginWay);
    }


    private void loginSuccessToast(Activity act, String acc) {
        // Shows a top-aligned toast made from the loading layout, e.g. for acc abc the text reads
        // 亲爱的abc,欢迎回来.
        Toast toast = new Toast(act);
        View view = LayoutInflater.from(act).inflate(RUtils.addRInfo("layout", "fendatro_dialog_swiaccountloading"), null);
        TextView textView = view.findViewById(RUtils.addRInfo("id", "fendatro_tv_loading_text"));
        textView.setText("亲爱的" + acc + "," + "欢迎回来");
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(view);
        toast.show();
    }


    /**
     * Dismisses only the fragment under the "logindialog" tag; a LoginSelectDialog opened under
     * its own tag is left as it is.
     */
    private void dimissLoginDialog(Activity act) {
        FragmentManager mFragmentManager = act.getFragmentManager();
        Fragment fragmentByTag = mFragmentManager.findFragmentByTag("logindialog");
        if (fragmentByTag != null) {
            DialogFragment loginDialog = (DialogFragment) fragmentByTag;
            // The state-loss variant lets the dismiss go through even after the activity has saved
            // its state.
            loginDialog.dismissAllowingStateLoss();
        }

    }


}
