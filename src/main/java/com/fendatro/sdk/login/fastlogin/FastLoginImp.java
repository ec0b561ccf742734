/*
 * Runs one-tap login. login loads saved credentials through FastLoginAccountUtils and logs in with
 * them. If there are none, it fetches a generated account ("get_reg_user"), registers it ("reg")
 * and logs in with it flagged as new. A successful login sets BaseInfo.loginReturn; for a new
 * account, RegisterQuickDialog is shown first and the flow continues when it closes.
 * startFloatAndSaveAccount then saves the credentials, reports to SDK, starts the floating view,
 * loads the login config into BaseInfo and shows a welcome toast.
 */
package com.fendatro.sdk.login.fastlogin;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatro.SDK;
import com.fendatro.authen.AuthenManage;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.RegisterQuickDialog;
import com.fendatro.sdk.floatView.FloatView;
import com.fendatro.sdk.hongbao.HBManager;
import com.fendatro.sdk.login.register.CloseCallback;
import com.fendatro.sdk.model.FastRegResult;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginIntConfig;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.model.RegSucResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;

import java.util.List;

public class FastLoginImp {

    /**
     * Replaces the contents of BaseInfo.internal_imei with the server list; clearing first keeps
     * repeated logins from adding the same entries again.
     */
    private void addInternalImei(LoginIntConfig loginIntConfig) {
        List<String> internal_imei = BaseInfo.internal_imei;
        if (internal_imei.size() > 0)
            internal_imei.clear();
        BaseInfo.internal_imei.addAll(loginIntConfig.getData().getInternal_imeis());
    }


