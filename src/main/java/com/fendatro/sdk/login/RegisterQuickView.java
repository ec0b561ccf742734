/*
 * Shows a server-generated username and password for quick registration, lets the user reveal or
 * mask the password and accept the agreements, and submits the registration. Construction inflates
 * the layout and wires the listeners in initView. It then calls initData, which requests
 * "get_reg_user" and fills both fields from the reply; the refresh icon repeats that request. The
 * register button requires the agreement checkbox, and then initRegister picks a verification path
 * from BaseInfo.initialation. That path is a web verification dialog whose ticket returns through
 * onTicketData, a VerificationCodeManager check, or direct registration. register posts "reg" and
 * on success hands the credentials and session id to LoginControl for automatic login.
 */
package com.fendatro.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.TicketData;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.activity.CommonWebActivity;
import com.fendatro.sdk.dialog.VerifyWebDialog;
import com.fendatro.sdk.model.FastRegResult;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.model.RegSucResult;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.SPUtils;
import com.fendatro.sdk.verify.VerificationCodeManager;
import com.fendatro.sdk.verify.VerifyAfterListern;
import com.fendatro.sdk.widget.CustomEditText;

/**
 * Implementing ITicketDataResult lets the VerifyWebDialog opened in initRegister hand its ticket
 * back to onTicketData.
 */
public class RegisterQuickView extends FrameLayout implements VerifyWebDialog.ITicketDataResult {
    private View mView;
    private Activity mActivity;
    private CustomEditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private Button mBtnAccountLoginRe;
    private String check_reg_url;

    /**
     * The three auth_* values stay null until a web verification finishes in onTicketData;
     * register sends them only when all three are non-empty.
     */
    private String auth_csession_id;
    private String auth_sig;
    private String auth_token;
    private ImageView iv_login_refurbish;
    private CheckBox fendatro_cb_accept_agreement;
    private TextView fendatro_tv_accept_user_agreement;
    private CheckBox fendatro_cb_account_login_hide_show;
    private AgreementTextView agreementTextView;

    /**
     * initView must run before initData, because the initData callback writes into the edit texts
     * that initView looks up; inflate attaches the layout to this view.
     */
    public RegisterQuickView(Activity context) {
        super(context);
        mActivity = context;
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_register_quick"), this);
        initView();
        initData();
    }

