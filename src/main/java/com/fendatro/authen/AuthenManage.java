/*
 * Shows the anti-addiction prompt from a server answer and has two entry points. The login path
 * passes a parsed LoginReturn directly, while the heartbeat path parses JSON and feeds its info
 * into the same method. showDialog builds a non-cancelable dialog with one button per server-named
 * entry. A click closes the dialog and then opens the real-name form, logs out while in game, or
 * does nothing. Cancelling the form rebuilds the prompt with the same arguments, so the two
 * dialogs alternate until a button or a successful submit ends the flow.
 */
package com.fendatro.authen;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatro.json.JsonUtils;
import com.fendatro.sdk.API;
import com.fendatro.sdk.model.AuthenMsg;
import com.fendatro.sdk.model.FcmData;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.http.PostFormBuilder;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.RUtils;

import java.util.List;

/**
 * 防沉迷: 按服务器的回答 (is_sm_pop, sm_message, sm_buttons, can_login) 弹出提示和按钮, 含实名认证.
 * 登录被拒 (ret 不为 1) 时玩家留在登录框; 游戏中收到 can_login 为 0 时关闭提示即退出登录.
 */
public class AuthenManage {

    /**
     * 登录的回答 (成功或被拒)
     */
    public void openFCM(Activity activity, LoginReturn lr, AuthenMsg info) {
        // No prompt appears unless is_sm_pop is exactly 1; a null activity or info also returns
        // without doing anything.
        if (activity == null || info == null || info.getIs_sm_pop() != 1) {
            return;
        }
        // uname comes from lr's info rather than the info argument; the heartbeat path passes the
        // same object as both.
        String uname = lr.getInfo() != null ? lr.getInfo().getUname() : null;
        // ret 1 is passed as inGame, so only an accepted answer can trigger logout from the
        // buttons; a rejected login only shows the prompt.
        showDialog(activity, lr.getRet() == 1, info, uname);
    }

    /**
     * 心跳推送的防沉迷信息, 返回是否继续心跳
     */
    public boolean openFCM(Activity activity, String data) {
        // A null parse result or a missing info returns false, meaning heartbeats should not
        // continue.
        LoginReturn lr = JsonUtils.fromJson(data, LoginReturn.class);
        if (lr == null || lr.getInfo() == null) {
            return false;
        }
        openFCM(activity, lr, lr.getInfo());
        // Heartbeats continue only when use_heart is exactly 1; any prompt has already been shown
        // by this point.
        return lr.getInfo().getUse_heart() == 1;
    }

    private Dialog newDialog(Activity activity, String layout) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(RUtils.addRInfo("layout", layout));
        // Back presses and outside taps cannot close it, so only a button ends the prompt.
        dialog.setCancelable(false);
        return dialog;
    }

    private void showDialog(final Activity activity, final boolean inGame, final AuthenMsg info, final String uname) {
        final Dialog dialog = newDialog(activity, "fendatro_dialog_authen");
        ((TextView) dialog.findViewById(RUtils.addRInfo("id", "fendatro_tv_authen_msg"))).setText(info.getSm_message());
        LinearLayout llButtons = dialog.findViewById(RUtils.addRInfo("id", "fendatro_ll_authen_buttons"));
        List<String> buttons = info.getSm_buttons();
        // A null or empty sm_buttons list gives a dialog with no buttons, which, being
        // non-cancelable, stays on screen.
        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            final String name = buttons.get(i);
            Button button = new Button(activity);
            button.setId(RUtils.addRInfo("id", name));
            int textId = RUtils.addRInfo("string", "fendatro_" + name);
            // The label comes from the string resource "fendatro_" + name when that id is nonzero,
            // e.g. btn_autonym uses fendatro_btn_autonym; otherwise the raw name is shown.
            button.setText(textId != 0 ? activity.getString(textId) : name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every button closes the prompt first; any button other than btn_autonym and
                    // the logout cases below does nothing more.
                    dialog.dismiss();
                    if (name.equals("btn_autonym")) {
                        showAutonym(activity, inGame, info, uname);
                    } else if (inGame && (name.equals("btn_submit_logout") || info.getCan_login() == 0)) {
                        API.getInstance().logout(activity);
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally, e.g. three buttons each take a third.
            llButtons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog.show();
    }

    /**
     * 实名认证: 姓名 + 身份证号提交服务器; 取消则回到防沉迷提示
     */
    private void showAutonym(final Activity activity, final boolean inGame, final AuthenMsg info, final String uname) {
        final Dialog dialog = newDialog(activity, "fendatro_dialog_autonym");
        final EditText etName = dialog.findViewById(RUtils.addRInfo("id", "fendatro_et_real_name"));
        final EditText etIdCard = dialog.findViewById(RUtils.addRInfo("id", "fendatro_et_id_card"));
        dialog.findViewById(RUtils.addRInfo("id", "fendatro_btn_autonym_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Builds a new prompt from the same info instead of reshowing the dismissed
                // dialog.
                showDialog(activity, inGame, info, uname);
            }
        });
        dialog.findViewById(RUtils.addRInfo("id", "fendatro_btn_autonym_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String idCard = etIdCard.getText().toString().trim();
                // Both fields must be non-blank after trimming; otherwise a toast appears and the
                // form stays open.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    ToastUtils.toastShow(activity, "请输入姓名和身份证号");
                    return;
                }
                PostFormBuilder builder = HttpUtils.getInstance().postBASE_URL();
                // realNameAuth goes through addDo along with real_name and id_card; uname is added
                // only when the login info supplied one.
                builder.addDo("realNameAuth").addParams("real_name", name).addParams("id_card", idCard);
                if (!TextUtils.isEmpty(uname)) {
                    builder.addParams("uname", uname);
                }
                // Only onNext is overridden here, and it is the only place the form is dismissed
                // after a submit.
                builder.isShowprogressDia(activity, true).build().execute(new CallBackAdapter<FcmData>(FcmData.class) {
                    @Override
                    protected void onNext(FcmData fcmData) {
                        dialog.dismiss();
                        ToastUtils.toastShow(activity, fcmData.getMsg());
                        // 游戏中被限制的账号认证后重新登录, 由服务器重新判断
                        if (inGame && info.getCan_login() == 0) {
                            API.getInstance().logout(activity);
                        }
                    }
                });
            }
        });
        dialog.show();
    }
}
