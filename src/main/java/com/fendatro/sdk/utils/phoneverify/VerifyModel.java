/*
 * Exchanges the result of a one-click phone login for an SDK account session. verify reads four
 * one-click fields from the response JSON and posts them, with the token, to the oneClickLogin
 * endpoint. On a parsed reply it closes the login dialogs and hands the returned account to
 * LoginControl. Request errors are shown as a toast with the server's message.
 */
package com.fendatro.sdk.utils.phoneverify;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;

import com.fendatro.sdk.login.LoginControl;
import com.fendatro.sdk.model.LoginReturn;
import com.fendatro.sdk.net.http.CallBackAdapter;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.statistics.util.ToastUtils;
import com.fendatro.sdk.utils.HttpUtils;
import com.fendatro.sdk.utils.SPUtils;

import org.json.JSONObject;

public class VerifyModel {

    public static void verify(final Activity activity, final PhoneVerifyResp resp){
        JSONObject jsonObject = resp.getJsonObject();
        String oneclick_login_type = "";
        String oneclick_login_ext = "";
        String oneclick_login_ext1 = "";
        String oneclick_login_ext2 = "";
       // With a null payload all four fields are sent as empty strings, and optString likewise
       // yields an empty string for any missing key.
       if(jsonObject!=null){
            oneclick_login_type = jsonObject.optString("one_click_login_type");
            oneclick_login_ext =  jsonObject.optString("one_click_login_ext");
            oneclick_login_ext1 = jsonObject.optString("one_click_login_ext1");
            oneclick_login_ext2 = jsonObject.optString("one_click_login_ext2");

        }
       HttpUtils.getInstance().postBASE_URL()
                .addDo("oneClickLogin")
                .addParams("one_click_login_type",oneclick_login_type)
                .addParams("one_click_login_ext",oneclick_login_ext)
                .addParams("one_click_login_ext1",oneclick_login_ext1)
                .addParams("one_click_login_ext2",oneclick_login_ext2)
                .addParams("token",resp.getToken())
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onErrorAfterToast(int code, String info, String requestId) {
                        ToastUtils.toastShow(activity,info);
                    }

                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // Stored before the dialogs are dismissed and even when the reply carries
                        // no info, so every reply that reaches onNext sets the auto-login flag.
                        SPUtils.put(activity,"isautologin",true);
                        FragmentManager fm = activity.getFragmentManager();
                        Fragment oneKeyFragment = fm.findFragmentByTag("onekeylogindialog");
                        // The fragment found by tag is cast to DialogFragment;
                        // dismissAllowingStateLoss avoids the IllegalStateException that a normal
                        // dismiss throws after the activity has saved its state.
                        if (oneKeyFragment != null) {
                            DialogFragment df = (DialogFragment) oneKeyFragment;
                            df.dismissAllowingStateLoss();
                        }
                        Fragment loginFragment = fm.findFragmentByTag("logindialog");
                        if (loginFragment != null) {
                            DialogFragment df = (DialogFragment) loginFragment;
                            df.dismissAllowingStateLoss();
                        }
                        // Only a reply with info counts as a login: it becomes the shared
                        // BaseInfo.loginReturn, and the login way is recorded before the float
                        // view is started and the account is saved.
                        if(loginReturn.getInfo()!=null){
                            BaseInfo.loginReturn = loginReturn;
                            SPUtils.put(activity, "login_way","LOGIN_BY_ONEKEY");
                            LoginControl.getInstance().startFloatAndSaveAccount(activity, loginReturn, loginReturn.getInfo().getP(), true, "1", "LOGIN_BY_ONEKEY");
                        }else{
                            ToastUtils.toastShow(activity,"登录失败");
                        }
                    }
                });
    }
}
