/*
 * Quick-registration result dialog. It shows the new account name and password, and it can be
 * closed only with its enter button. startDialog fills the fields on a new instance and shows it.
 * onDismiss then runs the CloseCallback at most once.
 */
package com.fendatro.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fendatro.sdk.login.register.CloseCallback;
import com.fendatro.sdk.utils.RUtils;

/**
 * 快速注册成功: 显示新账号和密码, 玩家点 "进入游戏" 关闭后回调
 */
public class RegisterQuickDialog extends BaseDialogFragment {
    private String account;
    private String password;
    private CloseCallback closeCallback;

    /**
     * The values are put straight into fields, not into fragment arguments, before show. initView
     * reads them when the view is built.
     */
    public static void startDialog(Activity activity, String account, String password, CloseCallback closeCallback) {
        RegisterQuickDialog dialog = new RegisterQuickDialog();
        dialog.account = account;
        dialog.password = password;
        dialog.closeCallback = closeCallback;
        dialog.show(activity.getFragmentManager(), "registerQuickDialog");
    }

    @Override
    protected String getLayoutName() {
        return "fendatro_dialog_register_quick";
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_reg_account"))).setText("账号: " + account);
        ((TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_tv_reg_password"))).setText("密码: " + password);
        view.findViewById(RUtils.addRInfo("id", "fendatro_btn_reg_enter")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Back presses and outside touches are disabled, so the enter button is the only way to
        // close the dialog.
        setCancelable(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 只回调一次
        if (closeCallback != null) {
            // The field is cleared before the callback runs, so a second onDismiss (including one
            // triggered from inside the callback) finds it null and skips it.
            CloseCallback callback = closeCallback;
            closeCallback = null;
            callback.onClosed();
        }
    }
}
