/*
 * Account-switch confirmation for fast-login mode. It shows the current username when a user
 * exists. On confirm, it deletes the locally saved fast-login account, blanks the stored account
 * preference and posts AccountChangeLogoutEvent. Confirm and cancel both close the dialog.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.demo.eventbus.AccountChangeLogoutEvent;
import com.fendatro.sdk.login.fastlogin.FastLoginAccountUtils;
import com.fendatro.sdk.utils.RUtils;

import de.greenrobot.event.EventBus;

/**
 * 快速登录模式的切换账号: 确认后删掉本机保存的快速登录账号并登出, 下次登录会注册新账号
 */
public class SwitchAccountDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Kept so that the shared onClick can tell confirm from cancel by comparing views.
     */
    private View fendatro_switch_confirm;

    @Override
    public String getLayoutName() {
        return "fendatro_dialog_switch_account";
    }

    @Override
    public void initView(View view) {
        TextView fendatro_switch_account_tv = view.findViewById(RUtils.addRInfo("id", "fendatro_switch_account_tv"));
        // When there is no user, the text keeps whatever the layout defines.
        if (SDK.getInstance().getUser() != null) {
            fendatro_switch_account_tv.setText("当前账号: " + SDK.getInstance().getUser().getUsername());
        }
        fendatro_switch_confirm = view.findViewById(RUtils.addRInfo("id", "fendatro_switch_confirm"));
        fendatro_switch_confirm.setOnClickListener(this);
        view.findViewById(RUtils.addRInfo("id", "fendatro_switch_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == fendatro_switch_confirm) {
            new FastLoginAccountUtils().deleteFastLogin();
            // The preference is overwritten with an empty string rather than removed.
            RUtils.setSharePreferences(mContext, "fendatro_fast_login_account", "");
            //账号中心关闭并登出
            EventBus.getDefault().post(new AccountChangeLogoutEvent());
        }
        // Reached on both buttons, after the confirm work when confirm was tapped.
        dismiss();
    }
}
