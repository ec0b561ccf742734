/*
 * Login dialog with four pages: phone plus code, account plus password, quick registration and
 * saved accounts. showPage switches between them by toggling visibility, and it also hides the
 * link to the current page. Account and saved-account logins go through verifyAndLogin, which may
 * first run a web ticket check or a local check, depending on BaseInfo.initialation. Phone login
 * calls login directly. login builds the "login" request; on success it stores the reply in
 * BaseInfo and passes the account to LoginControl.startFloatAndSaveAccount.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.TicketData;
import com.fendatro.authen.AuthenManage;
import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.LoginInfoUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;

/**
 * 登录框, 参数 "type" 选择页面: 手机号+验证码, 账号+密码, 快速注册, 已登录过的账号.
 * 没有 type 时有缓存账号打开账号列表, 否则手机号登录. 登录成功交给 LoginControl.startFloatAndSaveAccount.
 */
public class LoginDialog extends BaseDialogFragment {
    /**
     * The root passed to initView; find relies on it, so find can only be used after initView has
     * started.
     */
    private View mLayout;
    private View llPagePhone;
    private View llPageAccount;
    private FrameLayout flPageRegister;
    private View llPageFast;
    private LinearLayout llFastAccounts;
    private TextView tvTitle;
    private EditText etPhone;
    private EditText etPhoneCode;
    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected String getLayoutName() {
        return "fendatro_dialog_login";
    }

    /**
     * Looks up a view id by its resource name through RUtils, then searches inside the dialog's
     * layout.
     */
    private View find(String id) {
        return mLayout.findViewById(RUtils.addRInfo("id", id));
    }