    /**
     * 获取一些配置项，登陆成功开启悬浮窗后调用
     */
    private void getInitConfig(Activity ac, String account) {
        // Copies the activity settings into BaseInfo. status and sdk_show_type arrive as strings
        // and go through Integer.parseInt, so "1" becomes 1. HBManager.downloadImg runs only after
        // all fields have been assigned.
        HttpUtils.getInstance().postBASE_URL().
                addDo("loginInitConfig").addParams("uname", account).
                build().execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {
            @Override
            protected void onNext(LoginIntConfig loginIntConfig) {
                BaseInfo.activity_status = loginIntConfig.getData().getActivity_status();
                BaseInfo.status = Integer.parseInt(loginIntConfig.getData().getActivity_data().getStatus());
                BaseInfo.sdk_show_type = Integer.parseInt(loginIntConfig.getData().getActivity_data().getSdk_show_type());
                BaseInfo.activity_url = loginIntConfig.getData().getActivity_data().getUrl();
                BaseInfo.logo_url_big = loginIntConfig.getData().getActivity_data().getLogo_url_big();
                BaseInfo.logo_url_big_red = loginIntConfig.getData().getActivity_data().getLogo_url_big_red();
                BaseInfo.logo_url_small = loginIntConfig.getData().getActivity_data().getLogo_url_small();
                BaseInfo.logo_url_small_red = loginIntConfig.getData().getActivity_data().getLogo_url_small_red();
                BaseInfo.logo_name = loginIntConfig.getData().getActivity_data().getLogo_name();
                BaseInfo.activity_type = loginIntConfig.getData().getActivity_data().getType();
                addInternalImei(loginIntConfig);
                new HBManager().downloadImg();
            }
        });
    }

    private void getNewAccountAndRegister(Activity ac) {
        // Unlike RegisterQuickView, this shows no progress dialog and passes the generated name
        // and password straight into registration without showing them first.
        LogReportUtils.getDefault().onReportInterval("50");
        HttpUtils.getInstance().postBASE_URL().
                addDo("get_reg_user").
                build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onNext(FastRegResult fastRegResult) {
                retisterInternal(ac, fastRegResult.getInfo().getUname(), fastRegResult.getInfo().getPwd());

            }
        });
    }

    private void loginInternal(Activity ac, String account, String password, boolean isNewAccount) {
        // A password of exactly 32 characters is sent as type 2 and any other length as type 1; a
        // stored 32-character string gives 2, and an 8-character generated password gives 1.
        int type = password.length() == 32 ? 2 : 1;
        HttpUtils.getInstance().postBASE_URL().
                addDo("login")
                .addParams("uname", account)
                .addParams("pwd", password)
                .addParams("type", type + "").
                build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onErrorAfterToast(int code, String msg, String errorBody) {

            }

            @Override
            protected void onNext(LoginReturn loginReturn) {
                // A reply without info only shows a "login failed" toast; SDK is not told of a
                // result in that case.
                if (loginReturn.getInfo() != null) {
                    BaseInfo.loginReturn = loginReturn;
                    // For a newly registered account, saving and the floating view wait until
                    // RegisterQuickDialog reports that it has closed.
                    if (isNewAccount) {
                        RegisterQuickDialog.startDialog(ac, account, password, new CloseCallback() {
                            @Override
                            public void onClosed() {
                                startFloatAndSaveAccount(ac, loginReturn, account, password);
                            }
                        });
                    } else {
                        startFloatAndSaveAccount(ac, loginReturn, account, password);
                    }
                } else {
                    ToastUtils.toastShow(ac, "登录失败");
                }
            }

            @Override
            protected void onErrorJavaBean(LoginReturn lr) {
                // An error reply parsed into a LoginReturn goes to AuthenManage.openFCM with its
                // info, and SDK is then notified of the failed login.
                new AuthenManage().openFCM(ac, lr, lr.getInfo());
                SDK.getInstance().loginFailResult();
            }
        });
    }

    private void retisterInternal(Activity ac, String account, String password) {
        HttpUtils.getInstance().postBASE_URL().
                addDo("reg")
                .addParams("uname", account)
                .addParams("pwd", password).
                build().execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {
            @Override
            protected void onErrorAfterToast(int code, String msg, String errorBody) {

            }

            @Override
            protected void onNext(RegSucResult regSucResult) {
                // Sets the same auto-login and save-password flags as RegisterQuickView, then logs
                // in with isNewAccount true so the new-account dialog appears.
                SPUtils.put(ac,"isautologin",true);
                SPUtils.put(ac,"savepsd",true);

                loginInternal(ac, account, password, true);
            }
        });
    }

    /**
     * Shows a custom-view toast pinned to the top of the screen, greeting the account by name.
     */
    private void showWelComeToast(Activity ac, String account) {
        View rootView = LayoutInflater.from(ac).inflate(RUtils.addRInfo("layout", "fendatro_dialog_swiaccountloading"), null);
        TextView tvContentText = (TextView) rootView.findViewById(RUtils.addRInfo("id", "fendatro_tv_loading_text"));
        tvContentText.setText("亲爱的" + account + ",欢迎回来");
        Toast toast = new Toast(ac);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(rootView);
        toast.show();
    }

    //开启悬浮窗，保存用户密码至缓存通知外部登陆成功，
    private void startFloatAndSaveAccount(Activity ac, LoginReturn loginReturn, String account, String password) {
        // Saving comes first, so the next call to login finds this pair; the config request
        // follows startFloatView, as its own comment requires.
        new FastLoginAccountUtils().saveLoginStrToCache(account, password);
        SDK.getInstance().loginResult(ac, loginReturn, "LOGIN_BY_ACCOUNT");
        FloatView.getInstance().startFloatView(ac);
        getInitConfig(ac, account);
        showWelComeToast(ac, account);
    }

    public void login(Activity ac) {
        // getLoginInfo returns null when there is no application, nothing saved, or unparsable
        // content, and each of these leads to registering a new account.
        LoginInfo loginInfo = new FastLoginAccountUtils().getLoginInfo();
        if (loginInfo != null) {
            loginInternal(ac, loginInfo.getU(), loginInfo.getP(), false);
        } else {
            getNewAccountAndRegister(ac);
        }
    }


}