    public RegisterQuickView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, RUtils.addRInfo("layout", "fendatro_register_quick"), this);
        mActivity = context;
        initView();//对需要使用的控件进行查找，如果有监听的也一并设置了
        initData();
    }

    /**
     * A null or empty URL, such as a missing agreement link in the init config, is ignored;
     * otherwise CommonWebActivity opens with the link in the "url" extra.
     */
    private void clickAgreement(String url) {
        if (!TextUtils.isEmpty(url)) {
            getContext().startActivity(new Intent(getContext(), CommonWebActivity.class).putExtra("url", url));
        }
    }

    /**
     * Fills the fields with a freshly generated account; the refresh icon calls it again and
     * overwrites whatever is shown. A null reply or null info leaves both fields unchanged.
     */
    private void initData() {
        LogReportUtils.getDefault().onReportInterval("50");
        HttpUtils.getInstance().postBASE_URL().
                addDo("get_reg_user").
                isShowprogressDia(mActivity, true, "账号获取中").
                build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
            @Override
            protected void onNext(FastRegResult fastRegResult) {
                if (fastRegResult == null || fastRegResult.getInfo() == null) {
                    return;
                }

                mEtaccount_login_account.setText(fastRegResult.getInfo().getUname());
                mEtAccountLoginPassword.setText(fastRegResult.getInfo().getPwd());
            }

        });
    }

    /**
     * Only a successful check leads to register; verificationFailed does nothing, so the user can
     * press the register button again.
     */
    private void initVerification() {
        new VerificationCodeManager(mActivity, new VerifyAfterListern() {
            @Override
            public void verificationFailed() {
            }

            @Override
            public void verifySuccessfully() {
                register();
            }
        }).initLoad();
    }

    private void initView() {
        mEtaccount_login_account = (CustomEditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_password"));
        // When CustomEditText reports a deletion through DelStr, the generated password is cleared
        // too, so a password is never left paired with an edited account.
        mEtaccount_login_account.setmDelListener(new CustomEditText.CustomEditTextDelListener() {
            @Override
            public void DelStr() {
                mEtAccountLoginPassword.setText("");
            }
        });
        // The password starts out visible as plain text; the hide/show checkbox below switches
        // between this and masked text.
        mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod
                .getInstance());
        mBtnAccountLoginRe = (Button) mView.findViewById(RUtils.addRInfo("id", "fendatro_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // fendatro_cb_accept_agreement is assigned later in initView, but this click can
                // only happen after initView has returned, so the field is set by then.
                if (fendatro_cb_accept_agreement.isChecked()) {
                    initRegister();
                } else {
                    ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                }
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(RUtils.addRInfo("id", "iv_login_refurbish"));
        //同意并且阅读协议
        agreementTextView = (AgreementTextView) mView.findViewById(RUtils.addRInfo("id", "fendatro_atv_agreement"));
        agreementTextView.setListener(new AgreementTextView.OnAgreementClickListener() {
            @Override
            public void onAgreementClick() {
                // The agreement links come from BaseInfo.initialation; while it or its info is
                // null, tapping the link does nothing.
                if (BaseInfo.initialation != null && BaseInfo.initialation.getInfo() != null) {
                    Initialation.InfoBean info = BaseInfo.initialation.getInfo();
                    //用户协议需要跳转
                    clickAgreement(info.getOnly_agreement());
                }
            }

            @Override
            public void onPrivacyClick() {
                if (BaseInfo.initialation != null && BaseInfo.initialation.getInfo() != null) {
                    Initialation.InfoBean info = BaseInfo.initialation.getInfo();
                    //隐私协议需要跳转
                    clickAgreement(info.getOnly_privacy());
                }
            }
        });
        fendatro_cb_accept_agreement = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_accept_agreement"));
        // The manifest meta-data FENDATRO_AGREEMENT_CHECK defaults to true; only an explicit false
        // unchecks the box, otherwise the layout's own checked state stays.
        boolean checkStatus = CommonUtils.getBooleanFromMateData(SDK.getInstance().application, "FENDATRO_AGREEMENT_CHECK", true);
        if (!checkStatus) {
            fendatro_cb_accept_agreement.setChecked(false);
        }
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        fendatro_cb_account_login_hide_show = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "fendatro_cb_account_login_hide_show"));
        fendatro_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // After switching the transformation method the cursor is moved to the end of the
                // text, so typing continues after the existing characters.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });
    }

    /**
     * Verification parameters are added only after a web verification, and account and password
     * are sent trimmed. On error nothing is done here beyond what CallBackAdapter itself does.
     */
    private void register() {
        PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
        if (!TextUtils.isEmpty(auth_csession_id) && !TextUtils.isEmpty(auth_sig) && !TextUtils.isEmpty(auth_token)) {
            builder.addParams("auth_csession_id", auth_csession_id);
            builder.addParams("auth_sig", auth_sig);
            builder.addParams("auth_token", auth_token);
        }
        builder.addDo("reg").addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .isShowprogressDia(mActivity, true)
                .build().execute(new CallBackAdapter<RegSucResult>(RegSucResult.class) {
            @Override
            protected void onErrorAfterToast(int code, String msg, String errorBody) {

            }

            @Override
            protected void onNext(RegSucResult regSucResult) {
                // On success both the auto-login and save-password flags are stored and the
                // register way is recorded. Auto-login then uses the same trimmed credentials, the
                // channel id and the returned session id.
                SPUtils.put(mActivity,"isautologin",true);
                SPUtils.put(mActivity,"savepsd",true);
                RegisterConstant.register_way = "farstregister";
                LoginControl.getInstance().autoLoginByRegister(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), true, BaseInfo.gChannelId, regSucResult.getSessionid());
            }
        });
    }

    /**
     * Each empty field stops the flow with its own toast, and a null init config stops it
     * silently. Only three combinations act: check_reg_virtual 1 with type 1 and a URL opens the
     * web dialog, 1 with type 2 uses the code manager, and 0 registers directly. For example,
     * check_reg_virtual 1 and type 1 with an empty URL matches no branch, so nothing is sent.
     */
    protected void initRegister() {
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        LogReportUtils.getDefault().onReportInterval("60");
        if (BaseInfo.initialation == null || BaseInfo.initialation.getInfo() == null) {
            return;
        }
        Initialation.InfoBean info = BaseInfo.initialation.getInfo();
        if (info.getCheck_reg_virtual() == 1 && info.getVirtual_check_type() == 1 && !TextUtils.isEmpty(info.getCheck_reg_virtual_url())) {
            VerifyWebDialog dialog = new VerifyWebDialog(info.getCheck_reg_virtual_url(), this);
            dialog.show(mActivity.getFragmentManager(), "verifyDialog");
            // The dialog cannot be dismissed by the user, so the flow only continues through
            // onTicketData.
            dialog.setCancelable(false);
        } else if (info.getCheck_reg_virtual() == 1 && info.getVirtual_check_type() == 2) {
            initVerification();
        } else if(info.getCheck_reg_virtual() == 0){
            register();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onTicketData(TicketData ticketData) {
        // The ticket values are stored before register runs, so that register includes them as
        // auth parameters.
        auth_csession_id = ticketData.getCsession_id();
        auth_sig = ticketData.getSig();
        auth_token = ticketData.getToken();
        register();
    }
}
