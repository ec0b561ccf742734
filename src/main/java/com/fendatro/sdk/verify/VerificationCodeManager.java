/*
 * Decides whether a screen must show the local verification-code dialog, and shows it at most once
 * per FragmentManager. initLoad reads the shared BaseInfo.initialation settings; if a local check
 * key exists and login or registration checking is switched on, it posts showVerificationView to
 * the UI thread. The dialog reports back through the given VerifyAfterListern.
 */
package com.fendatro.sdk.verify;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;

import com.fendatro.sdk.dialog.VerifyLocalDialog;
import com.fendatro.sdk.model.Initialation;
import com.fendatro.sdk.net.status.BaseInfo;

public class VerificationCodeManager {


    private Activity mActivity;
    private VerifyAfterListern verifyAfterListern;

    private boolean isVerify = false;

    public VerificationCodeManager(Activity mActivity, VerifyAfterListern verifyAfterListern) {
        this.mActivity = mActivity;
        this.verifyAfterListern = verifyAfterListern;
    }


    /**
     * 显示验证码弹框
     */
    private void showVerificationView(){
        FragmentManager fm = mActivity.getFragmentManager();
        // Reusing a fragment already registered under this tag keeps repeated initLoad calls from
        // stacking a second dialog.
        VerifyLocalDialog verifyDialog = (VerifyLocalDialog) fm.findFragmentByTag("verificationDialog");
        if (verifyDialog == null) {
            verifyDialog = new VerifyLocalDialog();
            verifyDialog.setVerifyAfterListern(verifyAfterListern);
            if(BaseInfo.initialation!=null&&BaseInfo.initialation.getInfo()!=null){
                verifyDialog.setBaseText(BaseInfo.initialation.getInfo().getLocal_check_key());
            }

        }
        // On N and above commitNow adds the dialog at once; older versions commit and then flush
        // pending transactions. In both branches the tag can be found as soon as this returns.
        if (verifyDialog != null && !verifyDialog.isAdded() && !verifyDialog.isVisible() && !verifyDialog.isRemoving()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fm.beginTransaction().add(verifyDialog, "verificationDialog").commitNowAllowingStateLoss();
            } else {
                fm.beginTransaction().add(verifyDialog, "verificationDialog").commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        }
    }
    /**
     * 页面打开时判断是否需要验证码验证
     */
    public void initLoad() {
        if(mActivity==null){
            return;
        }
        Initialation initialation = BaseInfo.initialation;
        if(initialation==null||initialation.getInfo()==null){
            return;
        }
        Initialation.InfoBean model = initialation.getInfo();
        if(TextUtils.isEmpty(model.getLocal_check_key())){
            return;
        }
        if (model.getCheck_login_virtual() == 1 //登录前验证
                || model.getCheck_reg_virtual() == 1) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showVerificationView();
                }
            });
        }

    }


}
