/*
 * Account screen on the layout named by getLayoutName: initView finds the views, routes every
 * button to this one onClick and shows the current user's name and phone-binding state. onClick
 * tells buttons apart by identity: one requests a verification code, one binds the phone and on
 * success updates and saves the user, one hands logout to the listener and API, and one just
 * closes.
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.SDKExtraCallbackManager;
import com.fendatro.sdk.API;
import com.fendatro.sdk.dialog.callback.LogOutListern;
import com.fendatro.sdk.model.BaseData;
import com.fendatro.sdk.model.SDKUser;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;
import com.fendatro.sdk.utils.UserUtils;

/**
 * 账号界面: 账号名, 是否绑定手机(未绑定时可绑定), 退出登录
 */
public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView fendatro_account_phone_tv;
    private View fendatro_account_bind_ll;
    private EditText fendatro_account_phone_et;
    private EditText fendatro_account_code_et;
    private View fendatro_account_get_code;
    private View fendatro_account_bind_btn;
    private View fendatro_account_logout_btn;
    private View fendatro_account_close;

    private LogOutListern logOutListern;

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutName() {
        return "fendatro_dialog_account";
    }

    @Override
    public void initView(View view) {
        TextView fendatro_account_name_tv = view.findViewById(RUtils.addRInfo("id", "fendatro_account_name_tv"));
        fendatro_account_phone_tv = view.findViewById(RUtils.addRInfo("id", "fendatro_account_phone_tv"));
        fendatro_account_bind_ll = view.findViewById(RUtils.addRInfo("id", "fendatro_account_bind_ll"));
        fendatro_account_phone_et = view.findViewById(RUtils.addRInfo("id", "fendatro_account_phone_et"));
        fendatro_account_code_et = view.findViewById(RUtils.addRInfo("id", "fendatro_account_code_et"));
        fendatro_account_get_code = view.findViewById(RUtils.addRInfo("id", "fendatro_account_get_code"));
        fendatro_account_bind_btn = view.findViewById(RUtils.addRInfo("id", "fendatro_account_bind_btn"));
        fendatro_account_logout_btn = view.findViewById(RUtils.addRInfo("id", "fendatro_account_logout_btn"));
        fendatro_account_close = view.findViewById(RUtils.addRInfo("id", "fendatro_account_close"));

        fendatro_account_get_code.setOnClickListener(this);
        fendatro_account_bind_btn.setOnClickListener(this);
        fendatro_account_logout_btn.setOnClickListener(this);
        fendatro_account_close.setOnClickListener(this);

        SDKUser user = SDK.getInstance().getUser();
        if (user != null) {
            fendatro_account_name_tv.setText(user.getUsername());
        }
        // With no user, or any bindPhone value other than 1, the screen shows the unbound state
        // with the bind row visible.
        showBindState(user != null && user.getBindPhone() == 1);
    }

    private void showBindState(boolean bound) {
        fendatro_account_phone_tv.setText(bound ? "已绑定手机" : "未绑定手机");
        // Once bound, the whole bind row is hidden with GONE and takes no space.
        fendatro_account_bind_ll.setVisibility(bound ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The phone field is read on every click, close included, though only the code and bind
        // branches use it.
        String phone = fendatro_account_phone_et.getText().toString().trim();
        if (v == fendatro_account_get_code) {
            // Only emptiness is checked here; the phone format is left to the server.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.toastShow(mContext, "请输入手机号");
                return;
            }
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("send_code")
                    .addParams("phone", phone)
                    .build()
                    .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData baseData) {
                            ToastUtils.toastShow(mContext, "验证码已发送");
                        }
                    });
        } else if (v == fendatro_account_bind_btn) {
            String code = fendatro_account_code_et.getText().toString().trim();
            // Both fields must be non-empty after trimming before the bind request is sent.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                ToastUtils.toastShow(mContext, "请输入手机号和验证码");
                return;
            }
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("bind_phone")
                    .addParams("phone", phone)
                    .addParams("code", code)
                    .isShowprogressDia(mContext, true, "正在绑定")
                    .build()
                    .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData baseData) {
                            // The in-memory user gets bindPhone 1 and is saved under the key
                            // "user", so the saved copy matches what this screen now shows.
                            SDKUser user = SDK.getInstance().getUser();
                            if (user != null) {
                                user.setBindPhone(1);
                                UserUtils.saveUserData("user", user, mContext);
                            }
                            // The response can arrive after the dialog has been dismissed; isAdded
                            // then skips updating the detached views, while the toast and the game
                            // notification still go out.
                            if (isAdded()) {
                                showBindState(true);
                            }
                            ToastUtils.toastShow(mContext, "绑定成功");
                            //通知游戏
                            SDKExtraCallbackManager.getInstance().onBindPhone();
                        }
                    });
        } else if (v == fendatro_account_logout_btn) {
            // The listener runs first, then the dialog closes, then API.logout starts the server
            // request with its own progress dialog; the game learns the outcome through its SDK
            // callback.
            if (logOutListern != null) {
                logOutListern.logOut();
            }
            dismiss();
            API.getInstance().logout(mContext);
        } else if (v == fendatro_account_close) {
            dismiss();
        }
    }
}