    @Override
    protected void initView(View layout) {
        mLayout = layout;
        tvTitle = (TextView) find("fendatro_tv_login_title");
        llPagePhone = find("fendatro_ll_page_phone");
        llPageAccount = find("fendatro_ll_page_account");
        flPageRegister = (FrameLayout) find("fendatro_fl_page_register");
        llPageFast = find("fendatro_ll_page_fast");
        llFastAccounts = (LinearLayout) find("fendatro_ll_fast_accounts");
        etPhone = (EditText) find("fendatro_et_phone");
        etPhoneCode = (EditText) find("fendatro_et_phone_code");
        etAccount = (EditText) find("fendatro_et_account");
        etPassword = (EditText) find("fendatro_et_password");
        linkPage("fendatro_tv_to_phone", LoginControl.PAGE_LOGIN_PHONE);
        linkPage("fendatro_tv_to_account", LoginControl.PAGE_LOGIN_ACCOUNT);
        linkPage("fendatro_tv_to_register", LoginControl.PAGE_REGISTER);
        linkPage("fendatro_tv_to_fast", LoginControl.PAGE_FAST);
        find("fendatro_btn_get_code").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        find("fendatro_btn_phone_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                String code = etPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtils.toastShow(mContext, "请输入手机号和验证码");
                    return;
                }
                // Phone login skips verifyAndLogin. Passing the code as non-null selects login
                // type 3.
                login(phone, null, code, "LOGIN_BY_PHONE", null);
            }
        });
        find("fendatro_btn_account_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = etAccount.getText().toString().trim();
                String pwd = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                    ToastUtils.toastShow(mContext, "请输入账号和密码");
                    return;
                }
                // Account login may first go through the virtual check configured at
                // initialisation.
                verifyAndLogin(account, pwd, "LOGIN_BY_ACCOUNT");
            }
        });
        // 登录完成前不能关闭
        setCancelable(false);
        // An explicit "type" argument wins. When it is absent, the choice depends on whether any
        // account is cached.
        String type = getArguments() == null ? null : getArguments().getString("type");
        if (TextUtils.isEmpty(type)) {
            type = LoginInfoUtils.accountInCacheIsEmpty() ? LoginControl.PAGE_LOGIN_PHONE : LoginControl.PAGE_FAST;
        }
        showPage(type);
    }

    private void linkPage(String id, final String type) {
        find(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(type);
            }
        });
    }

    private void showPage(String type) {
        // With no cached accounts, the saved-accounts link stays hidden on every page, because
        // that page would be empty.
        boolean noAccount = LoginInfoUtils.accountInCacheIsEmpty();
        llPagePhone.setVisibility(type.equals(LoginControl.PAGE_LOGIN_PHONE) ? View.VISIBLE : View.GONE);
        llPageAccount.setVisibility(type.equals(LoginControl.PAGE_LOGIN_ACCOUNT) ? View.VISIBLE : View.GONE);
        flPageRegister.setVisibility(type.equals(LoginControl.PAGE_REGISTER) ? View.VISIBLE : View.GONE);
        llPageFast.setVisibility(type.equals(LoginControl.PAGE_FAST) ? View.VISIBLE : View.GONE);
        // Each switch link is hidden on its own page and shown on the others.
        find("fendatro_tv_to_phone").setVisibility(type.equals(LoginControl.PAGE_LOGIN_PHONE) ? View.GONE : View.VISIBLE);
        find("fendatro_tv_to_account").setVisibility(type.equals(LoginControl.PAGE_LOGIN_ACCOUNT) ? View.GONE : View.VISIBLE);
        find("fendatro_tv_to_register").setVisibility(type.equals(LoginControl.PAGE_REGISTER) ? View.GONE : View.VISIBLE);
        find("fendatro_tv_to_fast").setVisibility(type.equals(LoginControl.PAGE_FAST) || noAccount ? View.GONE : View.VISIBLE);
        if (type.equals(LoginControl.PAGE_LOGIN_PHONE)) {
            tvTitle.setText("手机号登录");
        } else if (type.equals(LoginControl.PAGE_LOGIN_ACCOUNT)) {
            tvTitle.setText("账号登录");
        } else if (type.equals(LoginControl.PAGE_REGISTER)) {
            tvTitle.setText("快速注册");
            // 打开注册页时才向服务器要新账号
            if (flPageRegister.getChildCount() == 0) {
                // The child count check keeps a single RegisterQuickView however many times the
                // page is opened.
                flPageRegister.addView(new RegisterQuickView(mContext));
            }
        } else if (type.equals(LoginControl.PAGE_FAST)) {
            tvTitle.setText("选择账号");
            // The list is rebuilt every time the page is shown, so it reflects the current cache.
            showFastAccounts();
        }
    }

    /**
     * 每个登录过的账号一行, 有保存密码的点击直接登录, 否则带着账号去账号登录页
     */
    private void showFastAccounts() {
        // Old rows are cleared first; without this, each visit would append a duplicate list.
        llFastAccounts.removeAllViews();
        for (final LoginInfo info : LoginInfoUtils.getLoginInfos()) {
            // Inflating with the parent and attachToRoot false gives each row its XML layout
            // params; addView attaches it afterwards.
            TextView row = (TextView) LayoutInflater.from(mContext).inflate(RUtils.addRInfo("layout", "fendatro_item_fast_account"), llFastAccounts, false);
            row.setText(info.getU());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An account without a saved password goes to the account page with its name
                    // filled in, and the password is left for the user to type.
                    if (TextUtils.isEmpty(info.getP())) {
                        showPage(LoginControl.PAGE_LOGIN_ACCOUNT);
                        etAccount.setText(info.getU());
                    } else {
                        // The saved password goes through verification too. The account's stored
                        // loginWay is used, or "LOGIN_BY_ACCOUNT" when none is stored.
                        verifyAndLogin(info.getU(), info.getP(), TextUtils.isEmpty(info.getLoginWay()) ? "LOGIN_BY_ACCOUNT" : info.getLoginWay());
                    }
                }
            });
            llFastAccounts.addView(row);
        }
    }

    private void sendCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(mContext, "请输入手机号");
            return;
        }
        // A progress dialog is shown during the request, and the server's msg is shown as a toast
        // on success.
        HttpUtils.getInstance().postBASE_URL().addDo("send_code").addParams("phone", phone)
                .isShowprogressDia(mContext, true).build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData baseData) {
                ToastUtils.toastShow(mContext, baseData.getMsg());
            }
        });
    }

    /**
     * 按初始化配置先做登录验证 (网页票据或本地点选), 再登录
     */
    private void verifyAndLogin(final String account, final String pwd, final String loginWay) {
        // When the config is missing, neither check branch matches and login runs directly.
        Initialation.InfoBean info = BaseInfo.initialation == null ? null : BaseInfo.initialation.getInfo();
        // The web ticket check needs check flag 1, check type 1 and a non-empty URL. Check type 1
        // with an empty URL falls through to a plain login.
        if (info != null && info.getCheck_login_virtual() == 1 && info.getVirtual_check_type() == 1 && !TextUtils.isEmpty(info.getCheck_login_virtual_url())) {
            VerifyWebDialog verifyWebDialog = new VerifyWebDialog(info.getCheck_login_virtual_url(), new VerifyWebDialog.ITicketDataResult() {
                @Override
                public void onTicketData(TicketData ticketData) {
                    login(account, pwd, null, loginWay, ticketData);
                }
            });
            verifyWebDialog.show(mContext.getFragmentManager(), "verifyDialog");
            // Cancelability is set after show on the new fragment, so the check cannot be skipped
            // by pressing back.
            verifyWebDialog.setCancelable(false);
        } else if (info != null && info.getCheck_login_virtual() == 1 && info.getVirtual_check_type() == 2) {
            new VerificationCodeManager(mContext, new VerifyAfterListern() {
                @Override
                public void verifySuccessfully() {
                    login(account, pwd, null, loginWay, null);
                }

                @Override
                public void verificationFailed() {
                }
            }).initLoad();
        } else {
            login(account, pwd, null, loginWay, null);
        }
    }

    /**
     * code 不为空时是手机号验证码登录 (type 3), 否则密码登录 (32 位为加密后的密码, type 2)
     */
    private void login(String account, final String pwd, final String code, final String loginWay, TicketData ticketData) {
        // Captured as a final local so that the callbacks use the activity that was current when
        // login started.
        final Activity activity = mContext;
        PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
        // Ticket fields are added only when the web check produced a ticket.
        if (ticketData != null) {
            builder.addParams("auth_csession_id", ticketData.getCsession_id());
            builder.addParams("auth_sig", ticketData.getSig());
            builder.addParams("auth_token", ticketData.getToken());
        }
        builder.addDo("login").addParams("uname", account);
        // A non-null code means phone login, and pwd is not read. Every other caller passes a
        // non-null pwd, which the else branch requires.
        if (code != null) {
            builder.addParams("code", code);
            builder.addParams("type", "3");
        } else {
            builder.addParams("pwd", pwd);
            // A 32-character password is sent as type 2, and any other length as type 1. For
            // example, the stored p returned after a code login is sent as "2", while a typed
            // "abc123" is sent as "1".
            builder.addParams("type", pwd.length() == 32 ? "2" : "1");
        }
        builder.isShowprogressDia(activity, true).build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onErrorJavaBean(LoginReturn bean) {
                // An error reply is passed, together with its info, to AuthenManage.openFCM
                // instead of ending the flow here.
                new AuthenManage().openFCM(activity, bean, bean.getInfo());
            }

            @Override
            protected void onNext(LoginReturn loginReturn) {
                // The reply is stored globally before LoginControl runs, so code reached from
                // there can read BaseInfo.loginReturn.
                BaseInfo.loginReturn = loginReturn;
                SPUtils.put(activity, "isautologin", true);
                // The "savepsd" preference defaults to true when it has never been set.
                boolean isSave = (boolean) SPUtils.get(activity, "savepsd", true);
                // 验证码登录没有密码, 保存服务器给的加密密码 p 以便再次登录
                LoginControl.getInstance().startFloatAndSaveAccount(activity, loginReturn, code != null ? loginReturn.getInfo().getP() : pwd, isSave, BaseInfo.gChannelId, loginWay);
            }
        });
    }
}
