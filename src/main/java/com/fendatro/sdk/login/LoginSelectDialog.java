/*
 * Builds the login chooser from a layout named by string. Each third-party button is hidden or
 * wired according to one manifest meta-data key. A click is routed by matching the view id against
 * ids looked up by name, either to a singleton login helper or to LoginControl reopening the
 * account login dialog.
 */
package com.fendatro.sdk.login;

import android.text.TextUtils;
import android.view.View;

import com.fendatro.sdk.dialog.BaseDialogFragment;
import com.fendatro.sdk.douyin.DouYinLoginCheckUtil;
import com.fendatro.sdk.tabtab.TabTabCheckUtil;
import com.fendatro.sdk.utils.CommonUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.oauth.OauthCheckUtil;

import java.util.HashMap;

/**
 * 登录方式选择框(LoginControl 按类名打开): 只列出 manifest 中配置了的第三方登录, 另有账号登录.
 * 选中后关闭自己, 授权结果由各登录工具交给 LoginControl.ThirdLogin
 */
public class LoginSelectDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public String getLayoutName() {
        return "fendatro_dialog_login_select";
    }

    @Override
    public void initView(View view) {
        // Back presses and outside touches don't close it, so a button is the way out.
        setCancelable(false);
        showIfSet(view, "fendatro_login_select_wx", "FENDATRO_WXAPPID");
        showIfSet(view, "fendatro_login_select_tabtab", "FENDATRO_TABTAB_CLIENT_ID");
        showIfSet(view, "fendatro_login_select_douyin", "FENDATRO_DOUYIN_CLIENT_KEY");
        // Wired with no meta-data check, so account login stays offered even when no third-party
        // key is set.
        view.findViewById(RUtils.addRInfo("id", "fendatro_login_select_account")).setOnClickListener(this);
    }

    /**
     * A missing or empty meta-data value hides the button and leaves it without a listener, so
     * that button never reaches onClick.
     */
    private void showIfSet(View view, String idName, String metaKey) {
        View button = view.findViewById(RUtils.addRInfo("id", idName));
        if (TextUtils.isEmpty(CommonUtils.getStringFromMateData(mContext, metaKey))) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, allowing state loss, so closing doesn't throw if the host has already
        // saved its state.
        dismissAllowingStateLoss();
        int id = v.getId();
        if (id == RUtils.addRInfo("id", "fendatro_login_select_wx")) {
            OauthCheckUtil.getInstance().login(mContext);
        } else if (id == RUtils.addRInfo("id", "fendatro_login_select_tabtab")) {
            TabTabCheckUtil.getInstance().login(mContext);
        } else if (id == RUtils.addRInfo("id", "fendatro_login_select_douyin")) {
            DouYinLoginCheckUtil.getInstance().login(mContext);
        } else {
            // Any other id, in practice the account button, lands here and opens LoginDialog with
            // a single type entry that selects the account page.
            LoginControl.getInstance().openLoginDialog(mContext, "com.fendatro.sdk.login.LoginDialog", "logindialog",
                    new HashMap<String, String>() {{
                        put("type", LoginControl.PAGE_LOGIN_ACCOUNT);
                    }});
        }
    }
}
